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

/**
* Essa regra valida se o valor no campo é menor que 1000
* 
*/
public class RegraAliqMenor1000 implements IValidadorCampoConteudo {

	/**
	 * Valor a ser analisado.
	 */
	private BigDecimal valor;
	
	/**
	 * Executa a regra de validação.
	 * 
	 * Verifica se o campo possui valor menor de 1000, se for, o campo é válido.
	 */
	public Resultado validar(final Campo campo, final Registro registro) {
		final String valorString = campo.getValor();
		if (valida(valorString)) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_ALIQ_MENOR_1000.name(), registro, campo, null);
		}
	}

	/**
	 * Valida se o campo possui valor menor que 1000, se for, retorna true.
	 * @param campo String
	 * @return boolean
	 */
	public boolean valida(final String campo){
		// An empty field is accepted here, so emptiness is left to other rules.
		if (Campo.verificaVazio(campo)) {
			return true;
		}
		// A comma decimal separator is turned into a dot before parsing, so "999,99" reads as
		// 999.99. Any other non-numeric text makes the BigDecimal constructor throw
		// NumberFormatException.
		valor = new BigDecimal(campo.replace(",","."));
		// The bound is exclusive: 1000 itself fails, while 999.99 passes. Negative values always
		// pass.
		if (valor.compareTo(new BigDecimal(Integer.toString(1000))) >= 0){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Seta os parâmetros que foram passados na composição do validador.
	 * 
	 * @param parametros
	 */
	public void parametrizar(final Map<String, Object> parametros){
		
	}
	
}
