/*
 * Models one formula being interpreted: its source texto, an optional periodo and parent id, the
 * destino that receives its result, and the message and type attached to it. Parsing code fills
 * itens and funcoes as it finds table items and functions, stores the validated and translated
 * texts, and sets flags when SE or CASO commands appear. substituirItemTabela then writes an
 * item's resolved value into each function parameter whose texto mentions that item. toString
 * dumps items, functions and the translated formula for debugging.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.Funcao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Formula {
	private DestinoFormula destino;
	private String texto;
	private String mensagem;

	private String formulaValidada;

	private String formulaTraduzida;
	private String periodo;
	private Long idPai;
	private boolean comandoSE;
	private boolean comandoCASO;

	/**
	 * Insertion-ordered set. Item equality compares only texto, so adding a second item with the
	 * same texto keeps the first one and drops the new one.
	 */
	private Set<Item> itens;

	private String tipoFormula;

	private Set<Item> itensParaOrdenacao;

	/**
	 * A HashMap keyed by a caller-chosen string, so iteration order, and with it the order of
	 * getFuncoesList(), is not insertion order.
	 */
	private Map<String, Funcao> funcoes;

	public Formula(final String texto, final String periodo) {
		this.texto = texto;
		this.itens = new LinkedHashSet<Item>();
		this.itensParaOrdenacao = new LinkedHashSet<Item>();
		this.periodo = periodo;
		this.funcoes = new HashMap<String, Funcao>();
	}

	public Formula(final String texto, final String periodo, final DestinoFormula destino) {
		this(texto, periodo);
		this.destino = destino;
	}

	public Formula(final String texto, final Long idPai, final String periodo, final DestinoFormula destino, final String mensagem) {
		this(texto, periodo);
		this.idPai = idPai;
		this.destino = destino;
		this.mensagem = mensagem;
	}

	/**
	 * Same as the other constructors but with no periodo, which stays null.
	 */
	public Formula(final String texto, final Long idPai, final DestinoFormula destino, final String mensagem) {
		this(texto, null);
		this.idPai = idPai;
		this.destino = destino;
		this.mensagem = mensagem;
	}

	public String getTipoFormula() {
		return tipoFormula;
	}

	public void setTipoFormula(String tipoFormula) {
		this.tipoFormula = tipoFormula;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(final String texto) {
		this.texto = texto;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(final String mensagem) {
		this.mensagem = mensagem;
	}

	public String getFormulaValidada() {
		return formulaValidada;
	}

	public void setFormulaValidada(final String formulaValidada) {
		this.formulaValidada = formulaValidada;
	}

	public String getPeriodo() {
		return periodo;
	}

	public void setPeriodo(final String periodo) {
		this.periodo = periodo;
	}

	public Long getIdPai() {
		return idPai;
	}

	/* Converte o valor recebido e o atribui ao idPai. */
	public void setIdPai(final String idPai) {
		// Long.valueOf throws NumberFormatException for text that is not a whole number, such as
		// "12a"; a null argument clears the id.
		this.idPai = idPai == null ? null : Long.valueOf(idPai);
	}

	public Set<Item> getItens() {
		return itens;
	}

	public void setItens(final Set<Item> itens) {
		this.itens = itens;
	}

	public void addItem(Item item) {
		this.itens.add(item);
	}

	public Set<Item> getItensParaOrdenacao() {
		return itensParaOrdenacao;
	}

	public void addItemParaOrdenacao(Item item) {
		itensParaOrdenacao.add(item);
	}

	public String getFormulaTraduzida() {
		return formulaTraduzida;
	}

	public void setFormulaTraduzida(final String formulaTraduzida) {
		this.formulaTraduzida = formulaTraduzida;
	}

	public boolean isComandoSE() {
		return comandoSE;
	}

	public void setComandoSE(final boolean comandoSE) {
		this.comandoSE = comandoSE;
	}

	public boolean isComandoCASO() {
		return comandoCASO;
	}

	public void setComandoCASO(final boolean comandoCASO) {
		this.comandoCASO = comandoCASO;
	}

	public Map<String, Funcao> getFuncoes() {
		return funcoes;
	}

	public List<Funcao> getFuncoesList() {
		return new ArrayList<Funcao>(this.getFuncoes().values());
	}

	/**
	 * Sorts by the natural order of Funcao. An ordem of "D" gives the reverse, any other value
	 * keeps ascending order, and a null ordem throws NullPointerException at equals.
	 */
	public List<Funcao> getFuncoesList(String ordem) {
		List<Funcao> c = new ArrayList<Funcao>(this.getFuncoes().values());
		Collections.sort(c);
		if (ordem.equals("D")) {
			Collections.reverse(c);
		}
		return c;
	}

	public void setFuncoes(final Map<String, Funcao> funcoes) {
		this.funcoes = funcoes;
	}

	/*
	 * Registra a função pela chave; uma chave já existente tem a função substituída.
	 */
	public void addFuncao(final String chave, final Funcao funcao) {
		this.funcoes.put(chave, funcao);
	}

	/*
	 * Substitui o texto do item em todos os parâmetros de todas as funções que utilizaram o item.
	 */
	public void substituirItemTabela(String textoItem, String valor) {
		List<Parametro> aux = null;
		Iterator<Parametro> parIterator = null;
		for (Map.Entry<String, Funcao> entry : this.getFuncoes().entrySet()) {
			Funcao f = entry.getValue();
			aux = f.getParametros();
			parIterator = aux.iterator();
			while (parIterator.hasNext()) {
				Parametro parametro = parIterator.next();
				// The match tests the parameter's texto, with both sides trimmed, but
				// StringUtils.substituirStr is applied to its valor with the untrimmed textoItem.
				// For example, texto "TAB.X " contains "TAB.X", so that parameter's valor is
				// rewritten.
				if (parametro.getTexto().trim().contains(textoItem.trim())) {
					parametro.setValor(StringUtils.substituirStr(parametro.getValor(), textoItem, valor));
				}
			}
		}
	}

	@Override
	public String toString() {
		// Builds a multi-line debug dump in this order: destino through its own toString, then
		// items, then functions, then the translated formula. A null destino prints as "null".
		final StringBuilder sb = new StringBuilder();
		sb.append("Destino: ");
		sb.append(this.destino).append("\n");
		sb.append(getItensToString()).append(getFuncoesToString());
		sb.append("\nFORMULA Traduzida: ").append(this.formulaTraduzida).append("\n\n");
		return sb.toString();
	}

	private String getItensToString() {
		final StringBuilder sb = new StringBuilder("Itens:\n");
		Iterator<Item> iterator = itens.iterator();
		while (iterator.hasNext()) {
			Item item = iterator.next();
			sb.append("{ ").append(item.getTexto()).append(" }");
			// Each item must have a Query, because its description and result value are printed.
			sb.append(" - { ").append(item.getQuery().getDescricao()).append(" } - { RESULTADO: ");
			sb.append(item.getQuery().getValor()).append(" }\n\n");
		}
		// An empty set still yields the header, followed by the system message for no table items.
		if (itens.isEmpty()) {
			sb.append(MensagensSistema.MSG_NAO_EXISTEM_ITENS_DE_TABELA.getMensagem());
		}
		return sb.toString();
	}

	private String getFuncoesToString() {
		final StringBuilder sb = new StringBuilder("\nFunções:\n");
		for (Map.Entry<String, Funcao> entry : this.funcoes.entrySet()) {
			Funcao f = entry.getValue();
			sb.append("{ ").append(f.getTexto()).append(" }");
			sb.append(" - { ").append(f.getValor()).append(" }\n\n");
			sb.append("Query(s) da função: ").append(f.getQueriesDebug()).append("\n\n");
		}
		if (this.funcoes.isEmpty()) {
			sb.append(MensagensSistema.MSG_NAO_EXISTEM_FUNCOES_DE_TABELA.getMensagem());
		}
		return sb.toString();
	}

	public DestinoFormula getDestino() {
		return destino;
	}

	public void setDestino(DestinoFormula destino) {
		this.destino = destino;
	}

}
