package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoSemCabecalho;

/**
 * Painel de edição sem cabeçalho com rodapé de botões: o painel central contém o
 * PainelRegistroComScroll e o rodapé é o terceiro componente.
 */
public class PainelEditarDadosSemCabecalhoComBotoes extends PainelPadraoSemCabecalho {

	private static final long serialVersionUID = 1L;

	protected IPainelExibirRegistro painelExibirRegistro;

	public PainelEditarDadosSemCabecalhoComBotoes(IPainelExibirRegistro painelExibirRegistro) {
		this.painelExibirRegistro = painelExibirRegistro;
	}

	public IPainelExibirRegistro getPnlRegistro() {
		return painelExibirRegistro;
	}
}
