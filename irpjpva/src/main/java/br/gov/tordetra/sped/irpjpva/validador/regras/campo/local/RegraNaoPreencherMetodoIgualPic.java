/*
 * Reports MSG_NAO_PREENCHER_METODO_IGUAL_PIC when the record's METODO is "PIC" and the checked
 * field still holds a value. Any other METODO, or a blank one, lets the field pass.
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
 * Se o conteúdo do Campo “MÉTODO” for “PIC” (Preço Independentemente de
 * Cotação), o campo não deve ser informado.
 */
public class RegraNaoPreencherMetodoIgualPic extends RegraCampo {

	/**
	 * Reads METODO from the field's own record and returns Sucesso unless both conditions below
	 * hold.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		String metodo = registro.getCampo("METODO").getValor();
		String valorCampo = campo.getValor();
		// With no METODO there is nothing to forbid, so the field is accepted regardless of
		// content.
		if (Campo.verificaVazio(metodo)) {
			return new Sucesso();
		}
		// Only the exact text "PIC" triggers the error, so "pic" or "PIC " are treated as other
		// methods.
		if (metodo.equals("PIC") && !Campo.verificaVazio(valorCampo)) {
			Resultado erro = FabricaInconsistencia
					.getSingleton()
					.getErro(
							MensagensValidador.MSG_NAO_PREENCHER_METODO_IGUAL_PIC.name(),
							registro, campo, null);

			return erro;
		}
		return new Sucesso();
	}
}
