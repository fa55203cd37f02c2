/*
 * Checks that a net value field equals BASE_CALC times a percentage field divided by 100. The
 * product is rounded half-up to the net field's declared decimal places, and subclasses name the
 * net and percentage fields. parse loads the three strings and that scale into instance fields,
 * and validarRegistro computes and compares them. On a mismatch, getInconsistencia reports the
 * expected value on the net field.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraValorLiquidoDiferenteAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String baseCalc;
	private String percIncen;
	private String vlLiqIncen;
	private int qtdCasasDecimaisVlLiqIncen;
	
	public abstract String getNomeCampo();
	
	public abstract String getNomeCampoPer();
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
	
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// The check runs when any of the three fields is filled, and the empty ones count as zero;
		// when all three are empty nothing is checked.
		if (!Campo.verificaVazio(vlLiqIncen) || !Campo.verificaVazio(baseCalc) || !Campo.verificaVazio(percIncen)) {
			
			if (Campo.verificaVazio(vlLiqIncen)) {
				vlLiqIncen = "0";
			}
			if (Campo.verificaVazio(baseCalc)) {
				baseCalc = "0";
			}
			if (Campo.verificaVazio(percIncen)) {
				percIncen = "0";
			}
			
			// Commas become dots because BigDecimal parses only a dot. A value with thousands
			// separators, such as "1.234,56", turns into "1.234.56" and throws
			// NumberFormatException.
			BigDecimal valorBaseCalc = new BigDecimal(baseCalc.replace(",", "."));
			BigDecimal valorPerc = new BigDecimal(percIncen.replace(",", "."));
			
			BigDecimal valorLiqIncen = new BigDecimal(vlLiqIncen.replace(",", "."));
			// Dividing by 100 always yields an exact result, so it never throws. For example,
			// 1000,00 × 15,5 / 100 gives 155.000, and the setScale on the next line gives 155.00
			// at 2 places.
			BigDecimal valorLiquido = valorBaseCalc.multiply(valorPerc.divide(new BigDecimal("100")));
			valorLiquido = valorLiquido.setScale(qtdCasasDecimaisVlLiqIncen, RoundingMode.HALF_UP);
			// compareTo ignores scale, so a declared "155" equals a computed 155.00.
			if (valorLiquido.compareTo(valorLiqIncen) != 0) {
				inconsistencias.add(getInconsistencia(registro,valorLiquido));
			}

		}
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		
		baseCalc = registro.getCampo("BASE_CALC").getValor();
		percIncen = registro.getCampo(getNomeCampoPer()).getValor();
		vlLiqIncen = registro.getCampo(getNomeCampo()).getValor();
		qtdCasasDecimaisVlLiqIncen = registro.getCampo(getNomeCampo()).getMetadadosCampo().getCasasDecimais();
		
	}
	
	public Inconsistencia getInconsistencia(Registro registro, BigDecimal valorLiquido) {
		String idMsg = MensagensValidador.MSG_LIQUIDO_DIFERENTE.name();
		Campo campo = registro.getCampo(getNomeCampo());
		// The expected value is shown with a comma, so 155.00 becomes "155,00".
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, valorLiquido.toPlainString().replace(".", ","));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
