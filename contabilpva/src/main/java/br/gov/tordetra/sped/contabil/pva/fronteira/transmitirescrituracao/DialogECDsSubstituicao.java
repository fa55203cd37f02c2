/*
 * Asks the user, in a Yes/No dialog, to confirm the ECDs listed in the given EcdSubstituida list,
 * and keeps the answer for the caller. The constructor stores the list, then init sizes and
 * centers the window, relabels the footer buttons, sets the help text and adds the central panel.
 * The first build of that panel wraps the list in TableModelEcdsSubstituicao behind a TableSorter,
 * shown in a striped, single-selection JTable inside a scroll pane. Yes and No both hide and
 * dispose the window; only Yes leaves operacaoConfirmada true, and isOperacaoConfirmada returns
 * it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.EcdSubstituida;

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

public class DialogECDsSubstituicao extends JDialogPadrao {

	private static final long serialVersionUID = 1330890278491125882L;
	private static final String TITULO_ECDS_PARA_SUBSTITUICAO = "Ecds para Confirmação de Substituição";
	private static final String AJUDA_ECDS_PARA_SUBSTITUICAO = "ECDs para Confirmação de Substituição recebidas na transmissão da ECD do contribuinte.";
	private JTable tabela = null;
	private JScrollPane scrTabela = null;
	protected TableModelEcdsSubstituicao tableModelEcds;
	protected TableSorter tableSorter;
	
	/**
	 * Consumed only when the central panel is first built; transient, so it is not serialized with
	 * the dialog.
	 */
	private transient List<EcdSubstituida> ecdsSubstituicao;
	
	/**
	 * False from construction; btnOkClick is the only place that sets it true.
	 */
	private boolean operacaoConfirmada;  
	
	private JPanel pnlPrincipal = null;
	
	/**
	 * Construtor
	 * 
	 * @param janelaPai
	 * @param modal
	 * @param listaEcds
	 */
	public DialogECDsSubstituicao(Frame janelaPai, boolean modal, List<EcdSubstituida> listaEcds) {
		super(janelaPai, modal);
		ecdsSubstituicao = listaEcds;
		operacaoConfirmada = false;
		// Called after the list is assigned because building the central panel inside init reads
		// ecdsSubstituicao.
		init();
	}
	
	/**
	 * Inicia as configurações do layout
	 * 
	 */
	private void init() {
		// The size must be in place before setLocationRelativeTo, which centers the window based
		// on its current dimensions.
		setSize(900, 520);
		setLocationRelativeTo(getParent());

		setTitle(TITULO_ECDS_PARA_SUBSTITUICAO);
		
		// Content is added first. The border cast that follows throws ClassCastException if the
		// content pane is not a JPanel.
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
        // Fill BOTH with weightx and weighty of 1 makes the table panel grow with the dialog in
        // row 1 of the central panel.
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5,10,10,10);
        constraintsPnlPrincipal.weightx = 1;
        constraintsPnlPrincipal.weighty = 1.0D;
        constraintsPnlPrincipal.gridwidth = 1;
        constraintsPnlPrincipal.gridy = 1;
        
        // Relabels the inherited OK/Cancel buttons as Yes/No; the surrounding spaces make the No
        // button wider.
        getPnlRodape().getBtnOk().setText("Sim");
        getPnlRodape().getBtnCancelar().setText("    Não    ");
        
        ajustarPnlAjuda();
        getPnlCentral().add(getPanelPrincipal(), constraintsPnlPrincipal);
	}
	
	private void ajustarPnlAjuda() {
		getPnlAjuda().setTitulo(TITULO_ECDS_PARA_SUBSTITUICAO);
		getPnlAjuda().setTextoAjuda(AJUDA_ECDS_PARA_SUBSTITUICAO);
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
        // Lazy single build, so the model is created from the list only once, no matter how often
        // the panel is requested.
        if (pnlPrincipal == null) {
			setarTableModel(ecdsSubstituicao);
       
			GridBagConstraints constraintsScrTabela = new GridBagConstraints();
			constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
			constraintsScrTabela.fill = GridBagConstraints.BOTH;
			constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
			// Row 5 and a span of 6 columns collapse to the whole panel, because GridBagLayout
			// gives zero size to the empty rows and columns around the only component.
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
    
			// On this first call the scroll pane is created with the table as its view; the
			// argument has no effect once the pane exists.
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
		// Creates the pane once; subsequent calls ignore view and return the cached pane.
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
					// Alternates by row parity, for example rows 0 and 2 get color1 and row 1 gets
					// color2. Because this also repaints selected cells, selection does not change
					// a row's color.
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
	 * Instancia o table model das ECDs e seta na tabela do dialog para ser carregada
	 * 
	 */
	private void setarTableModel(List<EcdSubstituida> listaEcds) {
		TableModelEcdsSubstituicao model = new TableModelEcdsSubstituicao(listaEcds);
		tableModelEcds = model;
		// The table shows the sorter, not the domain model directly, so the rows it renders come
		// through the sorter's ordering.
		tableSorter = new TableSorter(tableModelEcds);		
		getTabela().getTableHeader().setResizingAllowed(true);
		getTabela().setModel(tableSorter);
		tableSorter.setTableHeader(getTabela().getTableHeader());

		// Needs at least four columns in TableModelEcdsSubstituicao, since getColumn fails on an
		// absent index; each of the first four prefers 100 pixels.
		getTabela().getColumnModel().getColumn(0).setPreferredWidth(100);
		getTabela().getColumnModel().getColumn(1).setPreferredWidth(100);
		getTabela().getColumnModel().getColumn(2).setPreferredWidth(100);
		getTabela().getColumnModel().getColumn(3).setPreferredWidth(100);
		
	}


	/**
	 * Metodo chamado quando o botão "OK" é clicado.
	 */
	protected void btnOkClick() {
		// Closes and disposes the window, then marks the replacement as confirmed for the caller
		// to read.
		setVisible(false);
		dispose();
		operacaoConfirmada = true;		
	}
	
	/**
	 * Metodo chamado quando o botão "Cancelar" é pressionado.
	 */
	@Override
	protected void btnCancelarClick() {
		// The base cancel handling runs before the window is closed, and the flag is forced to
		// false.
		super.btnCancelarClick();
		setVisible(false);
		dispose();
		operacaoConfirmada = false;
	}

	public boolean isOperacaoConfirmada() {
		return operacaoConfirmada;
	}
	
}
