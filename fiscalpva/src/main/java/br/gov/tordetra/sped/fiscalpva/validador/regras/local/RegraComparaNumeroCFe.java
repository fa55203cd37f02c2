/*
 * Checks that NUM_CFE matches the six characters at indices 31 to 36 of CHV_CFE, and returns one
 * error when they differ. For each record, parse resets temVazio and reads both fields before
 * validarRegistro compares them, so the flag never carries over from an earlier record.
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

public class RegraComparaNumeroCFe extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	private String nomeCampoCorrespondente = "CHV_CFE";
	private String chvCFe;
	private String numCFe;
	/**
	 * True when either field is empty; validarRegistro then returns the empty list.
	 */
	private boolean temVazio = false;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        if (temVazio) {
            return inconsistencias;
        }

        // There is no length check here: substring(31, 37) needs a key of at least 37 characters,
        // or it throws StringIndexOutOfBoundsException. Example: the key slice "000789" and
        // NUM_CFE "789" both give 789, so no error is added.
        long valorCfe = Long.parseLong(numCFe);
        long valorEncontradoNaChaveCfe = Long.parseLong(chvCFe.substring(31,37));

        if (valorCfe != valorEncontradoNaChaveCfe) {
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
        // Reset first, so a flag set by an earlier call does not skip this record.
        this.temVazio = false;
        this.chvCFe = registro.getCampo("CHV_CFE").getValor();
        this.numCFe = registro.getCampo("NUM_CFE").getValor();

        if (Campo.verificaVazio(this.chvCFe)) {
            temVazio = true;
        }
        if (Campo.verificaVazio(this.numCFe)) {
            temVazio = true;
        }
    }


	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_NUMERO_CFE.name();
		Campo campo = registro.getCampo(nomeCampoCorrespondente);

		// Always an error, attached to CHV_CFE, and getOutrosCamposMsg names no extra fields.
		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String outrosCampos[] = new String[0];

		return outrosCampos;
	}

}
