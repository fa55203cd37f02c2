package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.ControleRelacionamentoContasReferenciais;

import java.awt.Frame;

/**
 * Diálogo (primeira versão) de mapeamento das contas contábeis para as contas referenciais; a
 * versão em uso é DialogRelacionamentoContasReferenciaisV2.
 */
public class DialogRelacionamentoContasReferenciais extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	public DialogRelacionamentoContasReferenciais(Frame janelaPai, ControleRelacionamentoContasReferenciais controle) {
		// Modal: while open, it blocks input to the parent frame.
		super(janelaPai, true);
		throw new UnsupportedOperationException("TODO");
	}
}
