/*
 * Flags a record whose municipality code (COD_MUN) does not fit its country code (COD_PAIS).
 * validarRegistro first calls parse to copy both values into instance fields, then branches on the
 * country: with code 1058 COD_MUN must be filled, and with any other code COD_MUN must be empty or
 * 9999999. Errors come from getInconsistencia, anchored on COD_MUN, with COD_PAIS named as a
 * related field.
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

public class RegraObrigatorioParaBrasil extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Overwritten by each parse call, so they only describe the record being validated now.
     */
    private String codPais;
    private String codMun;

    private String campoCodMun = "COD_MUN";
    private String campoCodPais = "COD_PAIS";

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // An empty country ends the check with no error; code 1058 falls through to the
        // empty-municipality check below, and other codes go to the else branch.
        if (Campo.verificaVazio(codPais)) {
            return inconsistencias;
        } else if (codPais.equals("1058")) {

        } else {
            if (Campo.verificaVazio(codMun)) {
                return inconsistencias;
            }
            if (codMun.equals("9999999")) {
                return inconsistencias;
            }
            // Reached only with a filled COD_MUN other than 9999999, so the check below adds no
            // second error; e.g. COD_PAIS 200 with COD_MUN 1234567 gives exactly one.
            inconsistencias.add(getInconsistencia(registro));
        }
        // Only the 1058 branch can reach here with an empty COD_MUN, because the else branch
        // returns early in that case.
        if (Campo.verificaVazio(codMun)) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        this.codPais = registro.getCampo(campoCodPais).getValor();
        this.codMun = registro.getCampo(campoCodMun).getValor();
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_PARA_BRASIL.name();
        Campo campo = registro.getCampo("COD_MUN");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[] {"COD_PAIS"};
        return outrosCampos;
    }
}
