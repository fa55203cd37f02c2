/*
 * A Swing editor for a code picked from a table of options. Typing the code and then pressing
 * Enter or leaving the field, or clicking a row in the popup opened by the button, goes through
 * transferirCodigo. That method sets the description and stores the trimmed code in the
 * Informacao. Changes that reach the Informacao from outside arrive through
 * implementacaoPropertyChange, which calls atualizarTela to redraw both fields. The atualizando
 * flag stops these two paths from calling each other in a loop. chamaValidacao adds a check that a
 * filled code exists in the options.
 */
package br.gov.tordetra.ppgd.gui.componentes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.ElementoTabela;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Escolha de um código numa tabela de opções (coluna 0 código, coluna 1 descrição): o código é
 * digitado ou escolhido na lista aberta pelo botão, e a descrição aparece ao lado. A Informacao
 * guarda o código. Um código preenchido que não está nas opções é inválido.
 */
public class JEditColecaoTabular extends JEditCampo {

	private static final long serialVersionUID = 1L;

	public static final String MENSAGEM_CODIGO_INEXISTENTE = "Código inexistente na tabela de opções.";

	private JTextField txtCodigo;
	private JTextField txtDescricao;
	private JButton btnOpcoes;
	private ITableModelColecaoTabular tableModelOpcoes;
	private double proporcaoCodigo;
	private int incrementoTamanhoFonte;
	/**
	 * Reentrancy guard shared by transferirCodigo and atualizarTela. It is true only while one of
	 * them is writing to the fields or to the Informacao.
	 */
	private boolean atualizando;

	public JEditColecaoTabular() {
		// Starts with no options, and the code field takes 0.2 of the width.
		this(null, 0.2d);
	}

	/**
	 * @param tableModelOpcoes as opções
	 * @param proporcaoCodigo a fração da largura que o código ocupa (o resto vai para a descrição)
	 */
	public JEditColecaoTabular(ITableModelColecaoTabular tableModelOpcoes, double proporcaoCodigo) {
		super(new EditAlfaModel());
		// A value outside the open range (0, 1) becomes 0.2. For example, 1.5 or 0 gives 0.2.
		this.proporcaoCodigo = proporcaoCodigo <= 0 || proporcaoCodigo >= 1 ? 0.2d : proporcaoCodigo;
		buildComponente();
		// This must run after buildComponente: atualizarTela does nothing while txtCodigo is still
		// null.
		setTableModelOpcoes(tableModelOpcoes);
	}

	@Override
	protected void buildComponente() {
		removeAll();
		setLayout(new GridBagLayout());
		// While proporcaoCodigo still holds its default 0, this falls back to 0.2.
		double fracao = proporcaoCodigo <= 0 ? 0.2d : proporcaoCodigo;
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 0;
		c.gridx = 0;
		c.weightx = fracao;
		add(getTxtCodigo(), c);
		c.gridx = 1;
		// Extra width is split by these weights. With 0.2, the code field gets 20% and the
		// description gets 80%.
		c.weightx = 1 - fracao;
		c.insets = new Insets(0, 2, 0, 0);
		add(getTxtDescricao(), c);
		c.gridx = 2;
		c.weightx = 0;
		// The button and the message panel keep their preferred size.
		c.fill = GridBagConstraints.NONE;
		add(getBtnOpcoes(), c);
		c.gridx = 3;
		add(new serpro.ppgd.gui.xbeans.PainelBotao(getButtonMensagem()), c);
	}

	public JTextField getTxtCodigo() {
		if (txtCodigo == null) {
			txtCodigo = new JTextField();
			// The 30-pixel minimum keeps the code visible when the layout is squeezed.
			txtCodigo.setMinimumSize(new Dimension(30, txtCodigo.getPreferredSize().height));
			txtCodigo.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					// A temporary focus loss, such as switching windows, neither commits nor
					// validates.
					if (!e.isTemporary()) {
						transferirCodigo();
						chamaValidacao();
					}
				}
			});
			// Enter commits the code without running validation.
			txtCodigo.addActionListener(e -> transferirCodigo());
		}
		return txtCodigo;
	}

	public JTextField getTxtDescricao() {
		if (txtDescricao == null) {
			txtDescricao = new JTextField();
			txtDescricao.setEditable(false);
			txtDescricao.setFocusable(false);
		}
		return txtDescricao;
	}

	protected JButton getBtnOpcoes() {
		if (btnOpcoes == null) {
			btnOpcoes = new JButton("...");
			// Because the button cannot take focus, clicking it does not fire the code field's
			// focusLost.
			btnOpcoes.setFocusable(false);
			btnOpcoes.setMargin(new Insets(0, 2, 0, 2));
			btnOpcoes.getAccessibleContext().setAccessibleName("Exibir opções");
			btnOpcoes.addActionListener(e -> exibirOpcoes());
		}
		return btnOpcoes;
	}

	/** Abre, sob o campo, a lista das opções; um clique escolhe o código. */
	protected void exibirOpcoes() {
		if (tableModelOpcoes == null || !isEnabled()) {
			return;
		}
		final JPopupMenu popup = new JPopupMenu();
		final JTable tabela = new JTable(tableModelOpcoes);
		tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabela.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int linha = tabela.rowAtPoint(e.getPoint());
				if (linha >= 0) {
					// convertRowIndexToModel maps the clicked view row back to the model row, so
					// the choice is right even when the table is sorted.
					Object codigo = tableModelOpcoes.getValueAt(tabela.convertRowIndexToModel(linha), 0);
					getTxtCodigo().setText(codigo == null ? "" : codigo.toString());
					transferirCodigo();
					popup.setVisible(false);
					chamaValidacao();
				}
			}
		});
		JScrollPane rolagem = new JScrollPane(tabela);
		// The width is at least 300. The height is 20 plus one row height per option, with at
		// least one row and a cap of 200. For example, with 16-pixel rows, 5 options give 100 and
		// 20 options give 200.
		rolagem.setPreferredSize(new Dimension(Math.max(getWidth(), 300), Math.min(200, 20 + tabela.getRowHeight() * Math.max(1, tableModelOpcoes.getRowCount()))));
		popup.add(rolagem);
		popup.show(this, 0, getHeight());
	}

	public ITableModelColecaoTabular getTableModelOpcoes() {
		return tableModelOpcoes;
	}

	/** Troca as opções e atualiza a descrição exibida. */
	public void setTableModelOpcoes(ITableModelColecaoTabular tableModelOpcoes) {
		this.tableModelOpcoes = tableModelOpcoes;
		atualizarTela();
	}

	/** A linha das opções para o código atual, ou null. */
	public ElementoTabela getElementoSelecionado() {
		// This returns null when there are no options, no Informacao, or an empty code.
		if (tableModelOpcoes == null || getInformacao() == null || getInformacao().isVazio()) {
			return null;
		}
		return tableModelOpcoes.getRow(getInformacao().asString(), 0);
	}

	private void transferirCodigo() {
		// This returns early when called again through the property-change event that setConteudo
		// fires.
		if (getInformacao() == null || atualizando || txtCodigo == null) {
			return;
		}
		atualizando = true;
		try {
			// a descrição do código novo já está à vista quando os observadores do campo são avisados
			ElementoTabela elemento = tableModelOpcoes == null ? null : tableModelOpcoes.getRow(txtCodigo.getText().trim(), 0);
			getTxtDescricao().setText(elemento == null || elemento.getConteudo(1) == null ? "" : elemento.getConteudo(1));
			getInformacao().setConteudo(txtCodigo.getText().trim());
		} finally {
			// Resetting in finally means a failing lookup or setConteudo never leaves the flag
			// stuck at true.
			atualizando = false;
		}
		// This rewrites the code field with what the Informacao now holds.
		atualizarTela();
	}

	private void atualizarTela() {
		if (txtCodigo == null || atualizando) {
			return;
		}
		atualizando = true;
		try {
			String codigo = getInformacao() == null ? "" : getInformacao().asString();
			// The text is set only when it differs, so the caret and document listeners are not
			// disturbed for no change.
			if (!codigo.equals(txtCodigo.getText())) {
				txtCodigo.setText(codigo);
			}
			ElementoTabela elemento = getElementoSelecionado();
			String descricao = elemento == null ? null : elemento.getConteudo(1);
			getTxtDescricao().setText(descricao == null ? "" : descricao);
			// Placing the caret at 0 shows a long description from its start.
			getTxtDescricao().setCaretPosition(0);
		} finally {
			atualizando = false;
		}
	}

	/** Se um código preenchido precisa estar entre as opções. */
	protected boolean isValidarCodigoNasOpcoes() {
		// Subclasses return false to accept codes that are not in the options.
		return true;
	}

	@Override
	public synchronized boolean chamaValidacao() {
		// The typed text reaches the Informacao first, so validation sees the current code.
		transferirCodigo();
		boolean valido = super.chamaValidacao();
		// An empty code passes. A filled code is rejected only if it is missing from column 0, the
		// base validation has passed, and validation is on.
		if (valido && isValidar() && isValidarCodigoNasOpcoes() && tableModelOpcoes != null && getInformacao() != null
				&& !getInformacao().isVazio() && !tableModelOpcoes.existe(getInformacao().asString(), 0)) {
			exibirRetornoValidacao(new RetornoValidacao(RetornoValidacao.ERRO, MENSAGEM_CODIGO_INEXISTENTE));
			return false;
		}
		return valido;
	}

	@Override
	public void implementacaoPropertyChange(PropertyChangeEvent evento) {
		// A null event also forces a redraw.
		if (evento == null || Informacao.PROP_CONTEUDO.equals(evento.getPropertyName())) {
			atualizarTela();
		}
	}

	@Override
	protected void habilitadoPropertyChange(boolean habilitado) {
		setEnabled(habilitado);
	}

	@Override
	protected void readOnlyPropertyChange(boolean readOnly) {
		getTxtCodigo().setEditable(!readOnly);
		// This uses the same rule as setEnabled: the button is active only when the component is
		// both enabled and editable, whichever method runs last.
		getBtnOpcoes().setEnabled(!readOnly && isEnabled());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getTxtCodigo().setEnabled(enabled);
		getTxtDescricao().setEnabled(enabled);
		getBtnOpcoes().setEnabled(enabled && getTxtCodigo().isEditable());
	}

	@Override
	public JComponent getComponenteEditor() {
		return getTxtCodigo();
	}

	@Override
	public JComponent getComponenteFoco() {
		return getTxtCodigo();
	}

	@Override
	public void setEstiloFonte(int estilo) {
		aplicarFonte(getTxtCodigo(), estilo, 0);
		aplicarFonte(getTxtDescricao(), estilo, 0);
	}

	@Override
	public void setIncrementoTamanhoFonte(int incremento) {
		// The font change is applied as the difference from the previous increment, so repeated
		// calls do not add up. For example, setting 2 and then 3 changes the size by +2 and then
		// +1.
		int delta = incremento - incrementoTamanhoFonte;
		aplicarFonte(getTxtCodigo(), getTxtCodigo().getFont().getStyle(), delta);
		aplicarFonte(getTxtDescricao(), getTxtDescricao().getFont().getStyle(), delta);
		incrementoTamanhoFonte = incremento;
	}

	@Override
	public int getIncrementoTamanhoFonte() {
		return incrementoTamanhoFonte;
	}
}
