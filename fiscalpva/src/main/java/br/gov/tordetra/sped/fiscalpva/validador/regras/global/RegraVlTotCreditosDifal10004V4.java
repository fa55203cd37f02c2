package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

/**
 * Registro E110<p>
 * Somatório dos campos VL_ICMS_DIFAL, VL_FCP_UF_DEST, VL_ICMS_UF_REM, VL_ICMS_UF_DEST, 
 * VL_BC_DIFAL, VL_FCP, VL_BC_FCP, VL_ICMS_RET_DIFAL e VL_FCP_UF_REM dos registros E300
 */
public class RegraVlTotCreditosDifal10004V4 extends RegraVlTotCreditosDifal {
	
	/**
	 * Only the query differs; parameters, message and the updated field come from the parent.
	 */
	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_VL_TOT_CREDITOS_DIFAL_10004_V4.toString();
	}
	
		
}
