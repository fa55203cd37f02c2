/*
 * Checks that NR_SAT matches the nine characters at indices 22 to 30 of CHV_CFE, and returns one
 * error when they differ. For each record, parse resets temVazio and reads both fields.
 * validarRegistro skips records where either field is empty and otherwise compares the two parsed
 * numbers.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraComparaSerieSatCFe extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String nomeCampoCorrespondente = "CHV_CFE";
    private String chvCFe;
    private String nrSat;
    /**
     * Set by parse when CHV_CFE or NR_SAT is empty.
     */
    private boolean temVazio = false;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);

        if (temVazio) {
            return inconsistencias;
        }

        // Both sides are parsed, so leading zeros do not matter: the slice "000012345" and NR_SAT
        // "12345" both give 12345. The boxed Longs are compared with compareTo and not ==, because
        // Longs outside the small cached range are distinct objects.
        Long valorNrSat = Long.parseLong(nrSat);
        // No length check comes before substring(22, 31), which needs a key of at least 31
        // characters.
        Long valorNrSatEncontradoNaChave = Long.parseLong(chvCFe.substring(22, 31));

        if (valorNrSat.compareTo(valorNrSatEncontradoNaChave) != 0) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    /**
     * Extrai do registro, os campos que serão utilizados na validação e armazena
     * em atributos da classe
     *
     * @param registro
     */
    private void parse(Registro registro) {
        // Cleared on each call, so an empty field in a previous record does not skip this one.
        this.temVazio = false;
        this.chvCFe = registro.getCampo("CHV_CFE").getValor();
        this.nrSat = registro.getCampo("NR_SAT").getValor();
        
        if (Campo.verificaVazio(this.chvCFe)) {
            temVazio = true;
        }
        if (Campo.verificaVazio(this.nrSat)) {
            temVazio = true;
        }
    }


    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_COMPARA_SERIE_SAT_CFE.name();
        // Reported as an error on CHV_CFE; getOutrosCamposMsg names no extra fields.
        Campo campo = registro.getCampo(nomeCampoCorrespondente);
        String valorEsperado = "nnnnnnnnnnnnnnnnnnnnnn" + nrSat + "nnnnnnnnnnnnn";
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }


    @Override
    public String[] getOutrosCamposMsg() {
        String outrosCampos[] = new String[0];
        return outrosCampos;
    }

}
