/*
 * Checks IND_PER_SAI against the ratio of a subclass-named taxed-value field to VL_TOTAL, with an
 * added rule for a zero total. Subclasses supply the numerator field and the message.
 * validarRegistro reads the three values through parse and converts comma decimals. When VL_TOTAL
 * is zero, the index itself must be zero. Otherwise the ratio is computed at IND_PER_SAI's decimal
 * places with HALF_EVEN rounding and compared within the minimum tolerance. The expected value is
 * kept in a field for getInconsistencia.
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
 * Quando VL_TOTAL for zero, IND_PER_SAI deve ser zero.
 */
public abstract class RegraIndPerSaiAbstrataA4E3V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	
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
	 * Name of the field whose value is divided by VL_TOTAL.
	 */
	public abstract String getCampoVlTrib();
	
	protected abstract MensagensValidador getMensagem();
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>(); 
		
		parse(registro);
		
		//somente validar se os tres campos tiverem valor
		if(Campo.verificaVazio(indPerSai) || Campo.verificaVazio(vlTribExp) || Campo.verificaVazio(vlTotal)){
			// All three values are required; any empty one makes the rule silent for the record.
			return inconsistencias;
		}
		
		// Commas become dots because BigDecimal rejects a comma decimal separator.
		bdIndPerSai = new BigDecimal(indPerSai.replace(",", "."));
		bdVlTribExp = new BigDecimal(vlTribExp.replace(",", "."));
		bdVlTotal = new BigDecimal(vlTotal.replace(",", "."));

		// A zero total cannot be divided, so the index must itself be zero; for example VL_TOTAL
		// 0,00 with IND_PER_SAI 0,10 gives an error whose expected value prints as "0".
		if(bdVlTotal.compareTo(BigDecimal.ZERO) == 0){
			//verifica se o indice esta zerado
			if(bdIndPerSai.compareTo(BigDecimal.ZERO) != 0){
				//significa que o bdIndPerSai deveria ser zerado.
				valorCalculado = BigDecimal.ZERO;
				inconsistencias.add(getInconsistencia(registro));
			}
			return inconsistencias;
		}
		// Example: VL_TRIB_EXP 300 and VL_TOTAL 1200 at 2 places give 0.25; HALF_EVEN rounds a tie
		// such as 0.125 down to 0.12.
		valorCalculado = bdVlTribExp.divide(bdVlTotal, registro.getCampo(campoIndPerSai).getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_EVEN);

        // The difference must exceed the tolerance, parsed from the comparator's symbol text,
        // before it is reported; equality passes.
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
		// valorCalculado was set earlier in this same call, on whichever path reported, and is
		// shown with a comma separator.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
