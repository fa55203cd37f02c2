/*
 * Holds one row of stock figures: identifying text (ID, TIPO, DESCRICAO, CODIGO, units) plus
 * BigDecimal quantities, and serves as the base of the records that add child lists. Most string
 * getters protect readers from null by returning an empty string, and getTIPO also joins the code
 * with the description found in EnumTipoProdutos. The BigDecimal getters and getESTOQUE_FINAL_TIPO
 * return their fields unchanged, so they can yield null and callers must handle that.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades;

import java.math.BigDecimal;

public class DadosProducaoEstoque {

	/**
	 * Every field starts null until its setter runs.
	 */
	public DadosProducaoEstoque() {
		super();
	}

	private String ID;
	private String TIPO;
	private String DESCRICAO;
	private String CODIGO;
	private String UNIDADE_MEDIDA;
	private BigDecimal PRODUCAO_ESTABELECIMENTO;
	private BigDecimal PRODUCAO_TERCEIROS;
	private BigDecimal MOVIMENTACAO_INTERNA_ADICAO;
	private BigDecimal CONSUMO_ESTABELECIMENTO;
	private BigDecimal CONSUMO_TERCEIROS;
	private BigDecimal MOVIMENTACAO_INTERNA_DEDUCAO;
	private String ESTOQUE_FINAL_TIPO;
	private BigDecimal ESTOQUE_FINAL_QUANTIDADE;
	private String UNIDADE_MEDIDA_ORI;

	public String getID() {
		// A null field reads as an empty string, but the field itself stays null; getDESCRICAO and
		// getCODIGO behave the same way.
		if (ID == null) {
			return "";
		}
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTIPO() {
		if (TIPO == null) {
			return "";
		}
		// Concatenation calls toString on the enum, which returns its description: "04" yields "04
		// - Produto Acabado", while an unmatched code such as "4" yields "4 - null" because get
		// returns null.
		return TIPO + " - " + EnumTipoProdutos.get(TIPO);
	}

	public void setTIPO(String tIPO) {
		TIPO = tIPO;
	}

	public String getDESCRICAO() {
		if (DESCRICAO == null) {
			return "";
		}
		return DESCRICAO;
	}

	public void setDESCRICAO(String dESCRICAO) {
		DESCRICAO = dESCRICAO;
	}

	public String getCODIGO() {
		if (CODIGO == null) {
			return "";
		}
		return CODIGO;
	}

	public void setCODIGO(String cODIGO) {
		CODIGO = cODIGO;
	}

	public String getUNIDADE_MEDIDA() {
		// Unlike getID, this writes the empty string back into the field, so a read changes state
		// and later reads never see null until the setter stores null again.
		if (UNIDADE_MEDIDA == null) {
			UNIDADE_MEDIDA = "";
		}
		return UNIDADE_MEDIDA;
	}

	public void setUNIDADE_MEDIDA(String uNIDADE_MEDIDA) {
		UNIDADE_MEDIDA = uNIDADE_MEDIDA;
	}

	public String getUNIDADE_MEDIDA_ORI() {
		// Same write-back as getUNIDADE_MEDIDA: the first read turns a null field into an empty
		// string.
		if (UNIDADE_MEDIDA_ORI == null) {
			UNIDADE_MEDIDA_ORI = "";
		}
		return UNIDADE_MEDIDA_ORI;
	}

	public void setUNIDADE_MEDIDA_ORI(String uNIDADE_MEDIDA_ORI) {
		UNIDADE_MEDIDA_ORI = uNIDADE_MEDIDA_ORI;
	}

	public BigDecimal getPRODUCAO_ESTABELECIMENTO() {
		// The quantity getters return the stored value as is, null included; no scale or rounding
		// is applied.
		return PRODUCAO_ESTABELECIMENTO;
	}

	public void setPRODUCAO_ESTABELECIMENTO(BigDecimal pRODUCAO_ESTABELECIMENTO) {
		PRODUCAO_ESTABELECIMENTO = pRODUCAO_ESTABELECIMENTO;
	}

	public BigDecimal getPRODUCAO_TERCEIROS() {
		return PRODUCAO_TERCEIROS;
	}

	public void setPRODUCAO_TERCEIROS(BigDecimal pRODUCAO_TERCEIROS) {
		PRODUCAO_TERCEIROS = pRODUCAO_TERCEIROS;
	}

	public BigDecimal getMOVIMENTACAO_INTERNA_ADICAO() {
		return MOVIMENTACAO_INTERNA_ADICAO;
	}

	public void setMOVIMENTACAO_INTERNA_ADICAO(BigDecimal mOVIMENTACAO_INTERNA_ADICAO) {
		MOVIMENTACAO_INTERNA_ADICAO = mOVIMENTACAO_INTERNA_ADICAO;
	}

	public BigDecimal getCONSUMO_ESTABELECIMENTO() {
		return CONSUMO_ESTABELECIMENTO;
	}

	public void setCONSUMO_ESTABELECIMENTO(BigDecimal cONSUMO_ESTABELECIMENTO) {
		CONSUMO_ESTABELECIMENTO = cONSUMO_ESTABELECIMENTO;
	}

	public BigDecimal getCONSUMO_TERCEIROS() {
		return CONSUMO_TERCEIROS;
	}

	public void setCONSUMO_TERCEIROS(BigDecimal cONSUMO_TERCEIROS) {
		CONSUMO_TERCEIROS = cONSUMO_TERCEIROS;
	}

	public BigDecimal getMOVIMENTACAO_INTERNA_DEDUCAO() {
		return MOVIMENTACAO_INTERNA_DEDUCAO;
	}

	public void setMOVIMENTACAO_INTERNA_DEDUCAO(BigDecimal mOVIMENTACAO_INTERNA_DEDUCAO) {
		MOVIMENTACAO_INTERNA_DEDUCAO = mOVIMENTACAO_INTERNA_DEDUCAO;
	}

	/**
	 * Returned raw, with no null check and no EnumTipoProdutos lookup, unlike getTIPO.
	 */
	public String getESTOQUE_FINAL_TIPO() {
		return ESTOQUE_FINAL_TIPO;
	}

	public void setESTOQUE_FINAL_TIPO(String eSTOQUE_FINAL_TIPO) {
		ESTOQUE_FINAL_TIPO = eSTOQUE_FINAL_TIPO;
	}

	public BigDecimal getESTOQUE_FINAL_QUANTIDADE() {
		return ESTOQUE_FINAL_QUANTIDADE;
	}

	public void setESTOQUE_FINAL_QUANTIDADE(BigDecimal eSTOQUE_FINAL_QUANTIDADE) {
		ESTOQUE_FINAL_QUANTIDADE = eSTOQUE_FINAL_QUANTIDADE;
	}

}
