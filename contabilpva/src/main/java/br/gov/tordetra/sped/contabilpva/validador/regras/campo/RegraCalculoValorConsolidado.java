/*
 * Checks that the consolidated value, the validated field, equals the aggregated value VAL_AG
 * minus the eliminated value VAL_EL. Each value is first given a sign from its IND_VAL_*
 * indicator.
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
import java.util.Map;

public class RegraCalculoValorConsolidado extends RegraCampo {

	/**
	 * Takes no parameters.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}

	public Resultado validar(Campo campo, Registro registro) {
		String valCs = campo.getValor();
		String indValCs = registro.getCampo("IND_VAL_CS").getValor();
		
		String valAg = registro.getCampo("VAL_AG").getValor();
		String indValAg = registro.getCampo("IND_VAL_AG").getValor();
		
		String valEl = registro.getCampo("VAL_EL").getValor();
		String indValEl	= registro.getCampo("IND_VAL_EL").getValor();
		
		// Any empty value skips the check. Any empty indicator also skips it, falling through to
		// the success below.
		if(!valCs.equals("") && !valAg.equals("") && !valEl.equals("")){
			if(!indValCs.equals("") && !indValAg.equals("") && !indValEl.equals("")){
				// "D" keeps the value positive; any other indicator negates it.
				BigDecimal valCsBd = indValCs.equals("D") ? UtilString.converteToBigDecimal(valCs) : UtilString.converteToBigDecimal(valCs).negate();
				BigDecimal valAgBd = indValAg.equals("D") ? UtilString.converteToBigDecimal(valAg) : UtilString.converteToBigDecimal(valAg).negate();
				BigDecimal valAgEl = indValEl.equals("D") ? UtilString.converteToBigDecimal(valEl) : UtilString.converteToBigDecimal(valEl).negate();
				
				// For example, VAL_AG 100 "D" and VAL_EL 30 "D" give 70, so VAL_CS 70 "D" passes
				// while 70 "C" (-70) is an error. compareTo ignores scale, so 70.0 equals 70.00.
				BigDecimal valorCalculado = valAgBd.subtract(valAgEl);
				if (valCsBd.compareTo(valorCalculado)!= 0){
					// The computed value is passed as the message argument.
					return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, 
							UtilString.converteBigDecimalToString(valorCalculado));
				}
			}
			return new Sucesso();
		}else{
			return new Sucesso();
		}
	}
	
	/**
	 * The message id is isolated here so that a subclass can report under another id.
	 */
	protected String getMensagem(){
		return MensagensValidador.MSG_CALCULO_VALOR_CONSOLIDADO.name();
	}
}
