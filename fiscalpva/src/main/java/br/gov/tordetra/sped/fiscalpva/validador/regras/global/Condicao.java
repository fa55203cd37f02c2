/*
 * Builds a textual, SQL-like condition tree. Leaf conditions compare one or two operands with a
 * Comparador, and compound conditions join child Condicao objects with one Operador. toString
 * renders the tree recursively, wrapping every level in parentheses.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class Condicao {
	
	public enum Operador{
		AND("AND"),
		OR("OR");
		
		private String valor;
		
		private Operador(String comparador) {
			this.valor = comparador;
		}
		public String toString() {
			return valor;
		}
	}
	
	public enum Comparador{
		IGUAL("="),
		DIFERENTE("!="),
		MAIOR(">"),
		MENOR("<"),
		MAIOR_IGUAL(">="),
		MENOR_IGUAL("<="),
		IN("IN"),
		NOT_IN("NOT IN"),
		IS_NULL("IS NULL"),
		NOT_IS_NULL("IS NOT NULL");
		
		private String valor;
		
		private Comparador(String comparador) {
			this.valor = comparador;
		}
		public String toString() {
			return valor;
		}
	}
	
	private String valor1;
	private String valor2;
	private Comparador comparador;
	private Operador operador;
	private Condicao[] condicoes;
	
	/**
	 * True for leaf conditions built by the comparator constructors; the Operador constructor sets
	 * it false, which makes toString join the children instead of the operands.
	 */
	boolean valor = true;
	
	public Condicao(Comparador comparador, String valor1, String valor2) {
		this.valor1 = valor1;
		this.valor2 = valor2;
		this.comparador = comparador;
	}
	
	/**
	 * Condição IS NULL / IS NOTNULL
	 * 
	 * @param comparador
	 * @param valor1
	 */
	public Condicao (Comparador comparador, String valor1) {
		this.valor1 = valor1;
		this.valor2 = null;
		this.comparador = comparador;
	}
	
	public Condicao(Operador operador, Condicao... condicoes) {
		this.valor = false;
		this.condicoes = condicoes;
		this.operador = operador;
	}
	
	@Override
	public String toString() {
		if (valor) {
			if (valor2 != null)
				return "("+valor1 + " " + comparador + " " + valor2+")";
			else
				return "("+valor1 + " " + comparador + " " + ")";
		}else {
			// A compound condition needs at least one child, because the first one is read before
			// the loop; e.g. the tree in main prints ( (id_pai = 10) OR ( (id_pai = 10) OR (id_pai
			// = 10) ) OR (campoFilho IS NULL ) ).
			String str = "( " +condicoes[0] ;
			for (int i = 1; i < condicoes.length; i++) {
				str+=" "+operador+" "+condicoes[i];
			}
			str+=" )";
			return str;
		}
	}
	
	public static void main(String[] args) {
		Condicao c = new Condicao(Comparador.IGUAL, "id_pai", "10");
		Condicao d = new Condicao(Operador.OR, c, new Condicao(Operador.OR,c,c), new Condicao(Comparador.IS_NULL, "campoFilho"));
		System.out.println(d);
		System.out.println(c);
	}

}
