/*
 * Fails when a percentage field, converted to BigDecimal through UtilString, exceeds 100. An empty
 * field passes without conversion.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.math.BigDecimal;

/**
 *
 * [Descricao]
 *
 * O conteúdo do campo deve ser menor ou igual a 100,00%.
 *
 */
public class RegraPercMenorIgual100 extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String percentual = campo.getValor();
		// Only the exact empty string skips the check. Any other text goes to the converter.
		if(percentual.equals("")){
			return new Sucesso();
		}
		BigDecimal valor = UtilString.converteToBigDecimal(percentual);
		// compareTo ignores scale, so a converted 100.00 equals 100 and passes, while 100.01
		// fails.
		if(valor.compareTo(new BigDecimal(100)) > 0){
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PERC_MENOR_IGUAL_100.name(), registro, campo, null);
		} else{
			return new Sucesso();
		}
	}

}
