/*
 * Requires a date field to match DT_INI of register 0000, which is taken from the session under
 * "Registro0000". Both dates are compared as plain text, and an empty value on either side skips
 * the check. A mismatch produces an error carrying DT_INI.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

/**
 *
 * Tipo: Data
 *
 * A data de início do período deve ser igual ao campo DT_INI do Registro 0000.
 *
 */
public class RegraIgualDtIniReg0000 extends RegraCampo {

	/**
	 * Returns false only when both values are non-empty according to Campo.verificaVazio and
	 * differ. Every other case returns true.
	 */
	public boolean valida(String data, String dtIni0000) {
		// Equality is on the raw strings, so the same date written in a different text form counts
		// as different.
		if (!Campo.verificaVazio(dtIni0000) && !Campo.verificaVazio(data)) {
			if (!data.equals(dtIni0000)) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}

	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Register 0000 must already be stored in the session when this rule runs, because the
		// lookup result is used directly.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String data = campo.getValor();
		if (valida(data, dtIni0000)) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_IGUAL_DT_INI_REG0000.name(), registro, campo, dtIni0000);

		}
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
