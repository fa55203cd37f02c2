/*
 * Rejects combinations of the validated concedente indicator with the record's IND_ATIV. "OU" may
 * not go with 03, 07 or 09, and "AM" or "NE" may not go with 00, 02, 04, 05 or 06.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraIndConcedente implements IValidadorCampoConteudo {
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String indConcedente = campo.getValor();
		String indAtiv = registro.getCampo("IND_ATIV").getValor();

		// "OU" is compared ignoring case, but matches is case-sensitive and must cover the whole
		// string. Example: "ou" with "07" is an error. "AM" with "00" is an error. "AM" with "03",
		// or "am" with "00", gives Sucesso.
		if ((indConcedente.equalsIgnoreCase("OU") && indAtiv.matches("03|07|09"))
			|| (indConcedente.matches("AM|NE") && indAtiv.matches("00|02|04|05|06"))) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_REGRA_IND_CONCEDENTE.name(), registro, campo, null);
		}

		return new Sucesso();
	}

	/**
	 * Accepts no parameters; the rule is fixed.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		return;
	}
}
