/*
 * Checks a declared unit ICMS-ST restitution value when the third character of COD_MOT_REST_COMPL
 * is "8". The expected value is VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA minus
 * VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA and VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA, all from the same
 * record. Any other character, an empty value or code, or an empty input passes. A negative result
 * counts as zero, and a mismatch is reported with the expected amount in the message.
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

public class RegraCalculaVlUnitICMSStConvRest extends ValidadorAbstrato implements IValidadorCampoConteudo {

	private BigDecimal valorCalculado;
	private BigDecimal vlUnitICMSSTConvRest;
	private BigDecimal vlUnitICMSOPEstoqueConvSaida;
	private BigDecimal vlUnitICMSSTEstoqueConvSaida;
	private BigDecimal vlUnitICMSOperacaoConvSaida;
	private String codMotRestCompl;
	private String identificadorMsg = "";

	@Override
	public Resultado validar(final Campo campo, final Registro registro) {
	
		final String str_vlUnitICMSSTConvRest 					= campo.getValor(); 
		final String str_vlUnitICMSOPEstoqueConvSaida 			= registro.getCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA").getValor(); 
		final String str_vlUnitICMSSTEstoqueConvSaida 			= registro.getCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getValor(); 
		final String str_vlUnitICMSOperacaoConvSaida			= registro.getCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA").getValor(); 
		codMotRestCompl = registro.getCampo("COD_MOT_REST_COMPL").getValor();
		
		// With no declared value or no motive code there is nothing to compare, so the record
		// passes.
		if (Campo.verificaVazio(str_vlUnitICMSSTConvRest) || Campo.verificaVazio(codMotRestCompl)) {
			return new Sucesso();
		}
		
		vlUnitICMSSTConvRest = Campo.converte2BigDecimal(str_vlUnitICMSSTConvRest, registro
			.getMetadadosRegistro().getMetadadosCampo(campo.getID()).getCasasDecimais());
		
		// A code of three characters or fewer gives the empty string and passes through the
		// default branch.
		final String terceiroCaracter = codMotRestCompl.length() > 3 ? codMotRestCompl.substring(2, 3) : "";
		switch (terceiroCaracter) {
		case "8":
			if(isCampos13_14_16_preenchidos(registro)){
				vlUnitICMSOPEstoqueConvSaida = Campo.converte2BigDecimal(str_vlUnitICMSOPEstoqueConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA").getCasasDecimais());
				vlUnitICMSSTEstoqueConvSaida = Campo.converte2BigDecimal(str_vlUnitICMSSTEstoqueConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getCasasDecimais());
				vlUnitICMSOperacaoConvSaida = Campo.converte2BigDecimal(str_vlUnitICMSOperacaoConvSaida, registro
					.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA").getCasasDecimais());
				// Example: 20.00 - 12.00 - 3.00 = 5.00. With 12.00 and 10.00 instead, the result
				// of -2.00 becomes zero, so the declared value must be 0.
				valorCalculado = vlUnitICMSOperacaoConvSaida
						.subtract(vlUnitICMSOPEstoqueConvSaida)
						.subtract(vlUnitICMSSTEstoqueConvSaida);
				identificadorMsg = MensagensValidador.MSG_REGRA_CALCULA_VL_UNIT_ICMS_ST_CONV_REST_CASE_1.name();
			} else {
				return new Sucesso();
			}
			break;
		default:
			return new Sucesso();
		}
			
		// Only case "8" reaches this point, and it has just assigned valorCalculado.
		if(null != valorCalculado){
			if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
				valorCalculado = BigDecimal.ZERO;
			}
			// compareTo ignores scale, so 5.0 and 5.00 match. The message carries the expected
			// value formatted with the field's decimal places.
			if (valorCalculado.subtract(vlUnitICMSSTConvRest).abs().compareTo(BigDecimal.ZERO) != 0) {
				return FabricaInconsistencia.getSingleton().getErro(identificadorMsg,
						registro, campo, 
						UtilString.formataBigDecimal(valorCalculado, campo.getMetadadosCampo().getCasasDecimais()));
			}
		}
		
		return new Sucesso();
	}
	
	/**
	 * All three formula inputs must be non-empty before any of them is parsed.
	 */
	private boolean isCampos13_14_16_preenchidos(final Registro registro) {
	  return !Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA").getValor())
		  && !Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getValor())
		  && !Campo.verificaVazio(registro.getCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA").getValor());
	}
	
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
