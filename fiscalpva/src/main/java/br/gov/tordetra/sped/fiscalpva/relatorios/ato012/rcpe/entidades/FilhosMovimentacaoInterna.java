/*
 * Plain holder for one linked item's data: its type code, description, code, units of measure and
 * the amounts added to and deducted from stock. Every getter returns its field as stored, except
 * the type getter, which also looks the code up in EnumTipoProdutos.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades.EnumTipoProdutos;

import java.math.BigDecimal;

public class FilhosMovimentacaoInterna {
	private String TIPO_VINCULADA;
	private String DESCRICAO_VINCULADA;
	private String CODIGO_VINCULADA;
	private String UNIDADE_MEDIDA_VINCULADA;
	private String UNIDADE_MEDIDA_ORI;
	private String UNIDADE_MEDIDA_ORI_DEDUCAO;

	/**
	 * Both amounts are null until their setters are called; nothing here defaults them to zero.
	 */
	private BigDecimal ADICAO_ESTOQUE;
	private BigDecimal DEDUCAO_ESTOQUE;

	public String getTIPO_VINCULADA() {
		// Builds the code, " - ", then whatever EnumTipoProdutos.get returns for that code, so a
		// stored "01" reads back as "01 - " followed by that lookup. The getter therefore does not
		// return what the setter stored.
		return this.TIPO_VINCULADA + " - " + EnumTipoProdutos.get(this.TIPO_VINCULADA);
	}

	public void setTIPO_VINCULADA(String tIPO_VINCULADA) {
		TIPO_VINCULADA = tIPO_VINCULADA;
	}
	public String getDESCRICAO_VINCULADA() {
		return DESCRICAO_VINCULADA;
	}
	public void setDESCRICAO_VINCULADA(String dESCRICAO_VINCULADA) {
		DESCRICAO_VINCULADA = dESCRICAO_VINCULADA;
	}
	public String getCODIGO_VINCULADA() {
		return CODIGO_VINCULADA;
	}
	public void setCODIGO_VINCULADA(String cODIGO_VINCULADA) {
		CODIGO_VINCULADA = cODIGO_VINCULADA;
	}
	public String getUNIDADE_MEDIDA_VINCULADA() {
		return UNIDADE_MEDIDA_VINCULADA;
	}
	public void setUNIDADE_MEDIDA_VINCULADA(String uNIDADE_MEDIDA_VINCULADA) {
		UNIDADE_MEDIDA_VINCULADA = uNIDADE_MEDIDA_VINCULADA;
	}
	public BigDecimal getADICAO_ESTOQUE() {
		return ADICAO_ESTOQUE;
	}
	public void setADICAO_ESTOQUE(BigDecimal aDICAO_ESTOQUE) {
		ADICAO_ESTOQUE = aDICAO_ESTOQUE;
	}
	public BigDecimal getDEDUCAO_ESTOQUE() {
		return DEDUCAO_ESTOQUE;
	}
	public void setDEDUCAO_ESTOQUE(BigDecimal dEDUCAO_ESTOQUE) {
		DEDUCAO_ESTOQUE = dEDUCAO_ESTOQUE;
	}
	public String getUNIDADE_MEDIDA_ORI() {
		return UNIDADE_MEDIDA_ORI;
	}
	public void setUNIDADE_MEDIDA_ORI(String uNIDADE_MEDIDA_ORI) {
		UNIDADE_MEDIDA_ORI = uNIDADE_MEDIDA_ORI;
	}
	public String getUNIDADE_MEDIDA_ORI_DEDUCAO() {
		return UNIDADE_MEDIDA_ORI_DEDUCAO;
	}
	public void setUNIDADE_MEDIDA_ORI_DEDUCAO(String uNIDADE_MEDIDA_ORI_DEDUCAO) {
		UNIDADE_MEDIDA_ORI_DEDUCAO = uNIDADE_MEDIDA_ORI_DEDUCAO;
	}


}
