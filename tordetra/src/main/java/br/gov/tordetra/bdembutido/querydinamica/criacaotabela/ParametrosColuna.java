package br.gov.tordetra.bdembutido.querydinamica.criacaotabela;

/** Descrição de uma coluna de tabela, devolvida por IGerenteBancoEmbutido.getColunas. */
public class ParametrosColuna {

	private String nome;

	/** O tipo como o servidor o nomeia (VARCHAR, INT, DATE...). */
	private String tipo;

	private int tamanho;

	private boolean anulavel;

	/**
	 * The empty constructor leaves nome and tipo null, tamanho 0 and anulavel false, with no
	 * setters to change them.
	 */
	public ParametrosColuna() {
	}

	public ParametrosColuna(String nome, String tipo, int tamanho, boolean anulavel) {
		this.nome = nome;
		this.tipo = tipo;
		this.tamanho = tamanho;
		this.anulavel = anulavel;
	}

	public String getNome() {
		return nome;
	}

	public String getTipo() {
		return tipo;
	}

	public int getTamanho() {
		return tamanho;
	}

	public boolean isAnulavel() {
		return anulavel;
	}
}
