package br.gov.tordetra.vepxml.edicao.view.botao;

import javax.swing.Icon;
import javax.swing.JButton;

import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;

/** Botão de um painel de registros; decide se é exibido para o registro do painel. */
public abstract class JButtonVepAbstrato extends JButton {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setPainelExibicaoRegistro is called. PainelBotoes sets it before calling exibir.
	 */
	protected IPainelExibirRegistro painelExibirRegistro;

	public JButtonVepAbstrato() {
	}

	public JButtonVepAbstrato(String texto, Icon icone) {
		super(texto, icone);
	}

	public void setPainelExibicaoRegistro(IPainelExibirRegistro painelExibirRegistro) {
		this.painelExibirRegistro = painelExibirRegistro;
	}

	/** Se o botão deve aparecer no painel. */
	public abstract boolean exibir();
}
