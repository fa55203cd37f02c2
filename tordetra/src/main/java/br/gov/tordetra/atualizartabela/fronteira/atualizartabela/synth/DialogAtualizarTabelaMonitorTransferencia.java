/*
 * Same transfer monitor, except that it overrides criarPainelPadrao to return a
 * PainelPadraoComCabecalho. Every other behaviour, including threading and cancellation, is
 * inherited unchanged.
 */
package br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth;

import br.gov.tordetra.comum.swing.paineis.PainelPadrao;
import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoComCabecalho;

import javax.swing.JFrame;

/** Diálogo que acompanha a transferência das tabelas (aparência synth). */
public class DialogAtualizarTabelaMonitorTransferencia
		extends br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabelaMonitorTransferencia {

	private static final long serialVersionUID = 1L;

	public DialogAtualizarTabelaMonitorTransferencia(JFrame janelaPai, boolean modal) {
		super(janelaPai, modal);
	}

	/**
	 * The only difference from the parent dialog is which PainelPadrao subclass this factory
	 * method returns.
	 */
	@Override
	protected PainelPadrao criarPainelPadrao() {
		return new PainelPadraoComCabecalho();
	}
}
