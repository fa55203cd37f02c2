package br.gov.tordetra.comum.swing.paineis;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Rodapé das telas padrão: os botões OK e Cancelar à direita (GridBagLayout, colunas 1 e 2; a
 * coluna 0 é um espaço que empurra os botões). Quem usa registra nos botões as suas ações.
 */
public class PainelRodape extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton btnOk = new JButton("OK");
	private final JButton btnCancelar = new JButton("Cancelar");

	public PainelRodape() {
		super(new GridBagLayout());
		// Empty filler in column 0 with all the horizontal weight. It absorbs the extra width and
		// pushes OK and Cancelar to the right.
		GridBagConstraints espaco = new GridBagConstraints();
		espaco.gridx = 0;
		espaco.gridy = 0;
		espaco.weightx = 1.0;
		espaco.fill = GridBagConstraints.HORIZONTAL;
		add(new JPanel(), espaco);

		btnOk.setName("btnOk");
		GridBagConstraints ok = new GridBagConstraints();
		ok.gridx = 1;
		ok.gridy = 0;
		ok.insets = new Insets(5, 5, 5, 5);
		add(btnOk, ok);

		btnCancelar.setName("btnCancelar");
		GridBagConstraints cancelar = new GridBagConstraints();
		cancelar.gridx = 2;
		cancelar.gridy = 0;
		cancelar.insets = new Insets(5, 5, 5, 5);
		add(btnCancelar, cancelar);
	}

	public JButton getBtnOk() {
		return btnOk;
	}

	public JButton getBtnCancelar() {
		return btnCancelar;
	}

	/**
	 * Adds a listener without removing earlier ones, so registering twice makes the action run
	 * twice.
	 */
	public void registrarAcaoBotaoOk(ActionListener acao) {
		btnOk.addActionListener(acao);
	}

	public void registrarAcaoBotaoCancelar(ActionListener acao) {
		btnCancelar.addActionListener(acao);
	}
}
