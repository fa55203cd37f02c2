/*
 * Requires a date field to match DT_FIN of register 0000, which is taken from the session under
 * "Registro0000". Both dates are compared as plain text, and an empty value on either side skips
 * the check. A mismatch produces an error carrying DT_FIN.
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
 * A data do final do período deve ser igual ao preenchido no campo DT_FIN do registro 0000.
 *
 */
public class RegraIgualDtFinReg0000 extends RegraCampo {

	/**
	 * Returns false only when both values are non-empty according to Campo.verificaVazio and
	 * differ. Every other case returns true.
	 */
	public boolean valida(String data, String dtFin0000) {
		// Equality is on the raw strings, so the same date written in a different text form counts
		// as different.
		if (!Campo.verificaVazio(dtFin0000) && !Campo.verificaVazio(data)) {
			if (!data.equals(dtFin0000)) {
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
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		String data = campo.getValor();
		if (valida(data, dtFin0000)) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_IGUAL_DT_FIN_REG0000.name(), registro, campo, dtFin0000);

		}
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
