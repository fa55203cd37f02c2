/*
 * Shows the user's messages in a single-selection table inside the standard dialog frame and saves
 * which ones were read when OK is pressed. The constructor runs initialize, which builds the
 * content through getJContentPane; getPnlPrincipal then fetches the messages from the controller
 * factory and hands them to setarTableModel. That method installs the model and binds Enter and
 * the left double-click to exibirMsg, which shows the message text and sets column 0 of its row to
 * TRUE. btnOkClick then reads foiLida on the model's list and writes the read codes to the
 * application configuration.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.mensagensusuario;

import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.mensagensusuario.MensagemUsuario;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.mensagensusuario.TableModelMensagensUsuario;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.mensagensusuario.IControleMensagensUsuario;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

public class DialogMensagensUsuario extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JPanel pnlPrincipal = null;

	private JTable tabela = null;

	private JScrollPane scrTabela = null;

	protected TableModelMensagensUsuario tableModel;

	/**
	 * The modal flag and parent frame go to JDialogPadrao; all content is built here through
	 * initialize, so the message list is fetched once, during construction.
	 */
	public DialogMensagensUsuario(JFrame janelaPai, boolean modal) {
		super(janelaPai, modal);
		initialize();
	}

	private void initialize() {
		// Centering on the parent happens after the size is set, so the 600 by 390 size is what
		// gets centered.
		this.setSize(600, 390);
		this.setLocationRelativeTo(this.getParent());
		this.setTitle(TitulosFronteira.MENSAGENS_USUARIO.getTitulo());
		getJContentPane();
	}

	/**
	 * Builds the content rather than returning it: the message panel goes into a grid cell
	 * spanning two columns at row 1, the help panel gets this dialog's title and help text, and
	 * the footer's Cancel button is hidden.
	 */
	private void getJContentPane() {
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
		constraintsPnlPrincipal.weightx = 1.0D;
		constraintsPnlPrincipal.weighty = 1.0D;
		constraintsPnlPrincipal.gridwidth = 2;
		constraintsPnlPrincipal.gridy = 1;

		jContentPane = (JPanel) this.getContentPane();
		jContentPane.setSize(new Dimension(351, 214));

		jContentPane.add(getPnlPrincipal(), constraintsPnlPrincipal);

		ajustarPnlAjuda();
		getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
		getPnlRodape().getBtnCancelar().setVisible(false);
	}

	private void ajustarPnlAjuda() {
		getPnlAjuda().setTitulo(TitulosFronteira.MENSAGENS_USUARIO.getTitulo());
		getPnlAjuda().setTextoAjuda(TitulosFronteira.MENSAGENS_USUARIO.getDescricaoAjuda());
	}

	/**
	 * Built lazily, so the controller is asked for the messages only on the first call; later
	 * calls return the same panel.
	 */
	private JPanel getPnlPrincipal() {
		if (pnlPrincipal == null) {
			GridBagConstraints constraintsScrTabela = new GridBagConstraints();
			constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
			constraintsScrTabela.fill = GridBagConstraints.BOTH;
			constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
			constraintsScrTabela.gridy = 5;
			constraintsScrTabela.gridx = 0;
			constraintsScrTabela.gridwidth = 4;
			constraintsScrTabela.weightx = 1.0;
			constraintsScrTabela.weighty = 1.0;

			GridBagConstraints constraintsTabela = new GridBagConstraints();
			constraintsTabela.fill = GridBagConstraints.BOTH;
			constraintsTabela.gridx = 0;
			constraintsTabela.gridy = 0;
			constraintsTabela.weightx = 1.0;
			constraintsTabela.weighty = 1.0;
			constraintsTabela.gridwidth = 1;

			IControleMensagensUsuario controleMensagensUsuario = 
				(IControleMensagensUsuario) FabricaControle.getSingleton().getServico(IControleMensagensUsuario.class);
			
			setarTableModel(controleMensagensUsuario.obterMensagensUsuario());
			scrTabela = getScrTabela(getTabela());
			scrTabela.getViewport().add(getTabela(), constraintsTabela);

			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
			pnlPrincipal.add(scrTabela, constraintsScrTabela);
			
			// This action hides and disposes the dialog, but the Cancel button was hidden in
			// getJContentPane, so the footer may not show it.
			getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
					dispose();
				}
			});
		}
		return pnlPrincipal;
	}

	/**
	 * The view is used only on the first call; once the scroll pane exists, the argument is
	 * ignored.
	 */
	protected JScrollPane getScrTabela(Component view) {
		if (scrTabela == null) {
			scrTabela = new JScrollPane();
			scrTabela.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			scrTabela.setViewportView(view);
		}
		return scrTabela;
	}

	protected JTable getTabela() {
		if (tabela == null) {
			tabela = new JTable();
			tabela.getTableHeader().setReorderingAllowed(false);
			tabela.getTableHeader().setResizingAllowed(true);
			tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return tabela;
	}

	/**
	 * The list is captured by the Enter action and the mouse listener, so row indexes from the
	 * table are used directly as indexes into this list.
	 */
	private void setarTableModel(final List<MensagemUsuario> listaMensagensUsuario) {
		TableModelMensagensUsuario model = new TableModelMensagensUsuario(listaMensagensUsuario);
		this.tableModel = model;
		getTabela().getTableHeader().setResizingAllowed(true);
		getTabela().setModel(tableModel);
		// Caps column 0 at 40 pixels; exibirMsg writes the read flag into this column.
		getTabela().getColumnModel().getColumn(0).setMaxWidth(40);

		final String ENTER = "ENTER";
		final KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Enter fire while the table or a component inside
		// it has focus, such as a cell editor.
		getTabela().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, ENTER);
		getTabela().getActionMap().put(ENTER, new EnterAction(listaMensagensUsuario));

		getTabela().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evento) {
				// Duplo clique na linha exibe a mensagem
				if (evento.getClickCount() == 2 && evento.getButton() == MouseEvent.BUTTON1) {
					int linha = getTabela().rowAtPoint(evento.getPoint());
					int coluna = getTabela().columnAtPoint(evento.getPoint());
					// Requiring column greater than 0 keeps double-clicks on the read-flag column
					// from opening the message; -1 from rowAtPoint means the click fell below the
					// last row.
					if (linha >= 0 && coluna > 0) {
						exibirMsg(linha, listaMensagensUsuario);
					}
				}
			}
		});
		
	}

	@Override
	protected void btnOkClick() {
		// Nothing is saved when the list is null or empty. For example, if messages with codes A
		// and C are read, the loop builds "A,C," and the trailing comma is cut to store "A,C". If
		// none are read, the empty string is stored.
		List<MensagemUsuario> listaMsg = tableModel.getListaMensagensUsuario();
		if (listaMsg != null && !listaMsg.isEmpty()) {
			String lidas = "";
			for (MensagemUsuario mensagemUsuario : listaMsg) {
				if (mensagemUsuario.foiLida()) {
					lidas = lidas.concat(mensagemUsuario.getItem().getCodigo()).concat(",");
				}
			}
			ConfiguracoesAplicacao.getSingleton().setMsgsLidas(lidas.length() == 0 ? lidas : lidas.substring(0, lidas.length() - 1));
			// Writes the configuration file right after updating the setting, so the read list
			// survives a restart.
			ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
		}
		this.setVisible(false);
	}

	@SuppressWarnings("serial")
	private class EnterAction extends AbstractAction {

		private List<MensagemUsuario> listaMensagensUsuario;

		public EnterAction(List<MensagemUsuario> listaMensagensUsuario) {
			this.listaMensagensUsuario = listaMensagensUsuario;
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			// Uses the dialog's table field; -1 means no row is selected, so nothing is shown.
			int row = tabela.getSelectedRow();
			if (row >= 0) {
				exibirMsg(row, listaMensagensUsuario);
			}
		}
	}

	/**
	 * Shows the description first and only then flags the row, so the flag is set only after the
	 * message has been displayed. Rows already read are not written again.
	 */
	private void exibirMsg(int linha, List<MensagemUsuario> listaMensagensUsuario) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(listaMensagensUsuario.get(linha).getItem().getDescricao());
		
		// marcar aquela q já foi lida
		if (!listaMensagensUsuario.get(linha).foiLida()) {
			getTabela().getModel().setValueAt(Boolean.TRUE, linha, 0);
		}
	}
	

}
