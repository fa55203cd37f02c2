/*
 * Checks that VL_UNIT_LIMITE_BC_ICMS_ULT_E lies within 0.01 of the smaller of VL_UNIT_BC_ST and
 * VL_UNIT_BC_ICMS_ULT_E in the same record. validar calls parse first, which refills the three
 * BigDecimal fields from the record. It then picks the reference value and compares. A larger gap
 * returns an error carrying that value; anything else returns Sucesso.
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

public class RegraValidaVlUnitLimiteBcUltEV2 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	private BigDecimal valorCalculado;
	private BigDecimal vlUnitLimiteBcIcmsUltE;
	private BigDecimal vlUnitBcSt;
	private BigDecimal vlUnitBcIcmsUltE; 
	private String converte;
	
	
	
	@Override
	public Resultado validar(Campo campo, Registro registro)  {
		
		parse(registro);
		BigDecimal tolerancia = new BigDecimal("0.01");

		// If VL_UNIT_BC_ST or the limit is blank, there is nothing to compare and the record
		// passes.
		if (vlUnitBcSt != null && vlUnitLimiteBcIcmsUltE != null) {
			valorCalculado = vlUnitBcSt;
			valorCalculado.setScale(2, RoundingMode.HALF_UP);

			// A blank VL_UNIT_BC_ICMS_ULT_E keeps VL_UNIT_BC_ST as the reference; with 10.00 and
			// 9.50 the reference is 9.50.
			if (vlUnitBcIcmsUltE != null && (vlUnitBcIcmsUltE.compareTo(vlUnitBcSt) < 0))
				valorCalculado = vlUnitBcIcmsUltE;
			
			// The gap must exceed 0.01 to fail: with reference 9.50, a limit of 9.51 passes and
			// 9.52 fails.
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
	 * Each field becomes null when blank, otherwise a BigDecimal with a comma separator turned
	 * into a dot, so "12,5" reads as 12.5. All three are reassigned on every call, so nothing
	 * carries over from an earlier record.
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
