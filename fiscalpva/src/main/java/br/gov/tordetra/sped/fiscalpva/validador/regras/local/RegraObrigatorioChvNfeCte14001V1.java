package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Regra que checa a obrigatoriedade dos campos CHV_NFE, CHV_CTE, CHAVE_NFE_ULT_E, CHV_NFE_CTE e CHV_DOCE.
 * 
 */
public class RegraObrigatorioChvNfeCte14001V1 extends RegraObrigatorioChvNfeCteA13E1V2 {
	
	/**
	 * Widens the CHV_DOCE models of the parent with 66.
	 */
	@Override
	public String getCodigoModeloParaChvDoce() {
		return "55|57|63|65|66|67";
	}
	
}
