/*
 * Accepts a bookkeeping year no more than ten years below the year of DT_INI in the session's 0000
 * record, and fails with MSG_MENOR_ANO_ESC otherwise.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

/**
 * Regras acerca do campo de ano de escrituração contábil.
 */
public class RegraMenorAnoEsc implements IValidadorCampoConteudo {

	@Inject
	private SessaoVep sessao;

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		boolean valida = validar(campo.getValor(), registro);

		if (valida) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia
					.getSingleton()
					.getErro(MensagensValidador.MSG_MENOR_ANO_ESC.name(),
							registro, campo, null);
		}

	}

	/**
	 * Verifica se o ano de escrituração contabil é no máximo 10 anos inferior
	 * ao ano inicial informado no campo DT_INI do registro 0000.
	 */
	private boolean validar(String campo, Registro registro) {

		// Registro0000 is read before the empty check, so it must be in the session even when the
		// field is empty.
		Registro registro0000 = (Registro) sessao
				.getObjetoNaSessao("Registro0000");

		String dtIni = registro0000.getCampo("DT_INI").getValor();

		// Takes everything from index 4 on, which for a DDMMYYYY date such as "01012020" is the
		// year "2020".
		String anoDtIni = dtIni.substring(4);

		if (Campo.verificaVazio(campo)) {
			return true;
		}

		try {
			int anoEscrituracao = Integer.valueOf(campo);

			// With a DT_INI year of 2020, the lowest accepted year is 2010, so 2009 fails.
			boolean result = anoEscrituracao >= Integer.valueOf(anoDtIni) - 10;

			return result;
		} catch (NumberFormatException e) {
			// A non-numeric field or DT_INI year ends here and is reported as an error.
			return false;
		}

	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
