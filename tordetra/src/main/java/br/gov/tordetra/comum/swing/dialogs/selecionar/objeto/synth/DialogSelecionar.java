package br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.synth;

import java.awt.Dialog;
import java.awt.Frame;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.comum.swing.paineis.PainelPadrao;
import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoComCabecalho;

/**
 * Diálogo (synth) que lista os objetos de um {@link TableModelGenerico} (ordenável pelo cabeçalho) e
 * devolve o escolhido: OK (ou duplo clique) guarda a seleção e fecha; Cancelar fecha sem seleção.
 * Igual ao diálogo de seleção padrão, com um {@link PainelPadraoComCabecalho} como painel de conteúdo.
 */
public class DialogSelecionar<T> extends br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.DialogSelecionar<T> {

	private static final long serialVersionUID = 1L;

	public DialogSelecionar(TableModelGenerico<T> model, Frame janelaPai, boolean modal, String titulo, String textoAjuda) {
		super(model, janelaPai, modal, titulo, textoAjuda);
	}

	public DialogSelecionar(TableModelGenerico<T> model, Dialog janelaPai, boolean modal, String titulo, String textoAjuda) {
		super(model, janelaPai, modal, titulo, textoAjuda);
	}

	/**
	 * Called from JDialogPadrao's constructor before DialogSelecionar's constructors run, so it
	 * must not touch their fields.
	 */
	@Override
	protected PainelPadrao criarPainelPadrao() {
		return new PainelPadraoComCabecalho();
	}
}
