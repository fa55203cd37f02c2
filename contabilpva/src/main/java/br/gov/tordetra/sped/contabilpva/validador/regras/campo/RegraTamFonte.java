/*
 * Accepts an empty value or a whole number from 4 to 12 inclusive, and otherwise reports
 * MSG_TAM_FONTE. validar delegates the test to valida.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraTamFonte implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();

		if (valida(valorString))
			return new Sucesso();

		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TAM_FONTE.name(), registro, campo, null);
	}

	public boolean valida(String campo) {
		if (Campo.verificaVazio(campo))
			return true;

		// A value that Integer.parseInt cannot parse throws NumberFormatException, which
		// propagates out of validar. Example: "3" and "13" fail, while "4" and "12" pass.
		int tamFonte = Integer.parseInt(campo);

		if (tamFonte >= 4 && 12 >= tamFonte)
			return true;

		return false;
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

}
