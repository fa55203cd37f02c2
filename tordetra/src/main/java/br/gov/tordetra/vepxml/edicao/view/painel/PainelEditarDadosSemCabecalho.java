/*
 * Keeps a record panel inside a PainelPadraoSemCabecalho without adding it as a child here.
 * Callers that place or use the panel get it back through getPnlRegistro.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoSemCabecalho;

/** Painel de edição sem cabeçalho: só o painel do registro. */
public class PainelEditarDadosSemCabecalho extends PainelPadraoSemCabecalho {

	private static final long serialVersionUID = 1L;

	protected IPainelExibirRegistro painelExibirRegistro;

	public PainelEditarDadosSemCabecalho(IPainelExibirRegistro painelExibirRegistro) {
		this.painelExibirRegistro = painelExibirRegistro;
	}

	public IPainelExibirRegistro getPnlRegistro() {
		return painelExibirRegistro;
	}
}
