/*
 * Allows a value in the checked field only when the record's METODO is "OUT"; any other set METODO
 * with a filled field yields MSG_NAO_PREENCHER_METODO_DIFERENTE_OUT. A blank METODO passes the
 * field unchecked.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

/**
 * Só adicionar se METODO = OUT.
 */
public class RegraNaoPreencherMetodoDiferenteOut extends RegraCampo {

	/**
	 * Returns a new Sucesso, or the FabricaInconsistencia error for this record and field.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		String metodo = registro.getCampo("METODO").getValor();
		String valorCampo = campo.getValor();
		if (Campo.verificaVazio(metodo)) {
			return new Sucesso();
		}
		// The check is case-sensitive. Example: METODO "PIC" with a filled field fails, and METODO
		// "OUT" passes whatever the field holds.
		if (!metodo.equals("OUT") && !Campo.verificaVazio(valorCampo)) {

			Resultado erro = FabricaInconsistencia
					.getSingleton()
					.getErro(
							MensagensValidador.MSG_NAO_PREENCHER_METODO_DIFERENTE_OUT.name(),
							registro, campo, null);

			return erro;
		}
		return new Sucesso();
	}
}
