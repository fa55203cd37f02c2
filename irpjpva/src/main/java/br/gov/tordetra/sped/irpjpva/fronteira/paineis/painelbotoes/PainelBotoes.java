/*
 * Builds a small vertical column of buttons. The exclude button is always added and enabled, and
 * an include button above it is added and enabled only in the INCLUIR_EXCLUIR mode. The mode
 * string passed to the constructor is read once by initialize. The buttons are created lazily by
 * their getters, so each getter returns the same instance on every call.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelbotoes;

import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class PainelBotoes extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final String INCLUIR_EXCLUIR = "INCLUIR_EXCLUIR";

	public static final String EXCLUIR = "EXCLUIR";

	protected JButtonVep btnIncluirNovoRegistro = null;

	protected JButtonVep btnExcluirRegistro = null;

	protected String table = null;

	public PainelBotoes(String table) {
		super();
		this.table = table;
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBag = new GridBagLayout();
		this.setLayout(gridBag);
		this
				.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
						10));
		GridBagConstraints constraintsBtnIncluirRegistro = new java.awt.GridBagConstraints();
		constraintsBtnIncluirRegistro.gridx = 0;
		// Rows 10 and 20 only set the order, because GridBagLayout gives empty rows no height, so
		// include sits directly above exclude.
		constraintsBtnIncluirRegistro.gridy = 10;
		constraintsBtnIncluirRegistro.fill = java.awt.GridBagConstraints.NONE;
		GridBagConstraints constraintsBtnExcluirRegistro = new java.awt.GridBagConstraints();
		constraintsBtnExcluirRegistro.gridx = 0;
		constraintsBtnExcluirRegistro.gridy = 20;
		constraintsBtnExcluirRegistro.fill = java.awt.GridBagConstraints.NONE;
		constraintsBtnExcluirRegistro.insets = new java.awt.Insets(5, 0, 0, 0);

		// The == test compares references, so a string built at runtime with the same text as
		// INCLUIR_EXCLUIR does not match.
		if (table == PainelBotoes.INCLUIR_EXCLUIR) {
			this.add(this.getBtnIncluir(), constraintsBtnIncluirRegistro);
			ativarBotaoIncluirRegistro(true);
		}

		// With no include button above it, the 5-pixel gap is dropped; any other mode value keeps
		// the gap.
		if (table == PainelBotoes.EXCLUIR) {
			constraintsBtnExcluirRegistro.insets = new java.awt.Insets(0, 0, 0,
					0);
		}

		this.add(this.getBtnExcluir(), constraintsBtnExcluirRegistro);
		ativarBotaoExcluirRegistro(true);
	}

	public JButtonVep getBtnIncluir() {
		if (btnIncluirNovoRegistro == null) {
			btnIncluirNovoRegistro = new JButtonVep("", null);
			btnIncluirNovoRegistro.setName("btnIncluirNovoRegistro");
		}
		return btnIncluirNovoRegistro;
	}

	public JButtonVep getBtnExcluir() {
		if (btnExcluirRegistro == null) {
			btnExcluirRegistro = new JButtonVep("", null);
			btnExcluirRegistro.setName("btnExcluirRegistro");
		}
		return btnExcluirRegistro;
	}

	public void ativarBotaoIncluirRegistro(boolean ativar) {
		getBtnIncluir().setEnabled(ativar);
	}

	public void ativarBotaoExcluirRegistro(boolean ativar) {
		getBtnExcluir().setEnabled(ativar);
	}
}
