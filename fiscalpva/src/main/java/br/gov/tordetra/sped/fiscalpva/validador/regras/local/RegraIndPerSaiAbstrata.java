/*
 * Template rule that checks IND_PER_SAI against the ratio of a taxed-value field to VL_TOTAL.
 * Subclasses supply the field name through getCampoVlTrib and the message through getMensagem.
 * validarRegistro reads the three values via parse, divides at IND_PER_SAI's configured number of
 * decimal places with HALF_EVEN rounding, and reports an error when the declared index differs
 * from the result by more than the minimum tolerance. The ratio is kept in a field for
 * getInconsistencia to read.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.sped.fiscalpva.validador.regras.global.EnumComparadoresSql;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * IND_PER_SAI deve ser igual a (campo de valor tributado / VL_TOTAL), dentro da tolerancia minima.
 */
public abstract class RegraIndPerSaiAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	
	private String campoIndPerSai = "IND_PER_SAI";
	private String campoVlTotal = "VL_TOTAL";
	
	private String indPerSai;
	private String vlTribExp;
	private String vlTotal;
	
	private BigDecimal bdIndPerSai;
	private BigDecimal bdVlTribExp;
	private BigDecimal bdVlTotal;
	private BigDecimal valorCalculado = null;

	/**
	 * Name of the field used as the numerator of the ratio.
	 */
	public abstract String getCampoVlTrib();
	
	protected abstract MensagensValidador getMensagem();
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>(); 
		
		parse(registro);
		
		//somente validar se os tres campos tiverem valor
		if(Campo.verificaVazio(indPerSai) || Campo.verificaVazio(vlTribExp) || Campo.verificaVazio(vlTotal)){
			return inconsistencias;
		}
		
		// Comma decimal separators become dots for BigDecimal; for example "0,25" parses as 0.25.
		bdIndPerSai = new BigDecimal(indPerSai.replace(",", "."));
		bdVlTribExp = new BigDecimal(vlTribExp.replace(",", "."));
		bdVlTotal = new BigDecimal(vlTotal.replace(",", "."));

		// BigDecimal.divide throws ArithmeticException on a zero divisor, so a zero total skips
		// the check.
		if(bdVlTotal.compareTo(BigDecimal.ZERO) == 0){
			return inconsistencias;
		}
		// The scale comes from the field metadata, and HALF_EVEN rounds ties to the even digit:
		// 250/1000 at 2 places is 0.25, and 1/8 = 0.125 becomes 0.12, not 0.13.
		valorCalculado = bdVlTribExp.divide(bdVlTotal, registro.getCampo(campoIndPerSai).getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_EVEN);

        // The tolerance is parsed from the comparator's symbol text; the comparison is strict, so
        // a difference exactly equal to the tolerance passes.
        if(valorCalculado.subtract(bdIndPerSai).abs().compareTo(new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA_MINIMA.getSimboloComparador())) > 0){
        	inconsistencias.add(getInconsistencia(registro));
        }

		return  inconsistencias; 
	}
	

	private void parse(Registro registro){
		indPerSai = registro.getCampo(campoIndPerSai).getValor();
		vlTribExp = registro.getCampo(getCampoVlTrib()).getValor();
		
		vlTotal = registro.getCampo(campoVlTotal).getValor();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem().name();
		Campo campo = registro.getCampo(campoIndPerSai);
		// The expected value is shown with a comma separator, e.g. 0.25 becomes "0,25";
		// toPlainString avoids exponent notation.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
