/*
 * For COD_MOD 66, requires COD_PART in two separately checked cases: IND_OPER equal to "0", or
 * VL_ISS_RT above zero. A blank COD_MOD or any other model returns an empty list. Because the
 * checks are independent, a record meeting both with a blank COD_PART gets two identical errors.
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

@Deprecated
public class RegraObrigatorioCodPartB020 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	/**
	 * Members kept across calls. isCodPartVazio is recomputed at the start of each call, and
	 * bdVlIssRt only when VL_ISS_RT is filled.
	 */
	BigDecimal bdVlIssRt;
	boolean isCodPartVazio = false;
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String codMod = registro.getCampo("COD_MOD").getValor();
		String codPart = registro.getCampo("COD_PART").getValor();
	
		isCodPartVazio = Campo.verificaVazio(codPart);
		
		if(Campo.verificaVazio(codMod)){
			return inconsistencias;
		}else{
			
			String indOper = registro.getCampo("IND_OPER").getValor();
			String vlIssRt = registro.getCampo("VL_ISS_RT").getValor();
			
			
			// Obrigatorio se cod_mod = 66 e (IND_OPER = 0 ou VL_ISS_RT > 0)
			if (codMod.equals("66")) {
				
					if(indOper.equals("0") && isCodPartVazio){
						inconsistencias.add(getInconsistencia(registro));
					}
					
					if(Campo.verificaVazio(vlIssRt)){
						return inconsistencias;
					}else{
						
						// A decimal comma is turned into a point before parsing, so "1,50" becomes
						// 1.50. Text that BigDecimal cannot parse throws NumberFormatException out
						// of validarRegistro.
						if(vlIssRt.contains(",")){
							bdVlIssRt = new BigDecimal(vlIssRt.replace(",", "."));
						}else {
							bdVlIssRt = new BigDecimal(vlIssRt);
						}
						
						// BigDecimal.compareTo returns -1, 0 or 1, so a result of 1 means strictly
						// above zero, and "0,00" raises nothing.
						if((bdVlIssRt.compareTo(BigDecimal.ZERO)==1) && isCodPartVazio){
							inconsistencias.add(getInconsistencia(registro));
						}
					}
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_PART_B020.name();
		Campo campo = registro.getCampo("COD_PART");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}
	

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
