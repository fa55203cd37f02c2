/*
 * Checks that FINOR plus FINAM equals VL_TOTAL, without the FUNRES amount that RegraTotalDiferente
 * includes, and reports an MSG_TOTAL_DIFERENTE error on VL_TOTAL otherwise. The values are kept in
 * local variables, so no state survives between calls.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraTotalDiferente2001V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public RegraTotalDiferente2001V1() {
		super();
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String  vlLiqIncenFinor  = registro.getCampo("VL_LIQ_INCEN_FINOR").getValor();
		String  vlLiqIncenFinam  = registro.getCampo("VL_LIQ_INCEN_FINAM").getValor();
		String  vlTotal  = registro.getCampo("VL_TOTAL").getValor();

		// Empty fields count as zero, so a record with every amount empty passes, since 0 + 0
		// equals 0.
		if (Campo.verificaVazio(vlLiqIncenFinor)) {
			vlLiqIncenFinor = "0";
		}
		
		if (Campo.verificaVazio(vlLiqIncenFinam)) {
			vlLiqIncenFinam = "0";
		}
		
		if (Campo.verificaVazio(vlTotal)) {
			vlTotal = "0";
		}
		
		// Replacing the comma lets BigDecimal parse values written with a comma decimal; "2,50"
		// and "2.5" then compare equal through compareTo.
		BigDecimal valorLiqIncenFinor = new BigDecimal( vlLiqIncenFinor.replace(",", ".") );
		BigDecimal valorLiqIncenFinam = new BigDecimal( vlLiqIncenFinam.replace(",", ".") );
		BigDecimal valorTotal = new BigDecimal( vlTotal.replace(",", ".") );
		
		BigDecimal valor = valorLiqIncenFinor.add(valorLiqIncenFinam);
		
		// Example: FINOR 1,00 and FINAM 2,00 against VL_TOTAL 3 gives 3.00 versus 3, which are
		// equal, so nothing is reported; VL_TOTAL 4 would add one error.
		if (valor.compareTo(valorTotal) != 0) {
			inconsistencias.add(
					FabricaInconsistencia.getSingleton().getErro(
							MensagensValidador.MSG_TOTAL_DIFERENTE.name(), 
							registro,
							registro.getCampo("VL_TOTAL"),
							null));
		}
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
