package br.gov.tordetra.sped.piscofinspva.relatorios.visualizarreceitabruta.entidade;

/**
 * Holds one row of the consolidated gross revenue report. Every amount, including the rate, is
 * kept as a String exactly as set, and no getter here formats or parses it.
 */
public class ReceitaBrutaConsolidado {
	
	/**
	 * Label of the row. The name allows either an activity or an establishment, and nothing here
	 * tells which one it holds.
	 */
	private String atividadeOuEstabelecimento;
	
	/**
	 * Gross revenue value, returned unchanged. Any number formatting has to happen before it is
	 * set or in the report layout.
	 */
	private String valorRB;
	
	private String valorExclusoes;
	
	private String valorBC;
	
	private String aliquota;
	
	private String valorContribuicao;

	/**
	 * @return the atividadeOuEstabelecimento
	 */
	public String getAtividadeOuEstabelecimento() {
		return atividadeOuEstabelecimento;
	}

	/**
	 * @param atividadeOuEstabelecimento the atividadeOuEstabelecimento to set
	 */
	public void setAtividadeOuEstabelecimento(String atividadeOuEstabelecimento) {
		this.atividadeOuEstabelecimento = atividadeOuEstabelecimento;
	}

	/**
	 * @return the valorRB
	 */
	public String getValorRB() {
		return valorRB;
	}

	/**
	 * @param valorRB the valorRB to set
	 */
	public void setValorRB(String valorRB) {
		this.valorRB = valorRB;
	}

	/**
	 * @return the valorExclusoes
	 */
	public String getValorExclusoes() {
		return valorExclusoes;
	}

	/**
	 * @param valorExclusoes the valorExclusoes to set
	 */
	public void setValorExclusoes(String valorExclusoes) {
		this.valorExclusoes = valorExclusoes;
	}

	/**
	 * @return the valorBC
	 */
	public String getValorBC() {
		return valorBC;
	}

	/**
	 * @param valorBC the valorBC to set
	 */
	public void setValorBC(String valorBC) {
		this.valorBC = valorBC;
	}

	/**
	 * @return the aliquota
	 */
	public String getAliquota() {
		return aliquota;
	}

	/**
	 * @param aliquota the aliquota to set
	 */
	public void setAliquota(String aliquota) {
		this.aliquota = aliquota;
	}

	/**
	 * @return the valorContribuicao
	 */
	public String getValorContribuicao() {
		return valorContribuicao;
	}

	/**
	 * @param valorContribuicao the valorContribuicao to set
	 */
	public void setValorContribuicao(String valorContribuicao) {
		this.valorContribuicao = valorContribuicao;
	}


}
