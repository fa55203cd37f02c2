package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Holds one enum pairing SQL-style comparison symbols with display descriptions; toString returns
 * the description, which is empty for several constants.
 */
public class EnumComparadoresSql {

	public enum EnumComparadores {
		IGUAL("=","Igual"),
		DIFERENTE("!=", "Diferente"), 
		MAIOR(">", "Maior"),
		MENOR("<", "Menor"), 
		MAIORIGUAL(">=","Maior ou Igual"),
		MENORIGUAL("<=","Menor ou Igual"), 
		TOLERANCIA("0.5",""),
		TOLERANCIA_10("0.1",""),
		TOLERANCIA_MINIMA("0.0005", ""),
		DIFERENTE_TOLERANCIA("!=",""),
		LIKE("LIKE",""),
		IN("IN","está em"),
		NOTIN("NOT IN","não está em"),
		ENTRE("","Entre");
		
		
		private String comparador;
		private String descricao;
		
		private EnumComparadores(String comparador, String descricao) {
			this.comparador = comparador;
			this.descricao = descricao;
		}
		
		public String getSimboloComparador() {
			return this.comparador;
		}
		
		public String getDescricao() {
			return this.descricao;
		}
		
		/**
		 * Instance method that scans constants in declaration order and returns the first whose
		 * symbol equals the argument, or null; since DIFERENTE and DIFERENTE_TOLERANCIA share
		 * "!=", looking up "!=" returns DIFERENTE.
		 */
		public EnumComparadores getComparador(String comparador) {
			for (EnumComparadores e : values()) {
				if (e.getSimboloComparador().equals(comparador))
					return e;
			}
			return null;
		}
		
		public String toString() {
			return descricao;
		};
		
	}

	
	
}
