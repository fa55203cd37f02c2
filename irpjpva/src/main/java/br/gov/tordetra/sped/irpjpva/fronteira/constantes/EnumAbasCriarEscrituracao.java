/*
 * Pairs each constant with a label and an integer position; ABA_REG_0021_A and ABA_REG_0021_B
 * share the same label and position 3, so a position does not identify a single constant.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.constantes;

public enum EnumAbasCriarEscrituracao {
	
	 ABA_REG_0000("Identificação",0)
	,ABA_REG_0010("Parâmetros de Tributação",1)
	,ABA_REG_0020("Parâmetros Complementares",2)
	,ABA_REG_0021_A("Parâmetros de Identificação dos Tipos de Programa",3)
	,ABA_REG_0021_B("Parâmetros de Identificação dos Tipos de Programa",3)
	;
	
	private String descricao;
	private int posicao;
	
	private EnumAbasCriarEscrituracao(String descricao, int order){
		this.descricao = descricao;
		this.posicao = order;
	}
	
	public String getDescricao() {
		return descricao;
	}
	
	public int getPosicao() {
		return posicao;
	}
	
	
}
