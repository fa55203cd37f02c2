/*
 * Checks that a non-empty field value has exactly eight characters and that its fifth character is
 * '2' or higher. Anything else yields the MSG_DATA_MINIMA_DOC_FISCAL error. validar deals with
 * empty values first and then delegates to valida.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraDataMinimaDocFiscal implements IValidadorCampoConteudo {

    public RegraDataMinimaDocFiscal() {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();
        if (Campo.verificaVazio(valorString)) {
            return new Sucesso();
        }
        if (valida(valorString)) {
            return new Sucesso();
        }
        return FabricaInconsistencia.getSingleton().getErro(
        		MensagensValidador.MSG_DATA_MINIMA_DOC_FISCAL.name(),
                registro, campo, null);
    }

    public boolean valida(String data) {
        // Only the length and index 4 are inspected; the other characters are not checked. For
        // example, "01012005" has '2' at index 4 and passes, "01011999" has '1' there and fails,
        // and a seven-character value fails on length alone.
        if (data.length() == 8 && (data.charAt(4)) >= '2') {
            return true;
        }
        return false;
    }

	/**
	 * The rule takes no configuration, so the parameters are ignored.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}

}
