package br.gov.tordetra.sped.piscofinspva.edicao.componente;

/**
 * Medidas da janela de opções de um JEditColecaoTabularSwixml2: largura da janela, das colunas de
 * código e de descrição, e o deslocamento da janela em relação ao campo.
 */
public class ConfiguradorJEditColecaoTabularSwixml2 {

	private final int larguraJanela;
	private final int larguraCodigo;
	private final int larguraDescricao;
	private final int deslocamentoX;
	private final int deslocamentoY;

	/**
	 * Values are stored as given, with no check of sign or range. JEditColecaoTabularSwixml2 only
	 * keeps a reference to this holder.
	 */
	public ConfiguradorJEditColecaoTabularSwixml2(int larguraJanela, int larguraCodigo, int larguraDescricao,
			int deslocamentoX, int deslocamentoY) {
		this.larguraJanela = larguraJanela;
		this.larguraCodigo = larguraCodigo;
		this.larguraDescricao = larguraDescricao;
		this.deslocamentoX = deslocamentoX;
		this.deslocamentoY = deslocamentoY;
	}

	public int getLarguraJanela() {
		return larguraJanela;
	}

	public int getLarguraCodigo() {
		return larguraCodigo;
	}

	public int getLarguraDescricao() {
		return larguraDescricao;
	}

	public int getDeslocamentoX() {
		return deslocamentoX;
	}

	public int getDeslocamentoY() {
		return deslocamentoY;
	}
}
