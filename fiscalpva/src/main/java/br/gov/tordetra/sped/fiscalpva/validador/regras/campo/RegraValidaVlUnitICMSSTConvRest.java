/*
 * Checks that the validated unit ICMS ST field equals a value recomputed from other fields of the
 * same record, with the formula chosen by the third character of COD_MOT_REST_COMPL. validar
 * returns Sucesso without checking when the validated field, the code, or any input the chosen
 * formula needs is empty. Otherwise it computes the expected value, raises a negative result to
 * zero and compares it exactly with the declared value. On a mismatch it asks the
 * FabricaInconsistencia singleton for an error that carries the branch's message id and the
 * expected value.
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

public class RegraValidaVlUnitICMSSTConvRest extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Working values for one validar call; within a call each is assigned before it is read, so
	 * values left from an earlier call never reach the result.
	 */
	private BigDecimal valorCalculado;
	private BigDecimal vlUnitIcmsOpConv;
	private BigDecimal vlUnitIcmsStConvRest;
	private BigDecimal vlUnitBCICMSSTEstoqueConv;
	private BigDecimal vlUnitIcmsStEstoqueConv;
	private BigDecimal vlUnitIcmsOperacaoConv;
	private String codMotRestCompl;
	/**
	 * Message id set by whichever switch branch runs; it is used only when the final comparison
	 * fails.
	 */
	private String identificadorMsg ;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {

		// All inputs are read as raw strings first so that emptiness can be tested before any
		// BigDecimal conversion.
		String str_vlUnitIcmsStConvRest = campo.getValor();
		
		String str_vlUnitBCICMSSTEstoqueConv = registro.getCampo("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV").getValor();
		String str_vlUnitIcmsStEstoqueConv = registro.getCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getValor();
		String str_vlUnitIcmsOperacaoConv = registro.getCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV").getValor()	;	
		String str_vlUnitIcmsOpConv = registro.getCampo("VL_UNIT_ICMS_OP_CONV").getValor();

		
		// An empty declared value means there is nothing to check, so the rule passes.
		if (Campo.verificaVazio(str_vlUnitIcmsStConvRest)){
			return new Sucesso();
		}
		
		codMotRestCompl = registro.getCampo("COD_MOT_REST_COMPL").getValor();
		// Without a code no formula can be selected, so the record passes.
		if(Campo.verificaVazio(codMotRestCompl)){
			return new Sucesso();
		}
		
		// A selector is taken only from codes longer than three characters; substring(2,3) is the
		// third character, so "AB1C" gives "1", while a code of three characters or fewer keeps ""
		// and goes to the default branch.
		String terceiroCaracter = "";
		if (codMotRestCompl.length() > 3){
		    terceiroCaracter = codMotRestCompl.substring(2,3);
		}
		  
		valorCalculado = new BigDecimal("0.000000001");
				
		// Converted with the decimal places the record metadata gives for this field's id, and
		// compared later against the computed value.
		vlUnitIcmsStConvRest = Campo.converte2BigDecimal(str_vlUnitIcmsStConvRest, registro.getMetadadosRegistro().getMetadadosCampo(campo.getID()).getCasasDecimais());
	
		// Each case leaves only by a return or by the break inside its else, so case "1" never
		// falls into case "2", nor case "2" into default.
		switch (terceiroCaracter) { 
			case "1":
				// Formula a) needs all three inputs; if any is empty the rule does not apply.
				if (Campo.verificaVazio(str_vlUnitBCICMSSTEstoqueConv) || Campo.verificaVazio(str_vlUnitIcmsStEstoqueConv) || Campo.verificaVazio(str_vlUnitIcmsOperacaoConv)) {					
					return new Sucesso();
				}else{
					
					vlUnitBCICMSSTEstoqueConv = Campo.converte2BigDecimal(str_vlUnitBCICMSSTEstoqueConv, 
							registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());	
					vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(str_vlUnitIcmsStEstoqueConv, 
							registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());
					vlUnitIcmsOperacaoConv = Campo.converte2BigDecimal(str_vlUnitIcmsOperacaoConv, 
							registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_NA_OPERACAO_CONV").getCasasDecimais());
					
					//a) 01 - Valor Unitário de ICMS ST =  Valor Unitário da Base de Cálculo do ICMS ST Estoque Convênio + Valor Unitário do ICMS ST de Estoque Convênio – Valor Unitário do ICMS incidente na operação com Origem em Convênio com ST
					valorCalculado = vlUnitBCICMSSTEstoqueConv.add(vlUnitIcmsStEstoqueConv).subtract(vlUnitIcmsOperacaoConv);
					
					identificadorMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_UNIT_ICMS_ST_CONV_REST_CASE_1.name();
					break;
				}
						    
			case "2":
				// Formulas b) and c) both need the two stock values; VL_UNIT_ICMS_OP_CONV only
				// decides which of them applies.
				if (Campo.verificaVazio(str_vlUnitBCICMSSTEstoqueConv) || Campo.verificaVazio(str_vlUnitIcmsStEstoqueConv) ) {
					return new Sucesso();
				}else{
					
					// When VL_UNIT_ICMS_OP_CONV is filled it is subtracted as in b); when it is
					// empty the stock ST value alone is expected, as in c).
					if (!Campo.verificaVazio(str_vlUnitIcmsOpConv)) {
						
						vlUnitBCICMSSTEstoqueConv = Campo.converte2BigDecimal(str_vlUnitBCICMSSTEstoqueConv, 
								registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());	
						vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(str_vlUnitIcmsStEstoqueConv, 
								registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());
						vlUnitIcmsOpConv = Campo.converte2BigDecimal(str_vlUnitIcmsOpConv, 
								registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_OP_CONV").getCasasDecimais());
						
						//b) 02 - Valor Unitário de ICMS ST = Valor Unitário da Base de Cálculo do ICMS ST Estoque Convênio + Valor Unitário do ICMS ST de Estoque Convênio – Valor Unitário do ICMS Original do Convênio Op.
						valorCalculado = vlUnitBCICMSSTEstoqueConv.add(vlUnitIcmsStEstoqueConv).subtract(vlUnitIcmsOpConv);
					} else {
						//c) 02 -Valor Unitário de ICMS ST = Valor Unitário do ICMS ST de Estoque Convênio
						vlUnitIcmsStEstoqueConv = Campo.converte2BigDecimal(str_vlUnitIcmsStEstoqueConv, 
								registro.getMetadadosRegistro().getMetadadosCampo("VL_UNIT_ICMS_ST_ESTOQUE_CONV").getCasasDecimais());
						valorCalculado = vlUnitIcmsStEstoqueConv;
					}
					
					// Formulas b) and c) report under the same CASE_2 message.
					identificadorMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_UNIT_ICMS_ST_CONV_REST_CASE_2.name();
					break;
				}
									    
			default:{
				// Covers any third character other than "1" or "2", including the "" given by
				// short codes.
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
		
		// Negative results are floored, so a declared 0 is accepted when the formula gives -0.50.
		if (valorCalculado.compareTo(BigDecimal.ZERO)<0) {
			valorCalculado= BigDecimal.ZERO;
		}	
					
		// compareTo ignores scale, so 2.5 and 2.50 match, but any nonzero difference, even 0.01,
		// is an error because there is no tolerance.
		if (valorCalculado.subtract(vlUnitIcmsStConvRest).abs().compareTo(BigDecimal.ZERO) != 0) {
			// The expected value in the message is formatted with the validated field's decimal
			// places.
			return FabricaInconsistencia.getSingleton().getErro(identificadorMsg, registro, campo, 
					 UtilString.formataBigDecimal(valorCalculado, campo.getMetadadosCampo().getCasasDecimais()));
		}
		return new Sucesso();
	}

	
	/**
	 * Builds a new array on each call, so a caller that changes it does not affect later calls.
	 */
	public String[] getOutrosCamposMsg() {			
		String outrosCampos[]={"VL_UNIT_ICMS_OP_CONV","VL_UNIT_ICMS_NA_OPERACAO_CONV","VL_UNIT_ICMS_ST_ESTOQUE_CONV","VL_UNIT_ICMS_OP_ESTOQUE_CONV","VL_UNIT_ICMS_ST_CONV_REST"};
		return outrosCampos;
	}

}
