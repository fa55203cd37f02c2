/*
 * Describes one column used by formula queries: independent flags for key, number, signed number,
 * date and dynamic table, plus decimal places. toString gives the qualified "tabela.nome" form.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio;

/**
 * Coluna de uma tabela (registro) usada nas consultas das fórmulas, com o tipo do campo no descritor.
 */
public class Coluna {

	private String tabela;
	private String nome;
	/**
	 * The flags default to false and casasDecimais to 0. Setting one flag never changes another,
	 * so numericoComSinal can be true while numerico is false.
	 */
	private boolean pk;
	private boolean numerico;
	private boolean numericoComSinal;
	private boolean data;
	private boolean tabelaDinamica;
	private int casasDecimais;

	public Coluna() {
	}

	public String getTabela() {
		return tabela;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public boolean isPk() {
		return pk;
	}

	public void setPk(boolean pk) {
		this.pk = pk;
	}

	public boolean isNumerico() {
		return numerico;
	}

	public void setNumerico(boolean numerico) {
		this.numerico = numerico;
	}

	public boolean isNumericoComSinal() {
		return numericoComSinal;
	}

	public void setNumericoComSinal(boolean numericoComSinal) {
		this.numericoComSinal = numericoComSinal;
	}

	public boolean isData() {
		return data;
	}

	public void setData(boolean data) {
		this.data = data;
	}

	public boolean isTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(boolean tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	public int getCasasDecimais() {
		return casasDecimais;
	}

	public void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
	}

	@Override
	public String toString() {
		// An unset part prints as "null", for example "null.VALOR" when tabela was never set.
		return tabela + "." + nome;
	}
}
