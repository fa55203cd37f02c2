/*
 * Rejects a filled field when the record's METODO is "PIC" or "MDL", reporting
 * MSG_NAO_PREENCHER_METODO_IGUAL_PIC_MDL. Other methods and a blank METODO pass without looking at
 * the field.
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
 * Se o conteúdo do Campo “MÉTODO” for “PIC” ou “MDL”, o campo não deve
 * ser informado.
 */
public class RegraNaoPreencherMetodoIgualPicMdl extends RegraCampo {

	/**
	 * Returns a new Sucesso in every case except the nested one below, where the factory's error
	 * is returned.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		String metodo = registro.getCampo("METODO").getValor();
		String valorCampo = campo.getValor();
		if (Campo.verificaVazio(metodo)) {
			return new Sucesso();
		}
		// The method is tested first and the field only inside. Example: METODO "MDL" with value
		// "10" fails, METODO "MDL" with an empty field passes, and METODO "CPL" always passes.
		if (metodo.equals("PIC") || metodo.equals("MDL")) {
			if (!Campo.verificaVazio(valorCampo)) {
				Resultado erro = FabricaInconsistencia
						.getSingleton()
						.getErro(
								MensagensValidador.MSG_NAO_PREENCHER_METODO_IGUAL_PIC_MDL.name(),
								registro, campo, null);

				return erro;

			}
		}
		return new Sucesso();
	}
}
