package br.gov.tordetra.comum.nucleo.interacaousuario;

/** Opção escolhida (valor do JOptionPane) e se a pergunta deve ser feita de novo. */
public class RetornoSelecaoComMarcadorDeNaoPerguntarNovamente {

	/**
	 * Holds a JOptionPane option value. An unset instance reads 0, which equals
	 * JOptionPane.YES_OPTION.
	 */
	private int opcao;
	/**
	 * Defaults to false until set.
	 */
	private boolean perguntarNovamente;

	public int getOpcao() {
		return opcao;
	}

	public void setOpcao(int opcao) {
		this.opcao = opcao;
	}

	public boolean isPerguntarNovamente() {
		return perguntarNovamente;
	}

	public void setPerguntarNovamente(boolean perguntarNovamente) {
		this.perguntarNovamente = perguntarNovamente;
	}
}
