/*
 * Maps an operation indicator code to its description for the two constants, "0" to "Entrada" and
 * "1" to "saída".
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades;

public enum EnumEntradaSaida {
	Entrada("0", "Entrada"), Saida("1", "saída");
	private String indicadorOperacao;
	private String descricao;
	
	private EnumEntradaSaida(String indicadorOperacao, String descricao) {
		this.indicadorOperacao = indicadorOperacao;
		this.descricao = descricao;
	}
	
	public String getIndicadorOperacao() {
		return indicadorOperacao;
	}
	/**
	 * Setters change the constant itself, which every user shares, so a change affects each later
	 * lookup.
	 */
	public void setIndicadorOperacao(String indicadorOperacao) {
		this.indicadorOperacao = indicadorOperacao;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Scans the constants in order; any other code, including null, yields null.
	 */
	public static String getDescricaoPorIndOper(String indOper) {
		for(EnumEntradaSaida entradaSaida:EnumEntradaSaida.values()){
			if(entradaSaida.getIndicadorOperacao().equals(indOper)){
				return entradaSaida.getDescricao();
			}
		}
		
		return null;
	}
}
