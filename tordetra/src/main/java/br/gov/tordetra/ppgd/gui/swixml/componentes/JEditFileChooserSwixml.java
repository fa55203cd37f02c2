/*
 * File path editor. A read-only text shows the path held by an EditAlfaModel, and a "..." button
 * opens a file chooser. The approved path is written to both the text and the Informacao, then
 * validated. Content changes from the Informacao redraw the text, and the enabled and read-only
 * states together decide whether the button works. isPopUpExibindo makes the button a toggle for
 * subclasses whose chooser can stay open.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import serpro.ppgd.gui.xbeans.PainelBotao;
import serpro.ppgd.negocio.Informacao;

/**
 * Escolha de arquivo (tag jEditFileChooserSwixml): o texto mostra o caminho, que a Informacao
 * guarda; o botão abre a janela de escolha. Subclasses trocam a janela (exibirPopUpOpcoes,
 * fecharPopUp, tornarPopUpFocusable) e o botão (getBtnPopUp).
 */
public class JEditFileChooserSwixml extends JEditCampoSwixml {

	private static final long serialVersionUID = 1L;

	protected JButton btnPopUp;
	/**
	 * True between exibirPopUpOpcoes and fecharPopUp; it decides whether a click opens or closes.
	 */
	protected boolean isPopUpExibindo;
	/**
	 * A copy of getInformacao, kept current by setInformacao.
	 */
	protected Informacao informacao;
	protected JTextField txtDescricao;

	public JEditFileChooserSwixml() {
		super(new EditAlfaModel());
		informacao = getInformacao();
	}

	@Override
	protected void buildComponente() {
		removeAll();
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(getTxtDescricao(), c);
		c.gridx = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		// The inset stays in c, so the message panel also gets the 2-pixel gap.
		c.insets = new Insets(0, 2, 0, 0);
		add(getBtnPopUp(), c);
		c.gridx = 2;
		add(new PainelBotao(getButtonMensagem()), c);
	}

	protected JTextField getTxtDescricao() {
		if (txtDescricao == null) {
			txtDescricao = new JTextField();
			// Not editable: the path changes only through the chooser or the Informacao.
			txtDescricao.setEditable(false);
		}
		return txtDescricao;
	}

	public JButton getBtnPopUp() {
		if (btnPopUp == null) {
			btnPopUp = new JButton("...");
			// Not focusable, so a click leaves keyboard focus where it was.
			btnPopUp.setFocusable(false);
			btnPopUp.getAccessibleContext().setAccessibleName("Procurar arquivo");
			btnPopUp.addActionListener(e -> {
				if (!isPopUpExibindo) {
					exibirPopUpOpcoes();
				} else {
					fecharPopUp();
				}
			});
		}
		return btnPopUp;
	}

	/** Abre a janela de escolha; o arquivo aprovado vai para o texto e a Informacao. */
	public void exibirPopUpOpcoes() {
		isPopUpExibindo = true;
		try {
			JFileChooser escolha = new JFileChooser();
			if (getInformacao() != null && !getInformacao().isVazio()) {
				escolha.setSelectedFile(new java.io.File(getInformacao().asString()));
			}
			// showOpenDialog is modal; on cancel nothing changes.
			if (escolha.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && escolha.getSelectedFile() != null) {
				String caminho = escolha.getSelectedFile().getPath();
				getTxtDescricao().setText(caminho);
				getInformacao().setConteudo(caminho);
				chamaValidacao();
			}
		} finally {
			// In finally, so the flag is cleared even if the chooser throws. With this modal
			// dialog, the button's close branch is reached only when a subclass leaves the flag
			// set.
			fecharPopUp();
		}
	}

	protected void tornarPopUpFocusable(boolean focusable) {
		getTxtDescricao().setFocusable(focusable);
	}

	protected void fecharPopUp() {
		isPopUpExibindo = false;
	}

	@Override
	public JComponent getComponenteEditor() {
		return getTxtDescricao();
	}

	@Override
	public void implementacaoPropertyChange(PropertyChangeEvent evento) {
		if (evento == null || Informacao.PROP_CONTEUDO.equals(evento.getPropertyName())) {
			String texto = getInformacao() == null ? "" : getInformacao().asString();
			// Compared first to avoid rewriting the text with the same value.
			if (!texto.equals(getTxtDescricao().getText())) {
				getTxtDescricao().setText(texto);
			}
		}
	}

	@Override
	protected void habilitadoPropertyChange(boolean habilitado) {
		setEnabled(habilitado);
	}

	@Override
	protected void readOnlyPropertyChange(boolean readOnly) {
		// The button works only when the field is editable and enabled; the text field stays
		// read-only either way.
		getBtnPopUp().setEnabled(!readOnly && isEnabled());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// For the button, read-only on the Informacao overrides enabled.
		getBtnPopUp().setEnabled(enabled && (getInformacao() == null || !getInformacao().isReadOnly()));
	}

	@Override
	protected JComponent getComponenteFonte() {
		return getTxtDescricao();
	}

	@Override
	public void setInformacao(Informacao nova) {
		super.setInformacao(nova);
		// Runs after the superclass, which already updated the required-field helper.
		informacao = nova;
	}
}
