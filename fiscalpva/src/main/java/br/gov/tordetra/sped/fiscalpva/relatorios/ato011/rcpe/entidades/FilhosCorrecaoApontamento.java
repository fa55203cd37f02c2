/*
 * Holds one child row of a correction record as a plain mutable bean with two BigDecimal amounts
 * and five String fields. Each getter returns the field exactly as its setter last stored it, with
 * no conversion, checking or default, so an unset field reads as null.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades;

import java.math.BigDecimal;

public class FilhosCorrecaoApontamento {
	
	/**
	 * CORRECAO_POSITIVA and CORRECAO_NEGATIVA are separate fields rather than one signed value,
	 * and nothing in this class checks their sign or stops both being set at once.
	 */
	private BigDecimal CORRECAO_POSITIVA;
	private String DESCRICAO_CORRIGIDO;
	private BigDecimal CORRECAO_NEGATIVA;
	private String TIPO_CORRIGIDO;
	private String CODIGO_CORRIGIDO;
	private String UNIDADE_MEDIDA_CORRIGIDO;
	/**
	 * INSUMO_SUBSTITUIDO is stored as given, null included, like the other String fields, and has
	 * its own accessor pair at the end of the class.
	 */
	private String INSUMO_SUBSTITUIDO;
	
	public BigDecimal getCORRECAO_POSITIVA() {
		return CORRECAO_POSITIVA;
	}
	
	public void setCORRECAO_POSITIVA(BigDecimal cORRECAO_POSITIVA) {
		CORRECAO_POSITIVA = cORRECAO_POSITIVA;
	}
	
	public String getDESCRICAO_CORRIGIDO() {
		return DESCRICAO_CORRIGIDO;
	}
	public void setDESCRICAO_CORRIGIDO(String dESCRICAO_CORRIGIDO) {
		DESCRICAO_CORRIGIDO = dESCRICAO_CORRIGIDO;
	}
	public BigDecimal getCORRECAO_NEGATIVA() {
		return CORRECAO_NEGATIVA;
	}
	public void setCORRECAO_NEGATIVA(BigDecimal cORRECAO_NEGATIVA) {
		CORRECAO_NEGATIVA = cORRECAO_NEGATIVA;
	}
	public String getTIPO_CORRIGIDO() {
		return TIPO_CORRIGIDO;
	}
	public void setTIPO_CORRIGIDO(String tIPO_CORRIGIDO) {
		TIPO_CORRIGIDO = tIPO_CORRIGIDO;
	}
	public String getCODIGO_CORRIGIDO() {
		return CODIGO_CORRIGIDO;
	}
	public void setCODIGO_CORRIGIDO(String cODIGO_CORRIGIDO) {
		CODIGO_CORRIGIDO = cODIGO_CORRIGIDO;
	}
	public String getUNIDADE_MEDIDA_CORRIGIDO() {
		return UNIDADE_MEDIDA_CORRIGIDO;
	}
	public void setUNIDADE_MEDIDA_CORRIGIDO(String uNIDADE_MEDIDA_CORRIGIDO) {
		UNIDADE_MEDIDA_CORRIGIDO = uNIDADE_MEDIDA_CORRIGIDO;
	}

	public String getINSUMO_SUBSTITUIDO() {
		return INSUMO_SUBSTITUIDO;
	}
	public void setINSUMO_SUBSTITUIDO(String iNSUMO_SUBSTITUIDO) {
		INSUMO_SUBSTITUIDO = iNSUMO_SUBSTITUIDO;
	}

}
