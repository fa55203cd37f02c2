/*
 * Rejects the value "S" in this field. A non-empty "S" yields an error under the literal message
 * id MSG_IND_ESC_INVALIDO. Empty and all other values pass.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraIndEscConsInvalidoCampo extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (!Campo.verificaVazio(campo.getValor())) {
			// The comparison is case-sensitive, so "s" passes.
			if ("S".equals(campo.getValor())) {
				String idMsg = "MSG_IND_ESC_INVALIDO";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
