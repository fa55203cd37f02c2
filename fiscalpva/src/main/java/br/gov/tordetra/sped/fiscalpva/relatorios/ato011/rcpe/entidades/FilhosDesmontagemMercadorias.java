/*
 * Carries one child item of a disassembly entry as a mutable bean with four String fields and one
 * BigDecimal amount. Each setter stores its argument unchanged and each getter returns it as
 * stored. No field has a default, so any field not set reads as null.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades;

import java.math.BigDecimal;

public class FilhosDesmontagemMercadorias {
	
	private String TIPO_FILHOS_DESMONTAGEM;
	private String DESCRICAO_FILHOS_DESMONTAGEM;
	private String CODIGO_FILHOS_DESMONTAGEM;
	private String UNIDADE_MEDIDA_FILHOS_DESMONTAGEM;
	/**
	 * This is the only numeric field. BigDecimal keeps exact decimal digits, so adding these
	 * values across items gives no binary rounding error. A value left null fails any arithmetic
	 * done on it.
	 */
	private BigDecimal ENTRADA_ESTOQUE_FILHOS_DESMONTAGEM;
	
	public String getTIPO_FILHOS_DESMONTAGEM() {
		return TIPO_FILHOS_DESMONTAGEM;
	}
	public void setTIPO_FILHOS_DESMONTAGEM(String tIPO_FILHOS_DESMONTAGEM) {
		TIPO_FILHOS_DESMONTAGEM = tIPO_FILHOS_DESMONTAGEM;
	}
	public String getDESCRICAO_FILHOS_DESMONTAGEM() {
		return DESCRICAO_FILHOS_DESMONTAGEM;
	}
	public void setDESCRICAO_FILHOS_DESMONTAGEM(String dESCRICAO_FILHOS_DESMONTAGEM) {
		DESCRICAO_FILHOS_DESMONTAGEM = dESCRICAO_FILHOS_DESMONTAGEM;
	}
	public String getCODIGO_FILHOS_DESMONTAGEM() {
		return CODIGO_FILHOS_DESMONTAGEM;
	}
	public void setCODIGO_FILHOS_DESMONTAGEM(String cODIGO_FILHOS_DESMONTAGEM) {
		CODIGO_FILHOS_DESMONTAGEM = cODIGO_FILHOS_DESMONTAGEM;
	}
	public String getUNIDADE_MEDIDA_FILHOS_DESMONTAGEM() {
		return UNIDADE_MEDIDA_FILHOS_DESMONTAGEM;
	}
	/**
	 * The parameter name leaves out MEDIDA, but the value still goes into
	 * UNIDADE_MEDIDA_FILHOS_DESMONTAGEM, the field the getter above reads.
	 */
	public void setUNIDADE_MEDIDA_FILHOS_DESMONTAGEM(String uNIDADE_FILHOS_DESMONTAGEM) {
		UNIDADE_MEDIDA_FILHOS_DESMONTAGEM = uNIDADE_FILHOS_DESMONTAGEM;
	}
	public BigDecimal getENTRADA_ESTOQUE_FILHOS_DESMONTAGEM() {
		return ENTRADA_ESTOQUE_FILHOS_DESMONTAGEM;
	}
	public void setENTRADA_ESTOQUE_FILHOS_DESMONTAGEM(BigDecimal eNTRADA_ESTOQUE_FILHOS_DESMONTAGEM) {
		ENTRADA_ESTOQUE_FILHOS_DESMONTAGEM = eNTRADA_ESTOQUE_FILHOS_DESMONTAGEM;
	}
	

}
