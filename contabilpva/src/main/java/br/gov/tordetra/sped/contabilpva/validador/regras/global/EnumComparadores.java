/*
 * Pairs each comparison kind with a symbol and a display description. toString returns the
 * description, so TOLERANCIA, TOLERANCIA_AVISO, DIFERENTE_TOLERANCIA and LIKE print as empty text.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

public enum EnumComparadores {

	IGUAL("=", "Igual"),
	DIFERENTE("!=", "Diferente"),
	MAIOR(">", "Maior"),
	MENOR("<", "Menor"),
	MAIORIGUAL(">=", "Maior ou Igual"),
	MENORIGUAL("<=", "Menor ou Igual"),
	TOLERANCIA("0.5",""),
	TOLERANCIA_AVISO("0.10",""),
	DIFERENTE_TOLERANCIA("!=",""),
	LIKE("LIKE",""),
	ENTRE("","Entre");
	
	private String comparador;
	
	private String descricao;
	
	EnumComparadores(String comparador, String descricao) {
		this.comparador = comparador;
		this.descricao = descricao;
	}
	
	public String getSimboloComparador() {
		return comparador;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Returns the first constant, in declaration order, whose symbol equals the argument, or null
	 * if none does. So "!=" always yields DIFERENTE and never DIFERENTE_TOLERANCIA, and "" yields
	 * ENTRE.
	 */
	public EnumComparadores getComparador(String comparador) {
		for (EnumComparadores comparadorEnum : EnumComparadores.values()) {
			if (comparadorEnum.getSimboloComparador().equals(comparador)) {
				return comparadorEnum;
			}
		}
		
		return null;
	}
	
	@Override
	public String toString() {
		return descricao;
	}
}
