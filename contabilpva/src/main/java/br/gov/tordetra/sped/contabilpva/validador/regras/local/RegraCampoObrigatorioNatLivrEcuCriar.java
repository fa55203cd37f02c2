/*
 * Checks a single record: when IND_ESC is "A" or "Z", NAT_LIVR must be filled, and a blank
 * NAT_LIVR gives one error pointing at that field. validarRegistro calls parse first, because
 * parse copies both values into instance fields. Those fields keep the values of the last record
 * parsed.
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

public class RegraCampoObrigatorioNatLivrEcuCriar extends RegraRegistro {

    protected String natLivr;
    protected String indEsc;
    
    @Override
    public List<Inconsistencia> validarRegistro(final Registro registro)
        throws ExcecaoValidacao {

        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // An empty IND_ESC means the rule does not apply, so the empty list is returned.
        if (Campo.verificaVazio(indEsc)) {
            return inconsistencias;
        }

        // Any other indicator skips the check. For example, "G" returns no error even when
        // NAT_LIVR is blank.
        if (!(indEsc.equals("A") || indEsc.equals("Z"))) {
            return inconsistencias;
        }

        if (Campo.verificaVazio(natLivr)) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    @Override
    public void parse(final Registro registro) {
        // Both fields must exist in the record, because getValor is called on getCampo's result
        // without a null check.
        indEsc = registro.getCampo("IND_ESC").getValor();
        natLivr = registro.getCampo("NAT_LIVR").getValor();
    }

    @Override
    public Inconsistencia getInconsistencia(final Registro registro) {

        final String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO_NAT_LIVR.name();
        final Campo campo = registro.getCampo("NAT_LIVR");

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
