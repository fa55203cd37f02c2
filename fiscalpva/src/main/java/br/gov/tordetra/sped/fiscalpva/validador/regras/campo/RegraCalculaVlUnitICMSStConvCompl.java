/*
 * Checks a declared unit ICMS-ST complement value against one recomputed from other fields of the
 * same record, with the formula chosen by the third character of COD_MOT_REST_COMPL. For "6" the
 * result is VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA plus VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA minus
 * VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA. For "7" the last term is VL_UNIT_ICMS_OP_CONV_SAIDA
 * instead, or the ST stock field is taken alone when not all three are filled. Any other character
 * passes. A negative result counts as zero, and a mismatch is reported with the expected amount.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;

public class RegraCalculaVlUnitICMSStConvCompl extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * These hold working values for one call, and validar assigns each one before reading it.
	 */
	private BigDecimal valorCalculado;
	private BigDecimal vlUnitICMSSTConvCompl;
	private BigDecimal vlUnitICMSOPEstoqueConvSaida;
	private BigDecimal vlUnitICMSSTEstoqueConvSaida;
	private BigDecimal vlUnitIcmsOpConvSaida;
	private BigDecimal vlUnitICMSOperacaoConvSaida;
	private String codMotRestCompl;
	private String identificadorMsg;

	@Override
	public Resultado validar(final Campo campo, final Registro registro) {
	
		final String str_vlUnitICMSSTConvCompl 					= campo.getValor(); 
		final String str_vlUnitICMSOPEstoqueConvSaida 			= registro.getCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA").getValor(); 
		final String str_vlUnitICMSSTEstoqueConvSaida 			= registro.getCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getValor();
		final String str_vlUnitICMSOperacaoConvSaida			= registro.getCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA").getValor();
		final String str_vlUnitIcmsOpConvSaida 					= registro.getCampo("VL_UNIT_ICMS_OP_CONV_SAIDA").getValor();
		codMotRestCompl = registro.getCampo("COD_MOT_REST_COMPL").getValor();
		
		// Without a declared value or a motive code there is nothing to compare, so the record
		// passes.
		if (Campo.verificaVazio(str_vlUnitICMSSTConvCompl) || Campo.verificaVazio(codMotRestCompl)) {
			return new Sucesso();
		}
		
		vlUnitICMSSTConvCompl = Campo.converte2BigDecimal(str_vlUnitICMSSTConvCompl, registro
			.getMetadadosRegistro().getMetadadosCampo(campo.getID()).getCasasDecimais());
		
		// The third character is taken only when the code is longer than three characters. Shorter
		// codes yield the empty string and fall to the default branch, which passes.
		final String terceiroCaracter = codMotRestCompl.length() > 3 ? codMotRestCompl.substring(2, 3) : "";
		// Reset on each call, so a case "7" record with none of the inputs filled leaves this null
		// and passes at the final check.
		valorCalculado = null;
		switch (terceiroCaracter) {
		case "6":
			if(isCampos13_14_16_preenchidos(registro)){
				vlUnitICMSOPEstoqueConvSaida = Campo.converte2BigDecimal(str_vlUnitICMSOPEstoqueConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA").getCasasDecimais());
				vlUnitICMSSTEstoqueConvSaida = Campo.converte2BigDecimal(str_vlUnitICMSSTEstoqueConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getCasasDecimais());
				vlUnitICMSOperacaoConvSaida = Campo.converte2BigDecimal(str_vlUnitICMSOperacaoConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA").getCasasDecimais());
				// Example: 10.00 + 2.50 - 4.00 gives 8.50, which the declared value must equal.
				valorCalculado = vlUnitICMSOPEstoqueConvSaida
						.add(vlUnitICMSSTEstoqueConvSaida)
						.subtract(vlUnitICMSOperacaoConvSaida);
				identificadorMsg = MensagensValidador.MSG_REGRA_CALCULA_VL_UNIT_ICMS_ST_CONV_COMPL_CASE_6.name();
			} else {
				return new Sucesso();
			}
			break;
		case "7":
			if(isCampos13_14_17_preenchidos(registro)){
				vlUnitICMSOPEstoqueConvSaida = Campo.converte2BigDecimal(str_vlUnitICMSOPEstoqueConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA").getCasasDecimais());
				vlUnitICMSSTEstoqueConvSaida = Campo.converte2BigDecimal(str_vlUnitICMSSTEstoqueConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getCasasDecimais());
				vlUnitIcmsOpConvSaida = Campo.converte2BigDecimal(str_vlUnitIcmsOpConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_OP_CONV_SAIDA").getCasasDecimais());
				valorCalculado = vlUnitICMSOPEstoqueConvSaida
						.add(vlUnitICMSSTEstoqueConvSaida)
						.subtract(vlUnitIcmsOpConvSaida);
				identificadorMsg = MensagensValidador.MSG_REGRA_CALCULA_VL_UNIT_ICMS_ST_CONV_COMPL_CASE_7.name();
			} else if(!Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getValor())){
				vlUnitICMSSTEstoqueConvSaida = Campo.converte2BigDecimal(str_vlUnitICMSSTEstoqueConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getCasasDecimais());
				valorCalculado = vlUnitICMSSTEstoqueConvSaida;
				identificadorMsg = MensagensValidador.MSG_REGRA_CALCULA_VL_UNIT_ICMS_ST_CONV_COMPL_CASE_SOMENTE_CAMPO_14_PREENCHIDO.name();
			}
			break;
		default:
			return new Sucesso();
		}
			
		if(null != valorCalculado){
			// A negative result is treated as zero, so 3.00 + 1.00 - 6.00 = -2.00 expects a
			// declared 0.
			if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
				valorCalculado = BigDecimal.ZERO;
			}
			// compareTo ignores scale, so 8.5 and 8.50 count as equal. Any other difference,
			// however small, raises the error, and the expected value is formatted with the
			// field's decimal places.
			if (valorCalculado.subtract(vlUnitICMSSTConvCompl).abs().compareTo(BigDecimal.ZERO) != 0) {
				return FabricaInconsistencia.getSingleton().getErro(identificadorMsg,
						registro, campo, 
						UtilString.formataBigDecimal(valorCalculado, campo.getMetadadosCampo().getCasasDecimais()));
			}
		}
		
		return new Sucesso();
	}
	
	/**
	 * All three inputs of the "6" formula must be non-empty before any of them is parsed.
	 */
	private boolean isCampos13_14_16_preenchidos(final Registro registro) {
	  return !Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA").getValor())
		  && !Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getValor())
		  && !Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA").getValor());
	}
	
	/**
	 * Same check as above, but with VL_UNIT_ICMS_OP_CONV_SAIDA as the subtracted field, to match
	 * the "7" formula.
	 */
	private boolean isCampos13_14_17_preenchidos(final Registro registro) {
	  return !Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA").getValor())
		  && !Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getValor())
		  && !Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_OP_CONV_SAIDA").getValor());
	}
	
	/**
	 * Builds a new array of five field names on each call.
	 */
	public String[] getOutrosCamposMsg(){
		final String[] outrosCampos = {
				"VL_UNIT_ICMS_OP_CONV", 
				"VL_UNIT_ICMS_NA_OPERACAO_CONV", 
				"VL_UNIT_ICMS_ST_ESTOQUE_CONV", 
				"VL_UNIT_ICMS_OP_ESTOQUE_CONV",
				"VL_UNIT_ICMS_ST_CONV_REST"};
		return outrosCampos;
	}
}
