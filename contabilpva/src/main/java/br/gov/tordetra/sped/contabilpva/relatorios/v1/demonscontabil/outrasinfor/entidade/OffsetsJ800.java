/*
 * Serializable holder for five string fields (ID, ARQ_RTF, TIPO_DOC, DESC_RTF, HASH_RTF), a pair
 * of long positions inicio and fim, and an idEscrituracao string. Its getters and setters only
 * store and return values, with no checks, conversion or dependence between fields.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.entidade;

import java.io.Serializable;

public class OffsetsJ800 implements Serializable {

	private static final long serialVersionUID = -7143246227567668591L;

	private String ID;

	private String ARQ_RTF;

	private String TIPO_DOC;

	private String DESC_RTF;

	private String HASH_RTF;

	/**
	 * Starts at 0, as does fim, so an object whose setters were never called reports the range 0
	 * to 0.
	 */
	private long inicio = 0;

	private long fim = 0;

	private String idEscrituracao;

	public long getInicio() {
		return inicio;
	}

	public void setInicio(long inicio) {
		this.inicio = inicio;
	}

	public long getFim() {
		return fim;
	}

	public void setFim(long fim) {
		this.fim = fim;
	}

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
		this.ID = iD;
	}

	public String getARQ_RTF() {
		return ARQ_RTF;
	}

	public void setARQ_RTF(String aRQ_RTF) {
		this.ARQ_RTF = aRQ_RTF;
	}

	public String getTIPO_DOC() {
		return TIPO_DOC;
	}

	public String getDESC_RTF() {
		return DESC_RTF;
	}

	public String getHASH_RTF() {
		return HASH_RTF;
	}

	public void setTIPO_DOC(String tipo_doc) {
		this.TIPO_DOC = tipo_doc;
	}

	public void setDESC_RTF(String desc_rtf) {
		this.DESC_RTF = desc_rtf;
	}

	public void setHASH_RTF(String hash_rtf) {
		this.HASH_RTF = hash_rtf;
	}
	
	
}
