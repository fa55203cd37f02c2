/*
 * Checks the unit value field passed to validar against a value recomputed from other fields of
 * the same register, choosing the formula by the third character of COD_MOT_REST_COMPL. validar
 * reads the sibling fields as strings and returns Sucesso early when the validated value, the code
 * or any operand its branch needs is empty. It converts operands using each field's decimal places
 * from the register metadata, clamps a negative result to zero, and compares it with the declared
 * value within a tolerance. Intermediate values and the message id sit in instance fields that
 * each call overwrites before reading.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.comum.util.UtilString;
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

public class RegraValidaVlUnitICMSSTConvRestC185V2 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Working values for one call; every path that reaches the comparison assigns the ones it
	 * reads, so nothing left by an earlier call is used.
	 */
	private BigDecimal valorCalculado;
	private BigDecimal vlUnitIcmsOpConv;
	private BigDecimal vlUnitIcmsStConvRest;
	private BigDecimal vlUnitBCICMSSTEstoqueConv;
	private BigDecimal vlUnitIcmsStEstoqueConv;
	private BigDecimal vlUnitIcmsOperacaoConv;
	private String codMotRestCompl;
	private String identificadorMsg;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorVlUnitIcmsStConvRest = campo.getValor();
		// Holds VL_UNIT_ICMS_OP_ESTOQUE_CONV, the first addend in cases 1 and 2.
		String valorVlUnitBCICMSSTEstoqueConv = registro.getCampo(
				"VL_UNIT_ICMS_OP_ESTOQUE_CONV").getValor();
		String valorVlUnitIcmsStEstoqueConv = registro.getCampo(
				"VL_UNIT_ICMS_ST_ESTOQUE_CONV").getValor();
		String valorVlUnitIcmsOperacaoConv = registro.getCampo(
				"VL_UNIT_ICMS_NA_OPERACAO_CONV").getValor();
		String valorVlUnitIcmsOpConv = registro.getCampo(
				"VL_UNIT_ICMS_OP_CONV").getValor();

		if (Campo.verificaVazio(valorVlUnitIcmsStConvRest)) {
			return new Sucesso();
		}
		
		codMotRestCompl = registro.getCampo("COD_MOT_REST_COMPL").getValor();
		
		if (Campo.verificaVazio(codMotRestCompl)) {
			return new Sucesso();
		}
		
		String terceiroCaracter = "";
		// Only a code longer than three characters yields a third character (index 2). A code of
		// three characters or fewer gets an empty string and takes the default branch, as does any
		// third character other than 1 or 2.
		terceiroCaracter = (codMotRestCompl.length() > 3) ? codMotRestCompl.substring(2, 3) : "";
		valorCalculado = new BigDecimal("0.000000001");

		// The declared value is converted with the decimal places the metadata gives for the
		// validated field's own id.
		vlUnitIcmsStConvRest = Campo.converte2BigDecimal(
				valorVlUnitIcmsStConvRest, registro.getMetadadosRegistro()
						.getMetadadosCampo(campo.getID()).getCasasDecimais());
		
		switch (terceiroCaracter) {
		case "1":
			// Case 1 needs all three operands and skips the check if any is empty; the result is
			// VL_UNIT_ICMS_OP_ESTOQUE_CONV plus VL_UNIT_ICMS_ST_ESTOQUE_CONV minus
			// VL_UNIT_ICMS_NA_OPERACAO_CONV, e.g. 10.00 + 2.50 - 8.00 = 4.50.
			if (Campo.verificaVazio(valorVlUnitBCICMSSTEstoqueConv)
					|| Campo.verificaVazio(valorVlUnitIcmsStEstoqueConv)
					|| Campo.verificaVazio(valorVlUnitIcmsOperacaoConv))
				return new Sucesso();

			vlUnitBCICMSSTEstoqueConv = Campo
					.converte2BigDecimal(valorVlUnitBCICMSSTEstoqueConv,
							registro.getMetadadosRegistro()
									.getMetadadosCampo(
											"VL_UNIT_ICMS_OP_ESTOQUE_CONV")
									.getCasasDecimais());
			vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(
					valorVlUnitIcmsStEstoqueConv, registro
							.getMetadadosRegistro().getMetadadosCampo(
									"VL_UNIT_ICMS_ST_ESTOQUE_CONV")
							.getCasasDecimais());
			vlUnitIcmsOperacaoConv = Campo.converte2BigDecimal(
					valorVlUnitIcmsOperacaoConv, registro
							.getMetadadosRegistro()
							.getMetadadosCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV")
							.getCasasDecimais());
			valorCalculado = vlUnitBCICMSSTEstoqueConv.add(
					vlUnitIcmsStEstoqueConv).subtract(vlUnitIcmsOperacaoConv);
			identificadorMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_UNIT_ICMS_ST_CONV_REST_CASE_1
					.name();
			break;
		case "2":
			// Case 2 skips the check if either stock value is empty, even on the path below that
			// only uses VL_UNIT_ICMS_ST_ESTOQUE_CONV.
			if (Campo.verificaVazio(valorVlUnitBCICMSSTEstoqueConv)
					|| Campo.verificaVazio(valorVlUnitIcmsStEstoqueConv))
				return new Sucesso();
			// Without VL_UNIT_ICMS_OP_CONV, the expected value is the stock ST value alone. With
			// it, the case-1 sum is used but VL_UNIT_ICMS_OP_CONV is subtracted, e.g. 10.00 + 2.50
			// - 11.00 = 1.50.
			if (Campo.verificaVazio(valorVlUnitIcmsOpConv)) {
				vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(
						valorVlUnitIcmsStEstoqueConv, registro
								.getMetadadosRegistro().getMetadadosCampo(
										"VL_UNIT_ICMS_ST_ESTOQUE_CONV")
								.getCasasDecimais());
				valorCalculado = vlUnitIcmsStEstoqueConv;
			} else {
				vlUnitBCICMSSTEstoqueConv = Campo
						.converte2BigDecimal(valorVlUnitBCICMSSTEstoqueConv,
								registro.getMetadadosRegistro()
										.getMetadadosCampo(
												"VL_UNIT_ICMS_OP_ESTOQUE_CONV")
										.getCasasDecimais());
				vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(
						valorVlUnitIcmsStEstoqueConv, registro
								.getMetadadosRegistro().getMetadadosCampo(
										"VL_UNIT_ICMS_ST_ESTOQUE_CONV")
								.getCasasDecimais());
				vlUnitIcmsOpConv = Campo.converte2BigDecimal(
						valorVlUnitIcmsOpConv, registro.getMetadadosRegistro()
								.getMetadadosCampo("VL_UNIT_ICMS_OP_CONV")
								.getCasasDecimais());
				valorCalculado = vlUnitBCICMSSTEstoqueConv.add(
						vlUnitIcmsStEstoqueConv).subtract(vlUnitIcmsOpConv);
			}
			identificadorMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_UNIT_ICMS_ST_CONV_REST_CASE_2
					.name();
			break;
		default:
			// For any other third character, the expected value is VL_UNIT_ICMS_ST_ESTOQUE_CONV
			// itself, and the check is skipped when it is empty.
			if (Campo.verificaVazio(valorVlUnitIcmsStEstoqueConv))
				return new Sucesso();
			vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(
					valorVlUnitIcmsStEstoqueConv, registro
							.getMetadadosRegistro().getMetadadosCampo(
									"VL_UNIT_ICMS_ST_ESTOQUE_CONV")
							.getCasasDecimais());
			valorCalculado = vlUnitIcmsStEstoqueConv;
			identificadorMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_UNIT_ICMS_ST_CONV_REST_DEMAIS
					.name();
			break;
		}

		// A negative result becomes zero, so 5.00 + 1.00 - 8.00 = -2.00 expects a declared value
		// within tolerance of 0.
		if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
			valorCalculado = BigDecimal.ZERO;
		}

		// The tolerance is the symbol string of TOLERANCIA parsed as a BigDecimal, and only an
		// absolute difference strictly above it fails. The error carries the expected value
		// formatted with the validated field's decimal places.
		if (valorCalculado.subtract(vlUnitIcmsStConvRest).abs()
				.compareTo(
						new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA
								.getSimboloComparador())) > 0) {
			return FabricaInconsistencia.getSingleton().getErro(identificadorMsg, registro, campo, UtilString
					.formataBigDecimal(valorCalculado, campo.getMetadadosCampo().getCasasDecimais()));
		}
		return new Sucesso();
	}

	/**
	 * Returns a new array on each call: the four sibling ids read by validar plus
	 * VL_UNIT_ICMS_ST_CONV_REST.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "VL_UNIT_ICMS_OP_CONV",
				"VL_UNIT_ICMS_NA_OPERACAO_CONV", "VL_UNIT_ICMS_ST_ESTOQUE_CONV",
				"VL_UNIT_ICMS_OP_ESTOQUE_CONV", "VL_UNIT_ICMS_ST_CONV_REST" };

		return outrosCampos;
	}

}
