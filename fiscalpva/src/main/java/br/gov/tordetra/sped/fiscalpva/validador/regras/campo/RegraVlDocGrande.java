/*
 * Raises a warning, not an error, when a decimal field value exceeds 200,000,000; empty values
 * pass without being parsed.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

public class RegraVlDocGrande  implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		/*Alertar no caso de o valor da nota fiscal for maior do que 200 milhões*/
		BigDecimal duzentosMilhoes = new BigDecimal("200000000");
		BigDecimal bdCampoAValidar = BigDecimal.ZERO;
		String valorString = campo.getValor();
		if (Campo.verificaVazio(valorString)) {
			return new Sucesso();
		}
		
		// Commas become periods so 1234,56 parses as 1234.56. Text that still isn't a plain
		// decimal, such as 1.234,56, makes the BigDecimal constructor throw NumberFormatException.
		bdCampoAValidar = new BigDecimal(valorString.replaceAll(",", "."));
		// The comparison is strict: exactly 200000000 passes, and 200000000.01 warns.
		if (bdCampoAValidar.compareTo(duzentosMilhoes) > 0) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_VL_DOC_GRANDE.name(), registro, campo, null);
		}
		
		return new Sucesso();
	}

	/**
	 * No parameters are read.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}
}
