package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * Garante que o ano incial do período a que se referem as informações não pode
 * ser superior a data final.
 */
public class RegraMenorAnoFin implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		boolean valida = validar(campo.getValor(), registro);

		if (valida) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia
					.getSingleton()
					.getErro(MensagensValidador.MSG_MENOR_ANO_FIN.name(),
							registro, campo, null);
		}

	}

	/**
	 * Verifica se o ano inicial é menor ou igual ao ano informado no campo
	 * ANO_FIN do registro.
	 */
	private boolean validar(String campo, Registro registro) {

		// A blank ANO_FIN makes the rule pass, whatever this field holds.
		String strAnoFin = registro.getCampo("ANO_FIN").getValor();

		if (Campo.verificaVazio(strAnoFin)) {
			return true;
		}

		try {
			// A blank or non-numeric initial year with ANO_FIN filled raises NumberFormatException
			// and fails.
			int anoInicial = Integer.valueOf(campo);
			int anoFinal = Integer.valueOf(strAnoFin);

			// Equal years pass: 2020 to 2020 is valid, 2021 to 2020 is not.
			boolean result = anoInicial <= anoFinal;

			return result;
		} catch (NumberFormatException e) {
			return false;
		}

	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
