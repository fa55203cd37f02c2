/*
 * Holds one row read by DataSourceDRE for the report: six string fields with plain getters and
 * setters that do no checks or conversion. A new instance is the template passed to
 * CustomResultSet.getListDomainEnt.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.dre.entidades;

public class DreREGJ150 {

	private String COD_AGL;
	private String NIVEL_AGL;
	private String DESCR_COD_AGL;
	private String descricao;
	private String VL_CONTA;
	private String IND_VL;

	public String getCOD_AGL() {
		return COD_AGL;
	}
	public void setCOD_AGL(String cOD_AGL) {
		COD_AGL = cOD_AGL;
	}
	public String getNIVEL_AGL() {
		return NIVEL_AGL;
	}
	public void setNIVEL_AGL(String nIVEL_AGL) {
		NIVEL_AGL = nIVEL_AGL;
	}
	public String getDESCR_COD_AGL() {
		return DESCR_COD_AGL;
	}
	public void setDESCR_COD_AGL(String dESCR_COD_AGL) {
		DESCR_COD_AGL = dESCR_COD_AGL;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getIND_VL() {
		return IND_VL;
	}
	public void setIND_VL(String iND_VL) {
		IND_VL = iND_VL;
	}
	public String getVL_CONTA() {
		return VL_CONTA;
	}
	public void setVL_CONTA(String vL_CONTA) {
		VL_CONTA = vL_CONTA;
	}

}
