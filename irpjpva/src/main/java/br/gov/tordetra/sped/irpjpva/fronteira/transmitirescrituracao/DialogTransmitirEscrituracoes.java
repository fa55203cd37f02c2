/*
 * Swing dialog that lists escrituracoes, lets the user tick which ones to send, and transmits the
 * ticked ones one after another through IControleTransmitirEscrituracao. The first escrituracao
 * supplies the CNPJ and period shown in the header. The table is backed by a TableModelScp wrapped
 * in a TableSorter, and setarTableModel rebuilds both whenever a row's situation changes. The
 * Escrituracao objects themselves carry the selection flag and transmission state, which the
 * renderer, listeners and buttons all read. Transmission errors go into TableModelScp's static
 * error map under cnpj+codScp, and a later double click reads that map, or for transmitted rows
 * shows the receipt. Outside SCP mode the selection buttons are hidden and the constructor itself
 * transmits the first escrituracao.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JRViewer2;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JasperViewerCustomizado;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.JDialogRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import net.sf.jasperreports.pdf.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.JRSaveContributor;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogTransmitirEscrituracoes extends JDialogPadrao {
	
	private static final long serialVersionUID = 1L;
	
	private static final String TITULO_TRANSMITIR_ESCRITURACOES = "Transmitir escritura\u00e7\u00f5es";
	private static final String AJUDA_TRANSMITIR_ESCRITURACOES = "Transmitir escritura\u00e7\u00f5es do contribuinte.";
	/**
	 * Title of the modal dialog that shows a transmission receipt opened by double clicking a
	 * transmitted row.
	 */
	private static final String TITULO_VISUALIZAR_RECIBO = "Recibo de Transmiss\u00e3o";
	
	private JTable tabela = null;  
	private JScrollPane scrTabela = null;  
    /**
     * Replaced on every setarTableModel call; the renderer and listeners read this field rather
     * than capturing a model, so they always see the newest one.
     */
    protected TableModelScp tableModelScps;
    /**
     * Maps view rows to model rows through modelIndex; it is also replaced on each rebuild and
     * attached to the current table header.
     */
    protected TableSorter tableSorter;
    
    /**
     * The list given to the constructor; btnOkClick writes each transmitted item's new estado back
     * into it by array index, and outside SCP mode its first element is marked selected.
     */
    private List<Escrituracao> scps;
    
	/**
	 * Its isTransmissaoScps result decides whether the selection buttons are shown, whether the
	 * constructor transmits at once, and whether habilitarSelecao and habilitarBotoesSelecaoScp do
	 * anything.
	 */
	private IControleTransmitirEscrituracao controle = null;
	
	private JPanel pnlPrincipal = null;
	
	private JLabel lblSelecionarScps = null;
	private JButton btnSelecionarTodasScps = null;  
	private JButton btnSelecionarNenhumaScp = null;  
	private JButton btnSelecionarInverterScps = null;  
	
	private JLabel lblDadosContribuinte = null;
	private JLabel lblCnpj = null;
	/**
	 * Taken from the first escrituracao only; dtInicial and dtFinal likewise come from that
	 * element, formatted by Formatador.
	 */
	private String cnpjContribuinte;
	private JLabel lblTituloDtInicial = null;
	private JLabel lblDtInicial = null;
	private String dtInicial;
	private JLabel lblTituloDtFinal = null;
	private JLabel lblDtFinal = null;
	private String dtFinal;
	
	/**
	 * Set true by the Fechar button and when a transmission is cancelled; callers read it through
	 * isFoiCanceladoOuFechado.
	 */
	private boolean foiCanceladoOuFechado = false;
	/**
	 * Guards the mouse listener so that repeated setarTableModel calls add it just once.
	 */
	private boolean mouseListenerRegistrado = false;
	
	/**
	 * Requires a non-empty list, since element 0 supplies the header data and get(0) throws on an
	 * empty list.
	 */
	public DialogTransmitirEscrituracoes(Frame janelaPai, boolean modal, IControleTransmitirEscrituracao controle, List<Escrituracao> escrituracoes) {
		super(janelaPai, modal);
		this.controle = controle;
		this.scps = escrituracoes;
		Escrituracao e = escrituracoes.get(0);
		this.cnpjContribuinte = e.getCnpj();
		this.dtInicial = Formatador.dateParaString(e.getDataInicial());
		this.dtFinal = Formatador.dateParaString(e.getDataFinal());
		this.foiCanceladoOuFechado = false;
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				foiCanceladoOuFechado = false;
			}
		});
		this.initialize();
		// Outside SCP mode there is nothing to choose: setarTableModel has already marked the
		// first escrituracao selected, so btnOkClick passes its check and transmits it while the
		// dialog is still being built. initialize must come first because btnOkClick uses the
		// table and model built there.
		if(!controle.isTransmissaoScps()) {
			btnOkClick();
		}
	}
	
	/**
	 * Fixed 1200x520 size centred on the parent; getJContentPane fills the central panel, and the
	 * border and background are then applied to the content pane supplied by JDialogPadrao.
	 */
	private void initialize() {
		this.setSize(1200, 520);
		this.setLocationRelativeTo(getParent());
		this.setTitle(TITULO_TRANSMITIR_ESCRITURACOES);
		this.getJContentPane();
		((JPanel)this.getContentPane()).setBorder(BorderFactory.createLineBorder(new Color(218,138,54,200), 3));
		this.getContentPane().setBackground(new Color(248,230,201));
	}
	
	/**
	 * Places the main panel in row 1 of the central panel with fill BOTH and weights of 1.0, so it
	 * takes all spare space when the dialog is resized.
	 */
	private void getJContentPane() {
		
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10); 
		constraintsPnlPrincipal.weightx = 1.0;
		constraintsPnlPrincipal.weighty = 1.0;
		constraintsPnlPrincipal.gridwidth = 1;
		constraintsPnlPrincipal.gridy = 1; 

		getPnlRodape().getBtnOk().setEnabled(false);//botão OK desabilitado até o usuário selecionar uma scp
		getPnlRodape().getBtnCancelar().setText("   Fechar   ");
		
		ajustarPnlAjuda();
		getPnlCentral().add(getPnlPrincipal(),constraintsPnlPrincipal);
	}

	private void ajustarPnlAjuda(){
		getPnlAjuda().setTitulo(TITULO_TRANSMITIR_ESCRITURACOES); 
		getPnlAjuda().setTextoAjuda(AJUDA_TRANSMITIR_ESCRITURACOES);
	}
	
	/**
	 * A new Font is made per call; the plain font is used for values and buttons, the bold one
	 * together with obterCorFonte for captions.
	 */
	private Font obterFonte() {
		return new Font("Dialog", Font.PLAIN, 12);
	}
	
	private Font obterFonteNegrito() {
		return new Font("Dialog", Font.BOLD, 12);
	}
	
	private Color obterCorFonte() {
		return new Color(111,66,22);
	}
	
	public boolean isFoiCanceladoOuFechado() {
		return foiCanceladoOuFechado;
	}
	
	/**
	 * Built once and cached. Header labels fill gridx 0 to 5 of row 0, the table sits at gridy 5
	 * spanning those six columns with weights of 1.0 so it absorbs resizing, and the selection
	 * buttons go to gridy 6 only in SCP mode.
	 */
	private JPanel getPnlPrincipal(){
		if (pnlPrincipal == null) {

			GridBagConstraints constraintsLblDadosContribuinte = new GridBagConstraints();
			constraintsLblDadosContribuinte.anchor = GridBagConstraints.LINE_START;
			constraintsLblDadosContribuinte.insets = new Insets(5, 5, 5, 5);
			constraintsLblDadosContribuinte.gridy = 0;
			constraintsLblDadosContribuinte.gridx = 0;
			constraintsLblDadosContribuinte.gridwidth = 1;
			lblDadosContribuinte = new JLabel();
			lblDadosContribuinte.setText("Contribuinte CNPJ: ");
			lblDadosContribuinte.setFont(obterFonteNegrito());
			lblDadosContribuinte.setForeground(obterCorFonte());

			GridBagConstraints constraintsLblCnpj = new GridBagConstraints();
			constraintsLblCnpj.anchor = GridBagConstraints.LINE_START;
			constraintsLblCnpj.insets = new Insets(5, 5, 5, 5);
			constraintsLblCnpj.gridy = 0;
			constraintsLblCnpj.gridx = 1;
			constraintsLblCnpj.gridwidth = 1;
			lblCnpj = new JLabel();
			lblCnpj.setText(cnpjContribuinte);
			lblCnpj.setFont(obterFonte());

			GridBagConstraints constraintsLblTituloDtInicial = new GridBagConstraints();
			constraintsLblTituloDtInicial.anchor = GridBagConstraints.LINE_START;
			constraintsLblTituloDtInicial.insets = new Insets(5, 5, 5, 5);
			constraintsLblTituloDtInicial.gridy = 0;
			constraintsLblTituloDtInicial.gridx = 2;
			constraintsLblTituloDtInicial.gridwidth = 1;
			lblTituloDtInicial = new JLabel();
			lblTituloDtInicial.setText("Data Inicial: ");
			lblTituloDtInicial.setFont(obterFonteNegrito());
			lblTituloDtInicial.setForeground(obterCorFonte());

			GridBagConstraints constraintsLblDtInicial = new GridBagConstraints();
			constraintsLblDtInicial.anchor = GridBagConstraints.LINE_START;
			constraintsLblDtInicial.insets = new Insets(5, 5, 5, 5);
			constraintsLblDtInicial.gridy = 0;
			constraintsLblDtInicial.gridx = 3;
			constraintsLblDtInicial.gridwidth = 1;
			lblDtInicial = new JLabel();
			lblDtInicial.setText(dtInicial);
			lblDtInicial.setFont(obterFonte());

			GridBagConstraints constraintsLblTituloDtFinal = new GridBagConstraints();
			constraintsLblTituloDtFinal.anchor = GridBagConstraints.LINE_START;
			constraintsLblTituloDtFinal.insets = new Insets(5, 5, 5, 5);
			constraintsLblTituloDtFinal.gridy = 0;
			constraintsLblTituloDtFinal.gridx = 4;
			constraintsLblTituloDtFinal.gridwidth = 1;
			lblTituloDtFinal = new JLabel();
			lblTituloDtFinal.setText("Data Final: ");
			lblTituloDtFinal.setFont(obterFonteNegrito());
			lblTituloDtFinal.setForeground(obterCorFonte());

			GridBagConstraints constraintsLblDtFinal = new GridBagConstraints();
			constraintsLblDtFinal.anchor = GridBagConstraints.LINE_START;
			constraintsLblDtFinal.insets = new Insets(5, 5, 5, 5);
			constraintsLblDtFinal.gridy = 0;
			constraintsLblDtFinal.gridx = 5;
			constraintsLblDtFinal.gridwidth = 1;
			lblDtFinal = new JLabel();
			lblDtFinal.setText(dtFinal);
			lblDtFinal.setFont(obterFonte());

			// tabela
			this.setarTableModel(scps);

			// The model was installed just above by setarTableModel, which also creates the table
			// through getTabela, so the table already has its columns when it is put into the
			// scroll pane.
			GridBagConstraints constraintsScrTabela = new GridBagConstraints();
			constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
			constraintsScrTabela.fill = GridBagConstraints.BOTH;
			constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
			constraintsScrTabela.gridy = 5;
			constraintsScrTabela.gridx = 0;
			constraintsScrTabela.gridwidth = 6;
			constraintsScrTabela.weightx = 1.0; 
			constraintsScrTabela.weighty = 1.0;

			GridBagConstraints constraintsTabela = new GridBagConstraints();
			constraintsTabela.fill = GridBagConstraints.BOTH;
			constraintsTabela.gridx = 0;
			constraintsTabela.gridy = 0;
			constraintsTabela.weightx = 1.0;
			constraintsTabela.weighty = 1.0;
			constraintsTabela.gridwidth = 1;
			// getScrTabela uses its argument only when the pane is first created; the table is
			// then also added to the viewport directly.
			scrTabela = this.getScrTabela(getTabela());
			scrTabela.getViewport().add(getTabela(),  constraintsTabela);

			GridBagConstraints constraintsPnlBotoesSelecionarScps = new GridBagConstraints();
			constraintsPnlBotoesSelecionarScps.anchor = GridBagConstraints.LINE_START;
			constraintsPnlBotoesSelecionarScps.insets = new Insets(5, 5, 5, 5);
			constraintsPnlBotoesSelecionarScps.gridy = 6;
			constraintsPnlBotoesSelecionarScps.gridx = 0;
			constraintsPnlBotoesSelecionarScps.gridwidth = 4;

			JPanel pnlBotoesSelecionarScps = new JPanel();

			GridBagConstraints constraintsLblSelecionarScps = new GridBagConstraints();
			constraintsLblSelecionarScps.anchor = GridBagConstraints.LINE_START;
			constraintsLblSelecionarScps.insets = new Insets(5, 5, 5, 5);
			constraintsLblSelecionarScps.gridy = 0;
			constraintsLblSelecionarScps.gridx = 0;
			constraintsLblSelecionarScps.gridwidth = 1;
			lblSelecionarScps = new JLabel();
			lblSelecionarScps.setText("Selecionar SCPs");
			lblSelecionarScps.setFont(obterFonte());

			GridBagConstraints constraintsBtnSelecionarTodasScps = new GridBagConstraints();
			constraintsBtnSelecionarTodasScps.anchor = GridBagConstraints.LINE_START; 
			constraintsBtnSelecionarTodasScps.insets = new Insets(5, 5, 5, 5);
			constraintsBtnSelecionarTodasScps.gridy = 0;
			constraintsBtnSelecionarTodasScps.gridx = 1;
			constraintsBtnSelecionarTodasScps.gridwidth = 1; 
			btnSelecionarTodasScps = new JButton();
			btnSelecionarTodasScps.setText("Todas");
			btnSelecionarTodasScps.setFont(obterFonte());
			btnSelecionarTodasScps.addActionListener(
					new ActionListenerBtnSelecionarTodasScps()
			); 

			GridBagConstraints constraintsBtnSelecionarNenhumaScp = new GridBagConstraints();
			constraintsBtnSelecionarNenhumaScp.anchor = GridBagConstraints.LINE_START;
			constraintsBtnSelecionarNenhumaScp.insets = new Insets(5, 5, 5, 5);
			constraintsBtnSelecionarNenhumaScp.gridy = 0;
			constraintsBtnSelecionarNenhumaScp.gridx = 2;
			constraintsBtnSelecionarNenhumaScp.gridwidth = 1;
			btnSelecionarNenhumaScp = new JButton();
			btnSelecionarNenhumaScp.setText("Nenhuma");
			btnSelecionarNenhumaScp.setFont(obterFonte());
			btnSelecionarNenhumaScp.addActionListener(
					new ActionListenerBtnSelecionarNenhumaScp()
			);    
			
			GridBagConstraints constraintsBtnSelecionarInverterScps = new GridBagConstraints();
			constraintsBtnSelecionarInverterScps.anchor = GridBagConstraints.LINE_START;
			constraintsBtnSelecionarInverterScps.insets = new Insets(5, 5, 5, 5);
			constraintsBtnSelecionarInverterScps.gridy = 0;
			constraintsBtnSelecionarInverterScps.gridx = 3;
			constraintsBtnSelecionarInverterScps.gridwidth = 1;
			// Only this last button gets horizontal weight, so it takes the spare width and the
			// label and buttons before it stay packed at the left.
			constraintsBtnSelecionarInverterScps.weightx = 1.0;
			btnSelecionarInverterScps = new JButton();
			btnSelecionarInverterScps.setText("Inverter");
			btnSelecionarInverterScps.setFont(obterFonte());
			btnSelecionarInverterScps.addActionListener(
					new ActionListenerBtnSelecionarInverterScps()
			);    

			pnlBotoesSelecionarScps.setLayout(new GridBagLayout());
			pnlBotoesSelecionarScps.setBorder(BorderFactory.createEmptyBorder());

			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());

			pnlPrincipal.add(lblDadosContribuinte, constraintsLblDadosContribuinte); 
			pnlPrincipal.add(lblCnpj, constraintsLblCnpj);   
			pnlPrincipal.add(lblTituloDtInicial, constraintsLblTituloDtInicial);
			pnlPrincipal.add(lblDtInicial, constraintsLblDtInicial);
			pnlPrincipal.add(lblTituloDtFinal, constraintsLblTituloDtFinal);
			pnlPrincipal.add(lblDtFinal, constraintsLblDtFinal);
			pnlPrincipal.add(scrTabela, constraintsScrTabela);

			// Outside SCP mode the label and buttons are never added to the panel, and
			// habilitarBotoesSelecaoScp would return early anyway.
			if(controle.isTransmissaoScps()) {
				pnlBotoesSelecionarScps.add(lblSelecionarScps, constraintsLblSelecionarScps);
				pnlBotoesSelecionarScps.add(btnSelecionarTodasScps, constraintsBtnSelecionarTodasScps);    
				pnlBotoesSelecionarScps.add(btnSelecionarNenhumaScp, constraintsBtnSelecionarNenhumaScp);
				pnlBotoesSelecionarScps.add(btnSelecionarInverterScps, constraintsBtnSelecionarInverterScps);	
				pnlPrincipal.add(pnlBotoesSelecionarScps, constraintsPnlBotoesSelecionarScps);  
				
				habilitarBotoesSelecaoScp();
			}
		
		
			// Fechar hides and disposes the dialog and marks it as closed, so a caller can tell
			// through isFoiCanceladoOuFechado that the user left.
			getPnlRodape().registrarAcaoBotaoCancelar(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setVisible(false);
							dispose();//fecha a janela
							foiCanceladoOuFechado = true;
						}
					});
		}
		return pnlPrincipal;
	}
	
	/**
	 * Lazy; the view passed in is used only when the pane is first created, and later calls return
	 * the existing pane unchanged.
	 */
	protected JScrollPane getScrTabela(Component view){
    	if (scrTabela == null) {
    		scrTabela = new JScrollPane();
    		scrTabela.setBorder(BorderFactory.createLineBorder(new Color(218,138,54,200), 1));
    		scrTabela.setViewportView(view);
    	}
		
		return scrTabela;
	}
	
    protected JTable getTabela(){
    	if (tabela==null){
    		// Anonymous JTable that colours each row by the transmission situation of its
    		// Escrituracao and shows cell text as a tooltip.
    		tabela = new  JTable() {
				private static final long serialVersionUID = 1L;
				
				// Three row background colours built from packed RGB ints: one for transmitted
				// rows, one for rows in error and one for every other row.
				private Color colorTransmitida = new Color(14321973);
				private Color colorBgEditable = new Color(16764057);
				private Color colorComErro = new Color(13882323);
				
                 @Override
                 public Component prepareRenderer(TableCellRenderer renderer, int row, int column){
                     Component c = super.prepareRenderer(renderer, row, column);
                     Escrituracao scp = tableModelScps.getRow(tableSorter.modelIndex(row));//converting row index for sorting and filtering purpose
                     // TRANSMITIDA and TRANSMITIDA_COM_AVISO share one colour and ERRO gets its
                     // own; null and every other situation, such as EM_TRANSMISSAO or CANCELADA,
                     // fall to the third colour. The null checks come first because an
                     // escrituracao that was never transmitted has no situation.
                     boolean foiTransmitida = scp.getSituacaoTransmissao()!= null && 
                    		 				  (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) 
                    		 						  || scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO));
                     boolean comErro = scp.getSituacaoTransmissao()!= null && scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.ERRO);
                     c.setBackground((foiTransmitida) 
                    		 			? colorTransmitida 
                    		 			: (comErro ? colorComErro : colorBgEditable)
                     			      );
                     return c;
                 }
                 
    	  		@Override
    	  		public String getToolTipText(MouseEvent e) {
    					// Columns 0 and 4 give an empty tooltip; every other column's value is
    					// cast to String, so those columns must hold String values or the cast
    					// throws ClassCastException.
    					Point p = e.getPoint();
    					int rowIndex = rowAtPoint(p);
    					int colIndex = columnAtPoint(p);
    					return (colIndex == 0 || colIndex == 4) ?  "" : (String) getValueAt(rowIndex, colIndex);//a coluna 0 tem o checkbox de selecionada
    			}};
    		 // Reordering is off because code here addresses columns by fixed index, such as 0 for
    		 // the checkbox and 0 to 4 for the widths.
    		 tabela.getTableHeader().setReorderingAllowed(false);          
    		 tabela.getTableHeader().setResizingAllowed(true);	
    		 // Single selection only: selecting a row acts as a click that toggles one
    		 // escrituracao. The selection background below equals the normal background, so the
    		 // brief selection is not seen before the listener clears it.
    		 tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);    
    		 tabela.setFont(obterFonte());   
    		 this.getTabela().setSelectionBackground(this.getTabela().getBackground());
    	}
    	   
    	return tabela;
    }
    
    /**
     * Builds a fresh TableModelScp and TableSorter over the given list and installs them, then
     * sets the column widths again because setModel recreates the columns. It runs on the first
     * build and after every situation change in btnOkClick, so the renderer sees the current
     * state. It ends by enabling OK only when getScpsSelecionadas finds an eligible escrituracao.
     */
    private void setarTableModel(List<Escrituracao> scps){
    	TableModelScp model = new TableModelScp(scps);
    	tableModelScps = model;
        tableSorter = new TableSorter(tableModelScps);
        this.getTabela().getTableHeader().setResizingAllowed(true);   
        this.getTabela().setModel(tableSorter);          
        tableSorter.setTableHeader(this.getTabela().getTableHeader());    
        // Columns 0 and 1 are capped at 80 and 140 pixels; columns 2 to 4 get only preferred
        // widths, with column 4 starting widest at 250.
        this.getTabela().getColumnModel().getColumn(0).setMaxWidth(80);//a coluna 0 é a selecionada, ou seja, aquela que tem o checkbox
        this.getTabela().getColumnModel().getColumn(1).setMaxWidth(140);
        this.getTabela().getColumnModel().getColumn(0).setPreferredWidth(80);//a coluna 0 é a selecionada, ou seja, aquela que tem o checkbox
        this.getTabela().getColumnModel().getColumn(1).setPreferredWidth(140);
        this.getTabela().getColumnModel().getColumn(2).setPreferredWidth(40);
        this.getTabela().getColumnModel().getColumn(3).setPreferredWidth(40);
        this.getTabela().getColumnModel().getColumn(4).setPreferredWidth(250);
        
        if(!controle.isTransmissaoScps()) {
        	//Quando nao é transmissao de scps, transmite somente a primeira scp
        	scps.get(0).setSelecionada(true);//so marca a primeira scp como selecionada
        }
        
        // The listener reads tableModelScps, so it is registered once and serves every rebuilt model.
        if (!this.mouseListenerRegistrado) {
        this.mouseListenerRegistrado = true;
        // Detects a double click by hand. The first click sets ocorreuUmClick and starts a 600 ms
        // timer that clears it, and a second click while the flag is still set acts on the row.
        // For example, clicks at 0 ms and 400 ms open the row's details, while clicks at 0 ms and
        // 700 ms count as two first clicks.
        this.getTabela().addMouseListener(new java.awt.event.MouseAdapter() {
			boolean ocorreuUmClick;// se já ocorreu um click, o próximo é o segundo click
			@Override
            public void mouseClicked(java.awt.event.MouseEvent me) {
				JTable tab = (JTable)me.getSource();
				final int lin = tab.rowAtPoint(me.getPoint());
				final int col = tab.columnAtPoint(me.getPoint());
				
				// A click in column 0 neither arms nor completes a double click, which leaves
				// checkbox handling to the selection listener.
				if(col==0) {
					return;//se o usuário clicou na coluna da primeira checkbox nao faz nada
				}
				
				if(ocorreuUmClick) {
					ocorreuUmClick = false;
					// A second click outside any row, where lin is -1, only resets the flag.
					if(lin >= 0 && col > 0) {
						Escrituracao scp = tableModelScps.getRow(tableSorter.modelIndex(lin));//converting row index for sorting and filtering purpose
						EnumSituacaoTransmissao situacao = scp.getSituacaoTransmissao(); 
						// ERRO and AVISO rows open the errors kept for this escrituracao under the
						// key cnpj+codScp, the same key btnOkClick writes after each transmission;
						// if no entry exists, the dialog receives null.
						if(situacao != null && (situacao.equals(EnumSituacaoTransmissao.ERRO) 
								|| situacao.equals(EnumSituacaoTransmissao.AVISO))){
							 
							Registry.getInstance().set("AVISO_RET_MULT",false);
							
							DialogErrosTransmissao dialog = new DialogErrosTransmissao(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, (List) TableModelScp.getMapErros().get(scp.getCnpj()+scp.getCodScp()));
							dialog.setVisible(true);
						} else 
						if(scp.getSituacaoTransmissao() != null && (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) 
								|| scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO))) {
							//visualizar Recibo de Transmissao:
							if(ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Deseja Visualizar o recibo?")==0){
								// Reached only when the confirmation returns 0: it recovers the
								// receipt for this escrituracao, builds the receipt report through
								// the open editor's report controller, and shows it in a modal
								// JDialogRelatorio.
								try {
									
									ReciboEMulta recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(scp);
									IControleGerarRelatorios controleGerarRelatorios = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleGerarRelatorios();
									IRelatorio relatorio = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);
									
									// The JasperViewerCustomizado is never shown itself; its
									// content pane and size are moved into this dialog, which
									// supplies the title, modality and centring.
									JDialogRelatorio dr = new JDialogRelatorio();  
									dr.setVisible(false);
									dr.setTitle( TITULO_VISUALIZAR_RECIBO );
									dr.setResizable( true );
									dr.setModal( true );
									
									final JasperViewerCustomizado jv = new JasperViewerCustomizado( relatorio.getTodasAsPaginas(), false );
									UtilRelatorios.initSynth(jv);
									jv.setVisible( false );
									
									dr.setContentPane(jv.getContentPane());
									dr.setSize(jv.getSize());
									dr.setLocationRelativeTo(null);
									
									JRViewer2 jrv = jv.getViewer();
									JRSaveContributor[] saveContributor = null;
									saveContributor = jrv.getTlbToolBar().getSaveContributors();
									
									//mantém somente a opção de salvar em PDF
									for(int i=0; i<saveContributor.length; i++)
										
										if(!(saveContributor[i] instanceof JRPdfSaveContributor))
											jrv.getTlbToolBar().removeSaveContributor(saveContributor[i]);
										
									// The filtered viewer is handed to the static setViewer before
									// the modal dialog blocks in setVisible.
									JasperViewerCustomizado.setViewer(jrv);
									dr.setVisible(true); 
								}catch (Exception e) {
									// Any failure while recovering or rendering the receipt goes
									// to the shared exception handler, and the report dialog is
									// not shown.
									TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
								}
							}
							// Runs after every double click on a transmitted row, whether or not
							// the user chose to view the receipt.
							ControleFronteira.getSingleton().atualizarPainelPassoAPasso(ControleFronteira.getSingleton().getEditorEscrituracaoAberto());
						}
					}
			        
		            
		        } else {
		            //Se ainda não ocorreu click, então é o primeiro click
		            //inicializa o controle de evento
					ocorreuUmClick = true;                                                  
		            //Dispara um alarme para cancelar o botao clicado
					 Timer t = new Timer("doubleclickTimer",false);
			            // Each first click creates its own Timer; after 600 ms its task clears the
			            // flag, so a later click starts over as a first click.
			            t.schedule( 
			                    new TimerTask() {
			                        @Override
			                        public void run() {
			                        	ocorreuUmClick=false;
			                        }
			                    }, 
			                    600 
			            );
				}
            }
        });
        }
        
        // Each selection of a row toggles that escrituracao's selecionada flag and mirrors it into
        // the checkbox in column 0. The clearSelection call matters: without it, clicking the same
        // row again would not change the selection, no event would fire, and the row could not be
        // toggled back.
        this.getTabela().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent event) {
				// Only the final event of a selection gesture is handled.
				if (!event.getValueIsAdjusting()) {
					int linha = getTabela().getSelectedRow();
					// The clearSelection call below fires a further event with row -1, which skips
					// the toggle and only refreshes the OK button.
					if (linha != -1) {
						Escrituracao scpSelecionada = tableModelScps.getRow(tableSorter.modelIndex(linha));//converting row index for sorting and filtering purpose
						//Não se pode mudar a seleção de uma scp transmitida:
						if(scpSelecionada.getSituacaoTransmissao() != null && scpSelecionada.getSituacaoTransmissao().equals(
								EnumSituacaoTransmissao.TRANSMITIDA)){
							tabela.repaint();
							habilitarBotoesSelecaoScp();
							return;
						}
						
						boolean selecionada = scpSelecionada.isSelecionada();
						scpSelecionada.setSelecionada(!selecionada);

						// Writes the new value into the checkbox cell as well as into the
						// Escrituracao, so the column 0 display matches the flag.
						tabela.setValueAt(!selecionada, linha, 0);//a coluna 0 é aquela que tem o checkbox da seleção
						tabela.repaint();
						tabela.clearSelection();
						habilitarBotoesSelecaoScp();
					}
					
					// OK follows getScpsSelecionadas, so a row that is selected but not eligible
					// leaves OK disabled.
					List<Escrituracao> scpsSelecionadas = getScpsSelecionadas();
					if(scpsSelecionadas.size() > 0) {
						getPnlRodape().getBtnOk().setEnabled(true);
					} else {
						getPnlRodape().getBtnOk().setEnabled(false);
					}
				}
			}
		});
        
		// Runs on every setarTableModel call, so OK reflects the rebuilt model straight away, for
		// example when the first escrituracao has just been marked selected outside SCP mode.
		List<Escrituracao> scpsSelecionadas = getScpsSelecionadas();
		if(scpsSelecionadas.size() > 0) {
			getPnlRodape().getBtnOk().setEnabled(true);
		} else {
			getPnlRodape().getBtnOk().setEnabled(false);
		}
        
    }
    
    /**
     * Collects the selected escrituracoes that may be sent: those with no situation, those in any
     * situation other than TRANSMITIDA, and TRANSMITIDA ones whose retificadora is "S" or "F". For
     * example, a selected TRANSMITIDA row with retificadora "N" is left out, but the same row with
     * "S" is included. Returns an empty list before any model exists.
     */
    private List<Escrituracao> getScpsSelecionadas() {
    	List<Escrituracao> scpsSelecionadas = new ArrayList<Escrituracao>();
    	if(tableModelScps == null) {
    		return scpsSelecionadas;
    	}
    	List<Escrituracao> scps = tableModelScps.getListaScps();
    	for (Escrituracao s : scps) {
			if(s.isSelecionada()) {
				//se a escrituração selecionada ainda não foi transmitida ou se a escrituração selecionada for retificadora ou fiscalizada e já transmitida (retificação/fiscalização de escrituração), então ela pode ser transmitida:
				if((s.getSituacaoTransmissao() == null || 
						!s.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA)) 
							|| (("S".equals(s.getRetificadora()) || "F".equals(s.getRetificadora()))
									&& s.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA))) {
					scpsSelecionadas.add(s);
				}
					
			}
		}
    	return scpsSelecionadas;
    }
    
	public void btnOkClick() {
		// Nothing is transmitted unless at least one eligible escrituracao is selected; otherwise
		// a warning is shown and the controls stay as they are.
		if(!isCamposPreenchidosCorretamente()){
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_SELECIONE_SCP_TRANSMISSAO.getMensagem());
			return;
		}
		
		
		// Selection buttons and the table are disabled so the selection cannot change while the
		// loop below reads the isSelecionada flags.
		habilitarSelecao(false);
		tabela.setEnabled(false); 
		
		
		// Works on an array copy of the model's list; setarTableModel then wraps this same array
		// with Arrays.asList, so each rebuild and the loop share the same Escrituracao objects.
		// The array is sized from scps, and scps.get(i) below is updated through the same index i.
		Escrituracao[] modelArray = tableModelScps.getListaScps().toArray( new Escrituracao[scps.size()] );
		DialogProgresso dialogoProgresso = null;
		for(int i=0; i<modelArray.length; i++){
			try{
				// A progress dialog is created on every pass, including for rows that the
				// condition below skips.
				dialogoProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Transmitindo escritura\u00e7\u00e3o......");
				//se a escrituração ainda não foi transmitida ou se a escrituração selecionada for retificadora ou fiscalizada, então ela pode ser transmitida:
				if(
						modelArray[i].isSelecionada()&&
						((modelArray[i].getSituacaoTransmissao() == null || 
							!EnumSituacaoTransmissao.TRANSMITIDA.equals(modelArray[i].getSituacaoTransmissao())
							)
						|| ("S".equals(modelArray[i].getRetificadora()) || "F".equals(modelArray[i].getRetificadora()))
								&& EnumSituacaoTransmissao.TRANSMITIDA.equals(modelArray[i].getSituacaoTransmissao())))
				{
					// The row is marked EM_TRANSMISSAO and the model rebuilt before the call, so
					// the model holds that state while transmitirEscrituracao runs.
					modelArray[i].setSituacaoTransmissao(EnumSituacaoTransmissao.EM_TRANSMISSAO);
					setarTableModel(Arrays.asList(modelArray));
					
					// Each escrituracao gets its own interaction object.
					IInteracaoTransmissaoEscrituracao interacao = new InteracaoTransmissaoEscrituracao();
					
					// The call returns only when this transmission ends; its result supplies the
					// new situation, the validation errors, and the escrituracao whose estado is
					// copied back.
					ResultadoTransmissao resultado = controle.transmitirEscrituracao(modelArray[i], interacao, dialogoProgresso, PlataformaPPGD.getPlataforma().getJanelaPrincipal(),false);
					
					//armazenando os erros de validação da transmissão:
					TableModelScp.getMapErros().put(modelArray[i].getCnpj()+modelArray[i].getCodScp(), resultado.getErros());
					
					// Estado is copied to both the array element and scps.get(i), which keeps the
					// caller's list in step when both lists hold the escrituracoes in the same
					// order.
					modelArray[i].setSituacaoTransmissao(resultado.getSituacao());
					modelArray[i].setEstado(resultado.getEscrituracao().getEstado());
					scps.get(i).setEstado(resultado.getEscrituracao().getEstado());
					
					// The model is rebuilt after each transmission. Each call to setarTableModel
					// also adds another selection listener to the table, so selection listeners
					// build up over repeated rebuilds.
					setarTableModel(Arrays.asList(modelArray));
				}
				
			}catch (ExcecaoProcessoCanceladoOuFechado e) {
				// A cancelled transmission marks only this row CANCELADA and sets the closed flag;
				// the loop keeps going, so the remaining selected rows are still transmitted.
				modelArray[i].setSituacaoTransmissao(EnumSituacaoTransmissao.CANCELADA);
				setarTableModel(Arrays.asList(modelArray));
				foiCanceladoOuFechado = true;
			} catch (Exception e) {
				// Other failures go to the shared handler and the loop moves on to the next row.
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			} 
		}
		
		// Selection controls are restored after the loop in every case, because exceptions are
		// caught per row inside it.
		habilitarSelecao(true);  
		habilitarBotoesSelecaoScp();
		tabela.setEnabled(true);
	}
	
    /**
     * True when at least one selected escrituracao passes the eligibility rule of
     * getScpsSelecionadas.
     */
    public boolean isCamposPreenchidosCorretamente(){
    	if(this.getScpsSelecionadas().size() == 0){
    		return false;
    	}
		return true;
	}
    
    /**
     * Habilita os botões de seleção das scps quando a tabela tem linhas (e os desabilita quando está vazia)
     * e habilita o botão OK somente se houver scps selecionadas que possam ser transmitidas.
     * Só atua quando a transmissão é de scps.
     */
  	private void habilitarBotoesSelecaoScp(){
  		if(!controle.isTransmissaoScps()) {
  			return;
  		}
  		
  		// Counts eligible selected rows by the same rule as getScpsSelecionadas, walking view rows
  		// and converting each through the table's convertRowIndexToModel. For example, selected
  		// rows with situations null, ERRO and TRANSMITIDA with retificadora "N" give a count of 2,
  		// so OK is enabled.
  		int qtdEcdsSelecionadas = 0;
  		for (int i=0; i<tabela.getRowCount(); i++) {
			Escrituracao scp = tableModelScps.getRow(tabela.convertRowIndexToModel(i));
			//se a escrituração ainda não foi transmitida ou se a escrituração selecionada for retificadora ou fiscalizada, então ela pode ser transmitida:
			if(
					scp.isSelecionada()&&
					(scp.getSituacaoTransmissao() == null || 
						!scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) ||
						("S".equals(scp.getRetificadora()) || "F".equals(scp.getRetificadora()))
							&& scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA))){
				qtdEcdsSelecionadas++;
			}
		}
  		
  		// The three selection buttons depend only on whether the table has rows, not on how many
  		// are selected.
  		if(tabela.getRowCount() == 0){
  			btnSelecionarTodasScps.setEnabled(false); 
  			btnSelecionarNenhumaScp.setEnabled(false);
  			btnSelecionarInverterScps.setEnabled(false);
  		}else{
  			btnSelecionarInverterScps.setEnabled(true);
  			btnSelecionarNenhumaScp.setEnabled(true); 
  			btnSelecionarTodasScps.setEnabled(true); 
  		}
  		
  		if(qtdEcdsSelecionadas > 0){
  			getPnlRodape().getBtnOk().setEnabled(true); 
  		}else{
  			getPnlRodape().getBtnOk().setEnabled(false); 
  		}
  	}
    
  	/*
  	 * Método para habilitar/desabilitar a seleção de Scps
  	 * Habilitar=true para caso seja necessário habilitar a seleção.
  	 * Habilitar=false para caso seja necessário desabilitar a seleção.
  	 */
  	private void habilitarSelecao(boolean habilitar){
  		if(!controle.isTransmissaoScps()) {
  			return;
  		}
  		
  		btnSelecionarTodasScps.setEnabled(habilitar);
	    btnSelecionarNenhumaScp.setEnabled(habilitar); 
	    btnSelecionarInverterScps.setEnabled(habilitar); 
  	}
  	
  	/**
  	 * Flips selecionada on every row that is neither TRANSMITIDA nor TRANSMITIDA_COM_AVISO; for
  	 * example, three such rows marked yes, no, no become no, yes, yes, while transmitted rows keep
  	 * their flag.
  	 */
  	private final class ActionListenerBtnSelecionarInverterScps implements
  	ActionListener {
  		public void actionPerformed(ActionEvent evt) {
  			for (int i=0; i<tabela.getRowCount(); i++) {
  				Escrituracao scp = tableModelScps.getRow(tabela.convertRowIndexToModel(i));
  				//Não se pode mudar a seleção de uma scp transmitida:
				boolean foiTransmitida = scp.getSituacaoTransmissao() != null && 
						 				  (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) 
						 						  || scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO));
				if(!foiTransmitida) {
	  				if(scp.isSelecionada()) {
	  					scp.setSelecionada(false);
	  				} else {
	  					scp.setSelecionada(true);
	  				}
				}
  			}
  			tabela.repaint();
  			habilitarBotoesSelecaoScp();
  		}
  	}
  	
  	/**
  	 * Clears the flag on every selected row except transmitted ones, so a selected transmitted row
  	 * stays selected.
  	 */
  	private final class ActionListenerBtnSelecionarNenhumaScp implements
  	ActionListener {
  		public void actionPerformed(ActionEvent evt) {
  			for (int i=0; i<tabela.getRowCount(); i++) {
  				Escrituracao scp = tableModelScps.getRow(tabela.convertRowIndexToModel(i));
  				//Não se pode mudar a seleção de uma scp transmitida:
				boolean foiTransmitida = scp.getSituacaoTransmissao() != null && 
						 				  (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) 
						 						  || scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO));
  				if(scp.isSelecionada() && !foiTransmitida) {
  					scp.setSelecionada(false);
  				}
  			}
  			tabela.repaint();
  			habilitarBotoesSelecaoScp();
  		}
  	}
  	
  	/**
  	 * Sets the flag on every row that is not transmitted; the repaint and button refresh that
  	 * follow enable OK if any eligible row is now selected.
  	 */
  	private final class ActionListenerBtnSelecionarTodasScps implements
  	ActionListener {
  		public void actionPerformed(ActionEvent evt) {
  			for (int i=0; i<tabela.getRowCount(); i++) {
  				Escrituracao scp = tableModelScps.getRow(tabela.convertRowIndexToModel(i));
  				
  				//Não se pode mudar a seleção de uma scp transmitida:
				boolean foiTransmitida = scp.getSituacaoTransmissao() != null && 
						 				  (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) 
						 						  || scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO));
  				
  				if(!scp.isSelecionada() && !foiTransmitida) {
  					scp.setSelecionada(true);  
  				}
  			}  
  			tabela.repaint();
  			habilitarBotoesSelecaoScp();
  		}
  	}
}
