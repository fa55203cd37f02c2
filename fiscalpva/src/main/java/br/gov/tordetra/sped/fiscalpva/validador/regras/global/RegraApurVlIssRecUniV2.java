/*
 * Reuses the VL_ISS_REC_UNI rule with its own query and reports the calculated value normalised to
 * two decimal places.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RegraApurVlIssRecUniV2 extends RegraApurVlIssRecUni {
	
	@Override
	public String getQuery() {
		
		return EnumQueries.REGRA_APUR_VL_ISS_REC_UNI_V2.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_APUR_VL_ISS_REC_UNI.name();
		
		Campo campo = registro.getCampo(campoCorrespondente);
		
		// Commas become dots so BigDecimal can parse either separator, so 12,5 becomes 12.5.
		String valorString = registro.getCampo(0).getValor().replace(",", ".");
		
		String valorFormatado = "";
		
		// formata o valor calculado com duas casas decimais; se nao for numerico, fica vazio
		try {
			
			BigDecimal teste = new BigDecimal(valorString);
			
			// Pattern 0.00 always gives two decimals, rounds half-even and uses the default
			// locale's separator, so 12.5 becomes 12.50 (or 12,50) and 1.005 becomes 1.00.
			DecimalFormat df = new DecimalFormat("0.00");
			
			valorFormatado = df.format(teste);
		
		} catch (Exception e) {
			
		}
		
		campo = registro.getCampo(campoCorrespondente);
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				valorFormatado);
		
	}
	
}
