/*
 * Shows a Yes/No dialog listing the accounting-professional signers passed in by the caller, and
 * records whether the user chose to go on. The dialog is modal or modeless depending on the
 * constructor argument. The constructor stores the list and runs init, which sizes and centers the
 * window, relabels the footer buttons, fills the help panel and builds the central panel. The
 * central panel wraps the list in a table model behind a TableSorter, shown in a striped,
 * single-selection JTable inside a scroll pane. Both button handlers hide and dispose the dialog
 * and set the confirmation flag, which the caller reads afterwards through
 * isOperacaoConfirmadaContadores.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ContadorAssinante;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

public class DialogContabilistasAssinantesNaoHabilitados extends JDialogPadrao {

	private static final long serialVersionUID = 135456546548495882L;
	private static final String TITULO_CONTADORES_NAO_QUALIFICADOS = "Assinantes profissionais de contabilidade inaptos";
	private static final String PAINEL_AJUDA_CONTADORES_NAO_QUALIFICADOS = "Baseado no cadastro do CFC - Conselho Federal de Contabilidade, os profissionais discriminados abaixo estão inaptos. Deseja prosseguir com a transmissão da ECD?";
	/**
	 * Created once by getTabela and reused; getPanelPrincipal and setarTableModel reach it only
	 * through that getter.
	 */
	private JTable tabela = null;
	private JScrollPane scrTabela = null;
	protected TableModelContadoresNaoQualificados tableModelContadoresNaoQualificados;
	protected TableSorter tableSorter;
	
	/**
	 * Read only to build the table model on the first getPanelPrincipal call; transient, so it is
	 * left out of the dialog's serialized form.
	 */
	private transient List<ContadorAssinante> contadoresAssinantesNaoQualificados;
	
	/**
	 * Starts false, and only btnOkClick sets it true, so any close that does not run btnOkClick
	 * leaves the answer as no.
	 */
	private boolean operacaoConfirmadaDialogContadores;  
	
	private JPanel pnlPrincipal = null;
	
	/**
	 * Construtor
	 * 
	 * @param janelaPai
	 * @param modal
	 * @param listaContadores
	 */
	public DialogContabilistasAssinantesNaoHabilitados(Frame janelaPai, boolean modal, List<ContadorAssinante> listaContadores) {
		super(janelaPai, modal);
		contadoresAssinantesNaoQualificados = listaContadores;
		operacaoConfirmadaDialogContadores = false;
		// init runs after the list is stored because getPanelPrincipal, reached from init, builds
		// the table model from that field.
		init();
	}
	
	/**
	 * Inicia as configurações do layout
	 * 
	 */
	private void init() {
		// Size is set before centering because setLocationRelativeTo positions the window using
		// its current size.
		setSize(900, 520);
		setLocationRelativeTo(getParent());

		setTitle(TITULO_CONTADORES_NAO_QUALIFICADOS);
		
		// Builds and attaches the central content before the border and background are applied;
		// the cast below requires the content pane to be a JPanel, otherwise it throws
		// ClassCastException.
		getJContentPane();
		((JPanel) getContentPane()).setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 3));

		// Cor de fundo do painel principal
		getContentPane().setBackground(new Color(248, 230, 201));
	}

	/**
	 * Configura o conteúdo do painel principal
	 * 
	 */
	private void getJContentPane() {
		
        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        // BOTH fill with weights of 1 lets the table panel take all extra space when the dialog
        // grows; gridy 1 puts it in row 1 of the central panel's grid.
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5,10,10,10);
        constraintsPnlPrincipal.weightx = 1;
        constraintsPnlPrincipal.weighty = 1.0D;
        constraintsPnlPrincipal.gridwidth = 1;
        constraintsPnlPrincipal.gridy = 1;
        
        // Turns the base dialog's OK/Cancel footer into a Yes/No question; the padding spaces
        // widen the No button.
        getPnlRodape().getBtnOk().setText("Sim");
        getPnlRodape().getBtnCancelar().setText("    Não    ");
        
        ajustarPnlAjuda();
        getPnlCentral().add(getPanelPrincipal(), constraintsPnlPrincipal);
	}
	
	private void ajustarPnlAjuda() {
		getPnlAjuda().setTitulo(TITULO_CONTADORES_NAO_QUALIFICADOS);
		getPnlAjuda().setTextoAjuda(PAINEL_AJUDA_CONTADORES_NAO_QUALIFICADOS);
	}
	
	/**
	 * Retorna a fonte Dialog com tamanho de 12 pixels
	 * 
	 */
	private Font obterFonte() {
		return new Font("Dialog", Font.PLAIN, 12);
	}
	
	/**
	 * Este método inicializa o painel central do dialogo
	 * 
	 */
	private JPanel getPanelPrincipal() {
        // Built only on the first call; later calls return the same panel, so setarTableModel runs
        // once.
        if (pnlPrincipal == null) {
			setarTableModel(contadoresAssinantesNaoQualificados);
       
			GridBagConstraints constraintsScrTabela = new GridBagConstraints();
			constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
			constraintsScrTabela.fill = GridBagConstraints.BOTH;
			constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
			// The scroll pane is the only component added, so gridy 5 and gridwidth 6 have no
			// neighbours; GridBagLayout gives empty rows and columns zero size, and the pane still
			// fills the panel.
			constraintsScrTabela.gridy = 5;
			constraintsScrTabela.gridx = 0;
			constraintsScrTabela.gridwidth = 6;
			constraintsScrTabela.weightx = 1;
			constraintsScrTabela.weighty = 1;
        
			GridBagConstraints constraintsTabela = new GridBagConstraints();
			constraintsTabela.fill = GridBagConstraints.BOTH;
			constraintsTabela.gridx = 0;
			constraintsTabela.gridy = 0;
			constraintsTabela.weightx = 1;
			constraintsTabela.weighty = 1;
			constraintsTabela.gridwidth = 1;
    
			// getScrTabela uses its argument only when it creates the pane, so the table becomes
			// the viewport view on this first call.
			scrTabela = getScrTabela(getTabela());
			scrTabela.getViewport().add(getTabela(), constraintsTabela);
       
			GridBagConstraints constraintsPnlBotoes = new GridBagConstraints();
			constraintsPnlBotoes.anchor = GridBagConstraints.LINE_START;
			constraintsPnlBotoes.insets = new Insets(5, 5, 5, 5);
			constraintsPnlBotoes.gridy = 6;
			constraintsPnlBotoes.gridx = 0;
			constraintsPnlBotoes.gridwidth = 4;
        
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
    
			pnlPrincipal.add(scrTabela, constraintsScrTabela);
        }
		return pnlPrincipal;
	}
	
	/**
	 * Retorna o scrollpane contendo a tabela.
	 * 
	 * @param view
	 * @return
	 */
	protected JScrollPane getScrTabela(Component view) {
		// Lazily created; on later calls the view argument is ignored and the existing pane is
		// returned.
		if (scrTabela == null) {
			scrTabela = new JScrollPane();
			scrTabela.setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 1));
			scrTabela.setViewportView(view);
		}
		return scrTabela;
	}

	/**
	 * Retorna a tabela configurada para ser utilizada. Caso ainda não tenha sido criada, será criada no primeiro
	 * método
	 * 
	 * @return JTable
	 */
	protected JTable getTabela() {
		if (tabela == null) {
			tabela = new JTable() {
				private static final long serialVersionUID = 1L;

				// Cores alternadas para as linhas
				private Color color1 = new Color(14321973);
				private Color color2 = new Color(16764057);

				@Override
				public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
					Component c = super.prepareRenderer(renderer, row, column);
					// Colors each cell by the parity of its row: row 0 gets color1, row 1 color2,
					// row 2 color1 again. Because every cell's background is overwritten, selected
					// rows keep the stripe color as well.
					c.setBackground(row % 2 == 0 ? color1 : color2);
					return c;
				}
			};
			
			tabela.getTableHeader().setReorderingAllowed(false);
			tabela.getTableHeader().setResizingAllowed(true);
			tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tabela.setFont(obterFonte());
			// Função que permite que a cor de background da linha selecionada seja a mesma de seu background padrão
			getTabela().setSelectionBackground(getTabela().getBackground());
		}

		return tabela;
	}
	
	/**
	 * Instancia o table model dos contadores e seta na tabela do dialog para ser carregada
	 * 
	 */
	private void setarTableModel(List<ContadorAssinante> listaContadores) {
		TableModelContadoresNaoQualificados model = new TableModelContadoresNaoQualificados(listaContadores);
		tableModelContadoresNaoQualificados = model;
		// The JTable's model is the sorter wrapping the domain model, so the row indices the table
		// renders are those the sorter exposes.
		tableSorter = new TableSorter(tableModelContadoresNaoQualificados);		
		getTabela().getTableHeader().setResizingAllowed(true);
		getTabela().setModel(tableSorter);
		tableSorter.setTableHeader(getTabela().getTableHeader());

		// Requires the model to expose at least four columns, because getColumn throws on a
		// missing index. Each of the first four columns asks for 100 pixels.
		getTabela().getColumnModel().getColumn(0).setPreferredWidth(100);
		getTabela().getColumnModel().getColumn(1).setPreferredWidth(100);
		getTabela().getColumnModel().getColumn(2).setPreferredWidth(100);
		getTabela().getColumnModel().getColumn(3).setPreferredWidth(100);
		
	}


	/**
	 * Metodo chamado quando o botão "OK" é clicado.
	 */
	protected void btnOkClick() {
		// Hides and releases the window, then records the yes answer for
		// isOperacaoConfirmadaContadores to return.
		setVisible(false);
		dispose();
		operacaoConfirmadaDialogContadores = true;
	}
	
	/**
	 * Método chamado quando o botão "Cancelar" é pressionado.
	 */
	@Override
	protected void btnCancelarClick() {
		// Runs the base cancel behaviour first, then closes the dialog and sets the answer back to
		// false even if it was true before.
		super.btnCancelarClick();
		setVisible(false);
		dispose();
		operacaoConfirmadaDialogContadores = false;
	}

	/**
	 * Retorna se o usuário apertou OK
	 * @return boolean
	 */
	public boolean isOperacaoConfirmadaContadores() {
		return operacaoConfirmadaDialogContadores;
	}
	
}
