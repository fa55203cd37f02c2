/*
 * Pairs a MOVIMENTACAO_INTERNA_ADICAO amount with a UNIDADE_MEDIDA_ORI text, and serves as the
 * element type of the DadosProducaoEstoqueComSub child list.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades;

import java.math.BigDecimal;

public class ValorUnidadeProducaoEstoque {

	private BigDecimal MOVIMENTACAO_INTERNA_ADICAO;
	private String UNIDADE_MEDIDA_ORI;

	public BigDecimal getMOVIMENTACAO_INTERNA_ADICAO() {
		return MOVIMENTACAO_INTERNA_ADICAO;
	}

	public void setMOVIMENTACAO_INTERNA_ADICAO(BigDecimal mOVIMENTACAO_INTERNA_ADICAO) {
		MOVIMENTACAO_INTERNA_ADICAO = mOVIMENTACAO_INTERNA_ADICAO;
	}

	public String getUNIDADE_MEDIDA_ORI() {
		// Writes an empty string back into a null field, so after the first read this getter never
		// returns null until the setter stores null again.
		if (UNIDADE_MEDIDA_ORI == null) {
			UNIDADE_MEDIDA_ORI = "";
		}
		return UNIDADE_MEDIDA_ORI;
	}

	public void setUNIDADE_MEDIDA_ORI(String uNIDADE_MEDIDA_ORI) {
		UNIDADE_MEDIDA_ORI = uNIDADE_MEDIDA_ORI;
	}
}
