/*
 * Only when COD_RESP_RET is "2", checks that VL_UNIT_LIMITE_BC_ICMS_ULT_E lies within 0.01 of the
 * smaller of VL_UNIT_BC_ST and VL_UNIT_BC_ICMS_ULT_E. validar tests that gate before calling
 * parse, which refills the three BigDecimal fields from the record. The comparison then reads
 * those fields, and a larger gap returns an error carrying the reference value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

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
import java.math.RoundingMode;

public class RegraValidaVlUnitLimiteBcUltEV3 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	private BigDecimal valorCalculado;
	private BigDecimal vlUnitLimiteBcIcmsUltE;
	private BigDecimal vlUnitBcSt;
	private BigDecimal vlUnitBcIcmsUltE; 
	private String converte;
	private String codRespRet;
	
	@Override
	public Resultado validar(Campo campo, Registro registro)  {
		
		codRespRet = registro.getCampo("COD_RESP_RET").getValor();
		// String.equals is an exact text match, so values such as "02" or " 2" skip the check and
		// return Sucesso.
		if(!codRespRet.equals("2"))
			return new Sucesso();
		
		parse(registro);
		BigDecimal tolerancia = new BigDecimal("0.01");

		// A blank VL_UNIT_BC_ST or limit leaves nothing to compare, so the record passes.
		if (vlUnitBcSt != null && vlUnitLimiteBcIcmsUltE != null) {
			valorCalculado = vlUnitBcSt;
			valorCalculado.setScale(2, RoundingMode.HALF_UP);

			// Example: VL_UNIT_BC_ST 10.00 and VL_UNIT_BC_ICMS_ULT_E 9.50 make 9.50 the reference,
			// while a blank VL_UNIT_BC_ICMS_ULT_E leaves 10.00.
			if (vlUnitBcIcmsUltE != null && (vlUnitBcIcmsUltE.compareTo(vlUnitBcSt) < 0))
				valorCalculado = vlUnitBcIcmsUltE;
			
			// Failing needs a gap above 0.01: against 9.50, a limit of 9.51 passes and 9.52 fails.
			if (vlUnitLimiteBcIcmsUltE.subtract(valorCalculado).abs().compareTo(tolerancia) > 0) {
				String idMsg = MensagensValidador.MSG_VALIDA_VL_UNIT_LIMITE_BC_ULT_E_TOLERANCIA.name();
				
				valorCalculado.setScale(2, RoundingMode.HALF_UP);
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
						UtilString.formataBigDecimal(valorCalculado, campo.getMetadadosCampo().getCasasDecimais()));
			}					
		}
		
		return new Sucesso();
	}

	
	/**
	 * Blank fields become null. Other text is read as a BigDecimal after a comma separator becomes
	 * a dot, and non-numeric text makes the constructor throw NumberFormatException.
	 */
	private void parse(Registro registro) {

		converte = registro.getCampo("VL_UNIT_LIMITE_BC_ICMS_ULT_E").getValor();
		if (Campo.verificaVazio(converte))
			vlUnitLimiteBcIcmsUltE = null;
		else if (converte.contains(",")) 
			vlUnitLimiteBcIcmsUltE = new BigDecimal(converte.replace(",", "."));
		else
			vlUnitLimiteBcIcmsUltE = new BigDecimal(converte);

		converte = registro.getCampo("VL_UNIT_BC_ST").getValor();
		if (Campo.verificaVazio(converte))
			vlUnitBcSt = null;
		else if (converte.contains(",")) 
			vlUnitBcSt = new BigDecimal(converte.replace(",", "."));
		else
			vlUnitBcSt = new BigDecimal(converte);
		
		converte = registro.getCampo("VL_UNIT_BC_ICMS_ULT_E").getValor();
		if (Campo.verificaVazio(converte))
			vlUnitBcIcmsUltE = null;
		else if (converte.contains(",")) 
			vlUnitBcIcmsUltE = new BigDecimal(converte.replace(",", "."));
		else
			vlUnitBcIcmsUltE = new BigDecimal(converte);
	}

}
