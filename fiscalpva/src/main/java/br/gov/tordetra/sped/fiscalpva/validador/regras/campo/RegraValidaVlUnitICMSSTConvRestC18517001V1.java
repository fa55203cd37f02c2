/*
 * Checks that the validated unit ICMS ST field matches a value derived from other fields of the
 * same record, choosing the formula by the third character of COD_MOT_REST_COMPL. validar passes
 * the record unchecked when the validated field, the code or a needed input is empty. It then
 * computes the expected value, floors it at zero and requires exact equality. A mismatch becomes
 * an error from the FabricaInconsistencia singleton with the branch's message id and the expected
 * value.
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

public class RegraValidaVlUnitICMSSTConvRestC18517001V1 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Per-call working values; each is written before it is read in the same call, so the outcome
	 * never depends on a previous call.
	 */
	private BigDecimal valorCalculado;
	private BigDecimal vlUnitIcmsOpConv;
	private BigDecimal vlUnitIcmsStConvRest;
	private BigDecimal vlUnitBCICMSSTEstoqueConv;
	private BigDecimal vlUnitIcmsStEstoqueConv;
	private BigDecimal vlUnitIcmsOperacaoConv;
	private String codMotRestCompl;
	/**
	 * Chosen by the switch branch and read only when building the error.
	 */
	private String identificadorMsg ;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String str_vlUnitIcmsStConvRest = campo.getValor();
		
		// Despite the variable's name, this reads VL_UNIT_ICMS_OP_ESTOQUE_CONV; that value is the
		// first term of formulas a) and b).
		String str_vlUnitBCICMSSTEstoqueConv = registro.getCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV").getValor();
		String str_vlUnitIcmsStEstoqueConv = registro.getCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getValor();
		String str_vlUnitIcmsOperacaoConv = registro.getCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV").getValor()	;	
		String str_vlUnitIcmsOpConv = registro.getCampo("VL_UNIT_ICMS_OP_CONV").getValor();

		
		// Nothing declared means nothing to compare, so the rule passes.
		if (Campo.verificaVazio(str_vlUnitIcmsStConvRest)){
			return new Sucesso();
		}
		
		codMotRestCompl = registro.getCampo("COD_MOT_REST_COMPL").getValor();
		// An empty code leaves no formula to apply, so the record passes.
		if(Campo.verificaVazio(codMotRestCompl)){
			return new Sucesso();
		}
		
		// Only codes longer than three characters supply a selector, namely their third character:
		// "XY2Z" gives "2". Codes of length three or less keep "" and use the default formula.
		String terceiroCaracter = "";
		if (codMotRestCompl.length() > 3){
		    terceiroCaracter = codMotRestCompl.substring(2,3);
		}
		  
		valorCalculado = new BigDecimal("0.000000001");
				
		// Scaled by the decimal places in the record metadata for this field's id.
		vlUnitIcmsStConvRest = Campo.converte2BigDecimal(str_vlUnitIcmsStConvRest, registro.getMetadadosRegistro().getMetadadosCampo(campo.getID()).getCasasDecimais());
	
		// No case falls through: every path in a case ends in a return or in the break inside its
		// else.
		switch (terceiroCaracter) { 
			case "1":
				// Any empty input of formula a) makes the rule not apply.
				if (Campo.verificaVazio(str_vlUnitBCICMSSTEstoqueConv) || Campo.verificaVazio(str_vlUnitIcmsStEstoqueConv) || Campo.verificaVazio(str_vlUnitIcmsOperacaoConv)) {					
					return new Sucesso();
				}else{
					
					vlUnitBCICMSSTEstoqueConv = Campo.converte2BigDecimal(str_vlUnitBCICMSSTEstoqueConv, 
							registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV").getCasasDecimais());	
					vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(str_vlUnitIcmsStEstoqueConv, 
							registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());
					vlUnitIcmsOperacaoConv = Campo.converte2BigDecimal(str_vlUnitIcmsOperacaoConv, 
							registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV").getCasasDecimais());
					
					//a) 01 - Valor Unitário de ICMS ST =  Valor Unitário do ICMS OP de Estoque Convênio + Valor Unitário do ICMS ST de Estoque Convênio – Valor Unitário do ICMS incidente na operação com Origem em Convênio com ST
					valorCalculado = vlUnitBCICMSSTEstoqueConv.add(vlUnitIcmsStEstoqueConv).subtract(vlUnitIcmsOperacaoConv);
					
					identificadorMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_UNIT_ICMS_ST_CONV_REST_CASE_1.name();
					break;
				}
						    
			case "2":
				// Both b) and c) need the two stock values; VL_UNIT_ICMS_OP_CONV then selects
				// between them.
				if (Campo.verificaVazio(str_vlUnitBCICMSSTEstoqueConv) || Campo.verificaVazio(str_vlUnitIcmsStEstoqueConv) ) {
					return new Sucesso();
				}else{
					
					// A filled VL_UNIT_ICMS_OP_CONV is subtracted as in b); if it is empty, c)
					// expects the stock ST value by itself.
					if (!Campo.verificaVazio(str_vlUnitIcmsOpConv)) {
						
						vlUnitBCICMSSTEstoqueConv = Campo.converte2BigDecimal(str_vlUnitBCICMSSTEstoqueConv, 
								registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_OP_ESTOQUE_CONV").getCasasDecimais());	
						vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(str_vlUnitIcmsStEstoqueConv, 
								registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());
						vlUnitIcmsOpConv = Campo.converte2BigDecimal(str_vlUnitIcmsOpConv, 
								registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_OP_CONV").getCasasDecimais());
						
						//b) 02 - Valor Unitário de ICMS ST = Valor Unitário do ICMS OP de Estoque Convênio + Valor Unitário do ICMS ST de Estoque Convênio – Valor Unitário do ICMS Original do Convênio Op.
						valorCalculado = vlUnitBCICMSSTEstoqueConv.add(vlUnitIcmsStEstoqueConv).subtract(vlUnitIcmsOpConv);
					} else {
						//c) 02 -Valor Unitário de ICMS ST = Valor Unitário do ICMS ST de Estoque Convênio
						vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(str_vlUnitIcmsStEstoqueConv, 
								registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());
						valorCalculado = vlUnitIcmsStEstoqueConv;
					}
					
					// b) and c) share the CASE_2 message.
					identificadorMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_UNIT_ICMS_ST_CONV_REST_CASE_2.name();
					break;
				}
									    
			default:{
				// Handles every other selector, including the "" left by short codes.
				if (Campo.verificaVazio(str_vlUnitIcmsStEstoqueConv)) {
					return new Sucesso();
				}else{				
					
					//d) demais - Valor Unitário de ICMS ST = Valor Unitário do ICMS ST de Estoque Convênio
					vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(str_vlUnitIcmsStEstoqueConv, 
							registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());
					valorCalculado = vlUnitIcmsStEstoqueConv;
					identificadorMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_UNIT_ICMS_ST_CONV_REST_DEMAIS.name();
					
					break;
				}
			}
		    
	    }	
		
		// Example: 4.00 + 1.00 - 6.00 = -1.00 becomes 0, so a declared 0 passes.
		if (valorCalculado.compareTo(BigDecimal.ZERO)<0) {
			valorCalculado= BigDecimal.ZERO;
		}	
					
		// Equality ignores scale (3.0 equals 3.00), but any difference at all, with no tolerance,
		// yields an error.
		if (valorCalculado.subtract(vlUnitIcmsStConvRest).abs().compareTo(BigDecimal.ZERO) != 0) {
			// The expected value is formatted with the validated field's decimal places for the
			// message.
			return FabricaInconsistencia.getSingleton().getErro(identificadorMsg, registro, campo, 
					 UtilString.formataBigDecimal(valorCalculado, campo.getMetadadosCampo().getCasasDecimais()));
		}
		return new Sucesso();
	}

	
	/**
	 * Returns a freshly built array on each call, so callers may modify it freely.
	 */
	public String[] getOutrosCamposMsg() {			
		String outrosCampos[]={"VL_UNIT_ICMS_OP_CONV","VL_UNIT_ICMS_NA_OPERACAO_CONV","VL_UNIT_ICMS_ST_ESTOQUE_CONV","VL_UNIT_ICMS_OP_ESTOQUE_CONV","VL_UNIT_ICMS_ST_CONV_REST"};
		return outrosCampos;
	}

}
