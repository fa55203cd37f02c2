/*
 * Checks NIRE using values that all come from the record itself. The checks run only when both
 * DT_FIN and COD_VER_LC are filled. For layout version "1.00" only the presence of NIRE is
 * required, and the general mandatory-field message is used. For other versions IND_NIRE decides:
 * "0" forbids a NIRE and "1" requires one, with the NIRE-specific message. The getInconsistencia
 * overload takes the message id, so both branches report on the NIRE field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraCampoObrigatorioNireEcuCriar extends RegraRegistro {

    protected String nire;
    protected String dtFin;
    protected String indNire;
    protected String codVerLc;

    @Override
    public List<Inconsistencia> validarRegistro(final Registro registro)
        throws ExcecaoValidacao {

        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // Without DT_FIN no check is made at all.
        if (Campo.verificaVazio(dtFin)) {
            return inconsistencias;
        }

        if (Campo.verificaVazio(codVerLc)) {
        	return inconsistencias;
        }

        // Version "1.00" returns here and never reads IND_NIRE. For example, COD_VER_LC "1.00"
        // with a blank NIRE gives one error whatever IND_NIRE holds.
        if (codVerLc.equals("1.00")) {
        	if (Campo.verificaVazio(nire))
        		inconsistencias.add(getInconsistencia(registro, 
        				MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name()));
        	return inconsistencias;
        }

        // In the other versions an empty indicator skips the check.
        if (Campo.verificaVazio(indNire))
        	return inconsistencias;

        if (indNire.equals("0") && !Campo.verificaVazio(nire))
    		inconsistencias.add(getInconsistencia(registro,
    				MensagensValidador.MSG_CAMPO_OBRIGATORIO_NIRE.name()));

        if (indNire.equals("1") && Campo.verificaVazio(nire))
    		inconsistencias.add(getInconsistencia(registro,
    				MensagensValidador.MSG_CAMPO_OBRIGATORIO_NIRE.name()));

        return inconsistencias;
    }

    @Override
    public void parse(final Registro registro) {
    	// All four values come from the same record, and each field must exist in it.
    	indNire = registro.getCampo("IND_NIRE").getValor();
        nire = registro.getCampo("NIRE").getValor();
        dtFin = registro.getCampo("DT_FIN").getValor();
        codVerLc = registro.getCampo("COD_VER_LC").getValor();
    }

    /**
     * This overload does not override the one-argument form. The caller chooses the message, while
     * the field is always NIRE.
     */
    public Inconsistencia getInconsistencia(final Registro registro, String idMsg) {
        final Campo campo = registro.getCampo("NIRE");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
    	return null;
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }

}
