package br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth;

import br.gov.tordetra.comum.swing.paineis.PainelPadrao;
import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoComCabecalho;

import javax.swing.JFrame;

/** Diálogo que lista as tabelas desatualizadas para o usuário escolher as que atualiza (aparência synth). */
public class DialogAtualizarTabela extends br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela {

	private static final long serialVersionUID = 1L;

	public DialogAtualizarTabela(JFrame janelaPai, boolean modal) {
		super(janelaPai, modal);
	}

	@Override
	protected PainelPadrao criarPainelPadrao() {
		return new PainelPadraoComCabecalho();
	}
}
