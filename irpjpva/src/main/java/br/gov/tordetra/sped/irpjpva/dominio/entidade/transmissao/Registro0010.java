/*
 * Holds a set of string values with a plain getter and setter for each, doing no validation or
 * conversion. Instances are serializable. They are linked to a Maed only through its setter, since
 * the Maed constructor does not fill this reference.
 */
package br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao;

import java.io.Serializable;

public class Registro0010 implements Serializable{
	
	/**
	 * Fixed serialization id; changing it stops previously serialized instances from deserializing
	 * into this class.
	 */
	private static final long serialVersionUID = -8493935130125355680L;
	
	private String ID;
	private String HASH_ECF_ANTERIOR;
	private String OPT_REFIS;
	private String OPT_PAES;
	private String FORMA_TRIB;
	private String FORMA_APUR;
	private String COD_QUALIF_PJ;
	private String FORMA_TRIB_PER;
	private String MES_BAL_RED;
	private String TIP_ESC_PRE;
	private String TIP_ENT;
	private String FORMA_APUR_I;
	private String APUR_CSLL;
	private String IND_REC_RECEITA;
	/**
	 * Kept separately from ID; the two have independent getters and setters and are not
	 * synchronised.
	 */
	private String idEscrituracao;
	
	public String getIdEscrituracao() {
		return idEscrituracao;
	}
	public void setIdEscrituracao(String idEscrituracao) {
		this.idEscrituracao = idEscrituracao;
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getHASH_ECF_ANTERIOR() {
		return HASH_ECF_ANTERIOR;
	}
	public void setHASH_ECF_ANTERIOR(String hASH_ECF_ANTERIOR) {
		HASH_ECF_ANTERIOR = hASH_ECF_ANTERIOR;
	}
	public String getOPT_REFIS() {
		return OPT_REFIS;
	}
	public void setOPT_REFIS(String oPT_REFIS) {
		OPT_REFIS = oPT_REFIS;
	}
	public String getOPT_PAES() {
		return OPT_PAES;
	}
	public void setOPT_PAES(String oPT_PAES) {
		OPT_PAES = oPT_PAES;
	}
	public String getFORMA_TRIB() {
		return FORMA_TRIB;
	}
	public void setFORMA_TRIB(String fORMA_TRIB) {
		FORMA_TRIB = fORMA_TRIB;
	}
	public String getFORMA_APUR() {
		return FORMA_APUR;
	}
	public void setFORMA_APUR(String fORMA_APUR) {
		FORMA_APUR = fORMA_APUR;
	}
	public String getCOD_QUALIF_PJ() {
		return COD_QUALIF_PJ;
	}
	public void setCOD_QUALIF_PJ(String cOD_QUALIF_PJ) {
		COD_QUALIF_PJ = cOD_QUALIF_PJ;
	}
	public String getFORMA_TRIB_PER() {
		return FORMA_TRIB_PER;
	}
	public void setFORMA_TRIB_PER(String fORMA_TRIB_PER) {
		FORMA_TRIB_PER = fORMA_TRIB_PER;
	}
	public String getMES_BAL_RED() {
		return MES_BAL_RED;
	}
	public void setMES_BAL_RED(String mES_BAL_RED) {
		MES_BAL_RED = mES_BAL_RED;
	}
	public String getTIP_ESC_PRE() {
		return TIP_ESC_PRE;
	}
	public void setTIP_ESC_PRE(String tIP_ESC_PRE) {
		TIP_ESC_PRE = tIP_ESC_PRE;
	}
	public String getTIP_ENT() {
		return TIP_ENT;
	}
	public void setTIP_ENT(String tIP_ENT) {
		TIP_ENT = tIP_ENT;
	}
	public String getFORMA_APUR_I() {
		return FORMA_APUR_I;
	}
	public void setFORMA_APUR_I(String fORMA_APUR_I) {
		FORMA_APUR_I = fORMA_APUR_I;
	}
	public String getAPUR_CSLL() {
		return APUR_CSLL;
	}
	public void setAPUR_CSLL(String aPUR_CSLL) {
		APUR_CSLL = aPUR_CSLL;
	}
	public String getIND_REC_RECEITA() {
		return IND_REC_RECEITA;
	}
	public void setIND_REC_RECEITA(String iND_REC_RECEITA) {
		IND_REC_RECEITA = iND_REC_RECEITA;
	}
		
}
