/*
 * Reports an error on the validated field when its value is "06" and the same record's COD_MOD is
 * "66". Any other pair, or an empty COD_MOD or field value, returns Sucesso. The error uses the
 * message id held in idMsg, which is taken from the enum constant's name.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraCodSitB020 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_REGRA_COD_SIT_COD_MOD_66.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		final String codMod = registro.getCampo("COD_MOD").getValor();
		final String codSit = campo.getValor();

		if (Campo.verificaVazio(codMod)) {
			return new Sucesso();
		}

		if (Campo.verificaVazio(codSit)) {
			return new Sucesso();
		}

		// Because matches must cover the whole string, it acts here as an exact comparison with
		// "66".
		if (campo.getValor().equals("06") && codMod.matches("66")) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}

		return new Sucesso();

	}

}
