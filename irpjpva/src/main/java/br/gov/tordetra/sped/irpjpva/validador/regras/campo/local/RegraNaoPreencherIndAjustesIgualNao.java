/*
 * Rejects a value in the checked field when the same record's IND_AJUSTES is exactly "N",
 * reporting MSG_NAO_PREENCHER_IND_AJUSTES_IGUAL_NAO. Any other IND_AJUSTES, including blank, lets
 * the field through.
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
 * Se IND_AJUSTES for N, então não deve existir esta informação.
 */
public class RegraNaoPreencherIndAjustesIgualNao extends RegraCampo {

	/**
	 * Both values are read up front; only IND_AJUSTES decides whether the field's value matters.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		String indAjustes = registro.getCampo("IND_AJUSTES").getValor();
		String valorCampo = campo.getValor();
		if (Campo.verificaVazio(indAjustes)) {
			return new Sucesso();
		}
		// The test is case-sensitive, so "n" does not trigger the error. IND_AJUSTES "N" with an
		// empty field passes.
		if (indAjustes.equals("N") && !Campo.verificaVazio(valorCampo)) {

			Resultado erro = FabricaInconsistencia
					.getSingleton()
					.getErro(
							MensagensValidador.MSG_NAO_PREENCHER_IND_AJUSTES_IGUAL_NAO.name(),
							registro, campo, null);

			return erro;
		}
		return new Sucesso();
	}
}
