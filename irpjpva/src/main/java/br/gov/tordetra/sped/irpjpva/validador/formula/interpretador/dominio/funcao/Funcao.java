package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chamada de função de uma fórmula: o texto como escrito, o valor (o texto, depois a tradução),
 * o tipo e os parâmetros. A ordem natural põe antes as funções com menos chamadas aninhadas.
 */
public class Funcao implements Comparable<Funcao> {

	/** Nome de função seguido de "(", sem letra, dígito ou "_" antes do nome. */
	private static final Pattern PADRAO_FUNCAO;

	static {
		// Joins every ETipoFuncao name into one alternation, e.g. "ABS|ARRED|…". A new enum
		// constant is counted without any change here.
		StringBuilder nomes = new StringBuilder();
		for (ETipoFuncao tipo : ETipoFuncao.values()) {
			if (nomes.length() > 0) {
				nomes.append('|');
			}
			nomes.append(tipo.name());
		}
		// The lookbehind stops a name inside a longer identifier from matching, so "XABS(" is not
		// counted as ABS. Case is ignored and spaces may precede "(", so "abs (" counts.
		PADRAO_FUNCAO = Pattern.compile("(?<![A-Za-z0-9_])(" + nomes + ")\\s*\\(", Pattern.CASE_INSENSITIVE);
	}

	private String texto;
	private String valor;
	private String textoCondicaoFormula;
	private ETipoFuncao tipo;
	private Formula formula;
	private List<Parametro> parametros = new ArrayList<Parametro>();
	private List<String> queriesDebug = new ArrayList<String>();

	public Funcao() {
	}

	public String getTexto() {
		return texto;
	}

	/** O texto da condição começa igual ao texto da função. */
	public void setTexto(String texto) {
		this.texto = texto;
		// Overwrites any earlier condition text, so call setTextoCondicaoFormula after setTexto,
		// never before.
		this.textoCondicaoFormula = texto;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getTextoCondicaoFormula() {
		return textoCondicaoFormula;
	}

	public void setTextoCondicaoFormula(String textoCondicaoFormula) {
		this.textoCondicaoFormula = textoCondicaoFormula;
	}

	public ETipoFuncao getTipo() {
		return tipo;
	}

	public void setTipo(ETipoFuncao tipo) {
		this.tipo = tipo;
	}

	public Formula getFormula() {
		return formula;
	}

	public void setFormula(Formula formula) {
		this.formula = formula;
	}

	public List<Parametro> getParametros() {
		return parametros;
	}

	public void setParametros(List<Parametro> parametros) {
		this.parametros = parametros;
	}

	public void addQueryDebug(String query) {
		queriesDebug.add(query);
	}

	public List<String> getQueriesDebug() {
		return queriesDebug;
	}

	/**
	 * Funções cujo parâmetro é uma expressão (e não um item de tabela).
	 */
	public boolean isFuncaoParametroExpressao() {
		// Only these types take an expression as parameter; every other type, or a null tipo,
		// gives false.
		return tipo == ETipoFuncao.ABS || tipo == ETipoFuncao.ARRED || tipo == ETipoFuncao.CREDITO
				|| tipo == ETipoFuncao.DEBITO || tipo == ETipoFuncao.T_DRE || tipo == ETipoFuncao.TAMANHO;
	}

	/**
	 * Quantas chamadas de função ainda há no valor (ou no texto, se não há valor), a própria incluída.
	 */
	public int getQtdeFuncoes() {
		// Once valor is set it is what gets counted, so the count falls as nested calls are
		// translated.
		String s = valor != null ? valor : texto;
		if (s == null) {
			return 0;
		}
		int qtd = 0;
		Matcher m = PADRAO_FUNCAO.matcher(s);
		// Each match is one call. For example, "ABS(ARRED(x, 2))" gives 2.
		while (m.find()) {
			qtd++;
		}
		return qtd;
	}

	@Override
	public int compareTo(Funcao o) {
		// Fewer calls come first, then shorter texto, with a null texto counting as length 0. The
		// order depends on valor, so it can change once translations are stored. Equal counts and
		// lengths compare as 0 even for different calls.
		int c = Integer.compare(getQtdeFuncoes(), o.getQtdeFuncoes());
		if (c == 0) {
			c = Integer.compare(texto == null ? 0 : texto.length(), o.texto == null ? 0 : o.texto.length());
		}
		return c;
	}

	@Override
	public String toString() {
		// The formula and the debug queries are left out of the text.
		return "Funcao [texto=" + texto + ", valor=" + valor + ", tipo=" + tipo + ", parametros=" + parametros + "]";
	}
}
