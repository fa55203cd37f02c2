/*
 * Holds one parameter as two strings: texto, the parameter as written, and valor, its current
 * value. Formula.substituirItemTabela rewrites valor once items are resolved, and negacao is
 * carried along with both. contemFuncao searches valor against a broad list of function names,
 * while contemFuncaoPeriodo searches texto against the period functions only. Equality uses texto
 * alone.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.ETipoFuncao;

public class Parametro {

	private String texto;
	private String valor;
	private String negacao;

	public Parametro() {
	}
	
	/**
	 * Sets only valor; texto and negacao stay null, so such a parameter equals any other whose
	 * texto is null.
	 */
	public Parametro(String valor) {
		this.valor = valor;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
	
	public String getNegacao() {
		return negacao;
	}

	public void setNegacao(String negacao) {
		this.negacao = negacao;
	}

	public boolean contemFuncao() {
		if (this.getValor() == null) {
			return false;
		}
		// Upper-cases valor and tests whether it contains the toString text of any of 17
		// ETipoFuncao constants. It is a plain substring test, so a name counts anywhere in valor,
		// even inside a longer word.
		boolean ok = this.getValor().toUpperCase().contains(ETipoFuncao.PERIODO_ATUAL.toString())
				|| this.getValor().toUpperCase().contains(ETipoFuncao.PERIODO_POSTERIOR.toString())
				|| this.getValor().toUpperCase().contains(ETipoFuncao.PERIODO_ANTERIOR.toString())
				|| this.getValor().toUpperCase().contains(ETipoFuncao.PERIODO_PRIMEIRO.toString())
				|| this.getValor().toUpperCase().contains(ETipoFuncao.PERIODO_ULTIMO.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.EXISTE_PERIODO.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.SOMA.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.TRIBUTACAO.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.EXISTE.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.CONTAR.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.PREENCHIDO.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.TAMANHO.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.CREDITO.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.DEBITO.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.TRIMESTRE_TRIBUTACAO.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.MES.toString()) 
				|| this.getValor().toUpperCase().contains(ETipoFuncao.BAL_RED.toString());
		return ok;
	}
	
	public boolean contemFuncaoPeriodo() {
		if (this.getTexto() == null) {
			return false;
		}
		// Checks texto, not valor, and only against the six period constants from PERIODO_ATUAL to
		// EXISTE_PERIODO; a null texto gives false.
		boolean ok = this.getTexto().toUpperCase().contains(ETipoFuncao.PERIODO_ATUAL.toString())
				|| this.getTexto().toUpperCase().contains(ETipoFuncao.PERIODO_POSTERIOR.toString())
				|| this.getTexto().toUpperCase().contains(ETipoFuncao.PERIODO_ANTERIOR.toString())
				|| this.getTexto().toUpperCase().contains(ETipoFuncao.PERIODO_PRIMEIRO.toString())
				|| this.getTexto().toUpperCase().contains(ETipoFuncao.PERIODO_ULTIMO.toString()) 
				|| this.getTexto().toUpperCase().contains(ETipoFuncao.EXISTE_PERIODO.toString());
		return ok;
	}

	/**
	 * As in Item, hashing and equality use texto only, so two parameters with equal texto but
	 * different valor are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((texto == null) ? 0 : texto.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Parametro other = (Parametro) obj;
		if (texto == null) {
			if (other.texto != null) {
				return false;
			}
		} else if (!texto.equals(other.texto)) {
			return false;
		}
		return true;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Parametro [texto=");
		builder.append(texto);
		builder.append(", valor=");
		builder.append(valor);
		builder.append(", negacao=");
		builder.append(negacao);
		builder.append("]");
		return builder.toString();
	}
	

}
