/*
 * Reports an error for any non-empty value that is not a real calendar date in ddMMyyyy form, with
 * no year restriction; empty values pass.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraDataValidaA4E5V1 implements IValidadorCampoEstrutura {

	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();

		if (Campo.verificaVazio(valorString)) {
			return new Sucesso();
		}

		if (!valida(valorString)) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DATA_VALIDA.name(), registro, campo, null);
		}
		
		return new Sucesso();
	}

	public boolean valida(String data) {
		try {
			// The value must be exactly eight characters: day at positions 0–2, month at 2–4, year
			// at 4–8.
			if (data == null || (data.length() != 8))
				return false;

			int dia = Integer.parseInt(data.substring(0, 2));
			int mes = Integer.parseInt(data.substring(2, 4));
			int ano = Integer.parseInt(data.substring(4, 8));

			int qtdDias[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

			// 29 February is allowed only in years divisible by 400, or by 4 but not 100: 29022000
			// passes and 29021900 fails.
			if (ano % 400 == 0)
				qtdDias[1] = 29;
			else if (ano % 4 == 0 && (ano % 100 != 0))
				qtdDias[1] = 29;

			if (mes < 1 || mes > 12)
				return false;
			// Year 0000 is rejected, so 01010000 fails.
			if (ano < 1)
				return false;
			if (dia < 1 || dia > qtdDias[mes - 1])
				return false;
		} catch (Exception e) {
			// Any parse failure, such as a letter in any part, makes the date invalid.
			return false;
		}

		return true;
	}

	public void parametrizar(Map<String, Object> parametros) {
	}
}
