/*
 * Validates one record at a time and returns either an empty list or a list with one
 * inconsistency. The message is attached to VL_IMOB_ICMS_OP.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/*
 * Define que, para os tipos de movimentação SI, IM, IA, CI e MC, ao menos um dos
 * campos VL_IMOB_ICMS_OP, VL_IMOB_ICMS_ST, VL_IMOB_ICMS_FRT ou VL_IMOB_ICMS_Dif deve ser maior que zero
 */

public class RegraIcmsImobMaiorZero extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		BigDecimal bdVlImobIcms = null;
		String tipoMov = null;
	
		tipoMov = registro.getCampo("TIPO_MOV").getValor();
		
		if(tipoMov.equalsIgnoreCase("SI") || 
				tipoMov.equalsIgnoreCase("IM") || 
				tipoMov.equalsIgnoreCase("IA") || 
				tipoMov.equalsIgnoreCase("CI") || 
				tipoMov.equalsIgnoreCase("MC") ){
			// The fields are checked in this order and the first positive value ends the check. An
			// empty field counts as zero, so a record whose four fields are all empty is reported.
			bdVlImobIcms = parse(registro, "VL_IMOB_ICMS_OP");
			if(bdVlImobIcms.compareTo(BigDecimal.ZERO) > 0){
				return inconsistencias;
			}
			bdVlImobIcms = parse(registro, "VL_IMOB_ICMS_ST");
			if(bdVlImobIcms.compareTo(BigDecimal.ZERO) > 0){
				return inconsistencias;
			}
			bdVlImobIcms = parse(registro, "VL_IMOB_ICMS_FRT");
			if(bdVlImobIcms.compareTo(BigDecimal.ZERO) > 0){
				return inconsistencias;
			}
			bdVlImobIcms = parse(registro, "VL_IMOB_ICMS_Dif");
			if(bdVlImobIcms.compareTo(BigDecimal.ZERO) > 0){
				return inconsistencias;
			}
		}else{
			// Any other movement type passes without reading the values.
			return inconsistencias;
		}
		
		inconsistencias.add(getInconsistencia(registro));
		return inconsistencias;
	}

	/**
	 * Returns zero for an empty field; otherwise "12,50" is read as 12.50. A value that is not
	 * numeric makes the BigDecimal constructor throw NumberFormatException.
	 */
	private BigDecimal parse(Registro registro, String idCampo) {
		String vlImobIcms = registro.getCampo(idCampo).getValor();
		if (!Campo.verificaVazio(vlImobIcms)) {
			return new BigDecimal(vlImobIcms.replace(',', '.'));
		}
		return BigDecimal.ZERO;
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_IMOB_ICMS_MAIOR_ZERO.name();
		Campo campo = registro.getCampo("VL_IMOB_ICMS_OP");
		// No computed value is passed, as the message reports only that no field was positive.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// The message names no fields besides the one it is attached to.
		return null;
	}

}
