/*
 * Checks NIRE against the IND_NIRE indicator, which is read from the 0000 record kept in the
 * session and not from the record being validated. Indicator "0" forbids a NIRE and "1" requires
 * one. Either failure gives a single error on the NIRE field. validarRegistro runs parse first so
 * that both values are loaded into the instance fields.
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

public class RegraCampoObrigatorioNire extends RegraRegistro {

    protected String nire;
    protected String indNire;

    @Override
    public List<Inconsistencia> validarRegistro(final Registro registro)
        throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);
        // Without an indicator neither condition can be judged, so no error is reported.
        if (Campo.verificaVazio(indNire)) {
            return inconsistencias;
        }

        // The two conditions exclude each other, so at most one inconsistency is added. For
        // example, IND_NIRE "1" with a blank NIRE gives one error.
        if (indNire.equals("0") && !Campo.verificaVazio(nire)) {
            inconsistencias.add(getInconsistencia(registro));
        }

        if (indNire.equals("1") && Campo.verificaVazio(nire)) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    @Override
    public void parse(final Registro registro) {
        // The 0000 record must already be stored in the session under the key "Registro0000"
        // before this rule runs.
        final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        final Campo campo = registro0000.getCampo("IND_NIRE");
        // A 0000 record without IND_NIRE gets a single space, which matches neither "0" nor "1",
        // so no error can come from the indicator checks.
        if (campo == null) {
            indNire = " ";
        } else {
            indNire = campo.getValor();
        }
        nire = registro.getCampo("NIRE").getValor();
    }

    @Override
    public Inconsistencia getInconsistencia(final Registro registro) {

        final String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO_NIRE.name();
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
