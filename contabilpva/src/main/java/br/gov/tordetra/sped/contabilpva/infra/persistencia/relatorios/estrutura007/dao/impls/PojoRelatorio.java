/*
 * Mutable holder for one row of the balance sheet tree query, with every column kept as a String
 * exactly as read. retornaListaDoRs fills it from a result set, and insereBanco binds its fields
 * as V1 to V9 in declaration order for the temporary table insert.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls;

public class PojoRelatorio {

	/**
	 * Becomes the superior code for the next level of the depth-first walk.
	 */
	private  String COD_AGL;
	/**
	 * Code of the parent row, copied unchanged into the temporary table.
	 */
	private  String COD_AGL_SUP;
	private  String NIVEL_AGL;
	private  String IND_GRP_BAL;
	private  String DESCR_COD_AGL;
	private  String descricao;
	private  String NOTA_EXP_REF;
	/**
	 * Values are stored as text, so no numeric parsing or rounding happens between read and
	 * insert.
	 */
	private  String VL_CTA_INI;
	private  String VL_CTA_FIN;
	
	public String getCOD_AGL() {
		return this.COD_AGL;
	}
	public void setCOD_AGL(String cOD_AGL) {
		this.COD_AGL = cOD_AGL;
	}
	public String getCOD_AGL_SUP() {
		return this.COD_AGL_SUP;
	}
	public void setCOD_AGL_SUP(String cOD_AGL_SUP) {
		this.COD_AGL_SUP = cOD_AGL_SUP;
	}
	public String getNIVEL_AGL() {
		return this.NIVEL_AGL;
	}
	public void setNIVEL_AGL(String nIVEL_AGL) {
		this.NIVEL_AGL = nIVEL_AGL;
	}
	public String getIND_GRP_BAL() {
		return this.IND_GRP_BAL;
	}
	public void setIND_GRP_BAL(String iND_GRP_BAL) {
		this.IND_GRP_BAL = iND_GRP_BAL;
	}
	public String getDESCR_COD_AGL() {
		return this.DESCR_COD_AGL;
	}
	public void setDESCR_COD_AGL(String dESCR_COD_AGL) {
		this.DESCR_COD_AGL = dESCR_COD_AGL;
	}
	/**
	 * The lowercase accessor name matches the lowercase descricao column read from the result set.
	 */
	public String getdescricao() {
		return this.descricao;
	}
	public void setdescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getNOTA_EXP_REF() {
		return this.NOTA_EXP_REF;
	}
	public void setNOTA_EXP_REF(String nOTA_EXP_REF) {
		this.NOTA_EXP_REF = nOTA_EXP_REF;
	}
	public String getVL_CTA_INI() {
		return this.VL_CTA_INI;
	}
	public void setVL_CTA_INI(String vL_CTA_INI) {
		this.VL_CTA_INI = vL_CTA_INI;
	}
	public String getVL_CTA_FIN() {
		return this.VL_CTA_FIN;
	}
	public void setVL_CTA_FIN(String vL_CTA_FIN) {
		this.VL_CTA_FIN = vL_CTA_FIN;
	}
	
}
