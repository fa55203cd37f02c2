/*
 * Recomputes VL_UNIT_RES as ALIQ_ST_ULT_E times VL_UNIT_BC_ST over 100, minus VL_UNIT_ICMS_ULT_E.
 * It reports an error when the declared value differs from that result by more than the
 * TOLERANCIA_10 comparator's tolerance. parse reads the four fields into BigDecimal fields and
 * sets temVazio at the first blank one. validar then returns Sucesso, so the formula runs only
 * when all four are present.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.sped.fiscalpva.validador.regras.global.EnumComparadoresSql;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class RegraValidaVlUnitRes extends ValidadorAbstrato implements IValidadorCampoConteudo {

	private BigDecimal valorCalculado;
	private BigDecimal vlUnitRes;
	private BigDecimal aliqStUltE;
	private BigDecimal vlUnitBcSt;
	private BigDecimal vlUnitIcmsUltE;	
	private String converte;
	

	/**
	 * Reset at the start of each parse. Once it is set, the fields after the blank one keep the
	 * previous record's values, which validar never reads because it returns first.
	 */
	private boolean temVazio = false;

	/**
	 * Takes no configuration; the parameters are ignored.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		this.parse(registro);

		if (temVazio) {
			return new Sucesso();
		}

		// Example: rate 18, base 100.00 and ICMS 15.00 give 18 × 100.00 / 100 − 15.00 = 3.00.
		// Dividing by 100 always terminates, so this divide without a rounding mode cannot throw.
		valorCalculado = (aliqStUltE.multiply(vlUnitBcSt)).divide(new BigDecimal(100)).subtract(vlUnitIcmsUltE);
		valorCalculado = valorCalculado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);

		// A negative result is floored at zero: ICMS 20.00 in the example gives −2.00, which is
		// compared as 0.
		if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
			valorCalculado = BigDecimal.ZERO;
		}

		if (valorCalculado.subtract(vlUnitRes).abs().compareTo(new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA_10.getSimboloComparador())) > 0) {
			String idMsg = MensagensValidador.MSG_VALIDA_VL_UNIT_RES.name();
			int escala = registro.getCampo("VL_UNIT_RES").getMetadadosCampo().getCasasDecimais();
			// toPlainString avoids exponent notation, and the dot becomes a comma. The scale here
			// is VL_UNIT_RES's, while the comparison used the checked field's scale.
			String valor = valorCalculado.setScale(escala, RoundingMode.HALF_UP).toPlainString().replace('.', ',');

			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
		}

		return new Sucesso();
	}

	private void parse(Registro registro) {

		temVazio = false;

		converte = registro.getCampo("VL_UNIT_RES").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vlUnitRes = new BigDecimal(converte.replace(",", "."));
		} else {
			vlUnitRes = new BigDecimal(converte);
		}

		converte = registro.getCampo("ALIQ_ST_ULT_E").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			aliqStUltE = new BigDecimal(converte.replace(",", "."));
		} else {
			aliqStUltE = new BigDecimal(converte);
		}

		converte = registro.getCampo("VL_UNIT_BC_ST").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vlUnitBcSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlUnitBcSt = new BigDecimal(converte);
		}

		converte = registro.getCampo("VL_UNIT_ICMS_ULT_E").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vlUnitIcmsUltE = new BigDecimal(converte.replace(",", "."));
		} else {
			vlUnitIcmsUltE = new BigDecimal(converte);
		}

	}

}
