/*
 * Builds and shows a window that displays a processing-result report for a list of result entries.
 * Each constructor stores the list and calls initialize, which sizes the window, assembles the
 * content pane, sets the help text and asks the shared controller instance for the report. The
 * report is wrapped in a viewer panel and placed inside the report panel. The footer's close
 * button and the window's close box dispose the dialog, and its print button goes to the viewer.
 * setVisible shows the window only once a viewer exists, and otherwise disposes it.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.inforesultadoprocessamento;

import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.JDialogRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelSPED;
import br.gov.tordetra.sped.fiscalpva.nucleo.inforesultadoprocessamento.controle.ControleInfoResultadoProcessamento;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Janela que exibe o relatório de resultado do processamento.</br>
 * A visão do relatório é criada a partir da lista informada e
 * exibida via setVisible(true).
 *	
 */

public class DialogInfoResultadoProcessamento extends JDialogRelatorio {

	private static final long serialVersionUID = 1L;
	/**
	 * Built lazily by getJContentPane; ajustarPnlAjuda(String, String) dereferences it, so that
	 * method only works after initialize has set the content pane.
	 */
	private PainelSPED jContentPane = null;
	private PainelRodape pnlRodape = null;
	private JPanel pnlRelatorio = null;
	/**
	 * Stays null when the list is null; setVisible checks it to decide between showing and
	 * disposing.
	 */
	private PainelJasperPrintViewer view = null;
	private JPanel pnlMensagem = null;
	private JLabel lblTitulo = null;
	/**
	 * Only the three- and four-argument constructors set this; it is read only in setVisible.
	 */
	private boolean temErro = false;
	private List<InfoResultadoProcessamento> listaInfor;
	
	/**
	 * Cria a janela do relatório para a lista informada.
	 * @throws ExcecaoSistema 
	 */
	public DialogInfoResultadoProcessamento(List<InfoResultadoProcessamento> listaInfor) throws ExcecaoSistema {	

	    this.listaInfor = listaInfor;
			
		// No explicit super call here, so the superclass no-argument constructor runs, unlike the
		// other constructors, which pass a new JDialog as owner.
		initialize("");
	}


	/**
	 * 
	 * @param ocultarMensagem, se for false não exibirá o painel de mensagem.
	 * @throws ExcecaoSistema 
	 */
	public DialogInfoResultadoProcessamento(List<InfoResultadoProcessamento> listaInfor,
			boolean ocultarMensagem) throws ExcecaoSistema {
		this(listaInfor);
		// Runs after the delegated constructor has built the message panel, so getPnlMensagem
		// returns the existing panel; passing false hides it.
		semMensagem(ocultarMensagem);
	}
	/**
	 * 
	 * @param ocultarMensagem, se for false não exibirá o painel de mensagem.
	 * @param temErro, se for true exibe uma mensagem de aviso de validação
	 * com erro ao exibir a janela.
	 * @throws ExcecaoSistema 
	 */
	public DialogInfoResultadoProcessamento(List<InfoResultadoProcessamento> listaInfor,
			boolean ocultarMensagem,boolean temErro) throws ExcecaoSistema {
		super(new JDialog());
		this.listaInfor = listaInfor;
		
		initialize("");
		semMensagem(ocultarMensagem);
		// Assigned after initialize, which is harmless because the flag is read only when the
		// window is shown.
		this.temErro = temErro;
	}
	
	public DialogInfoResultadoProcessamento(List<InfoResultadoProcessamento> listaInfor,
			boolean ocultarMensagem,boolean temErro, String subTitulo) throws ExcecaoSistema {
		super(new JDialog());
		this.listaInfor = listaInfor;
		
		initialize(subTitulo);
		semMensagem(ocultarMensagem);
		this.temErro = temErro;
	}

	/**
	 * This method initializes this
	 */
	private void initialize(String subTitulo) throws ExcecaoSistema {               
		
		this.setResizable(true);                
		
		Insets in = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Usable area is the screen size minus the screen insets, e.g. a 1920x1080 screen with a
		// 40-pixel bottom inset gives a 1920x1040 window.
		int width = d.width - (in.left+in.right)  ;
		int height = d.height - (in.top+in.bottom);
		this.setSize(width,height);  
		
		this.setLocation(in.left, in.top);
		// Preferred and minimum sizes of 800x600 apply when the user resizes or the window is
		// packed; the explicit size above is what the window opens at.
		this.setPreferredSize(new java.awt.Dimension(800,600));
		this.setMinimumSize(new java.awt.Dimension(800,600));
		this.setContentPane(getJContentPane());
		this.setTitle("relatório");
		// Runs after setLocation, so the final position is the one computed relative to the
		// parent.
		this.setLocationRelativeTo(getParent());
		// The default close action is turned off so that the window-closing event goes through
		// btnFecharClick, the same path as the Fechar button.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				btnFecharClick();
			}
		});
		
		// With a null list, no title or report is set and view stays null, so a later setVisible
		// disposes the window instead of showing it.
		if(listaInfor != null){
			

			//Configura o título do relatório
			setTitle("RESULTADO DO PROCESSAMENTO");
			
			// Stored on the controller instance before the report is requested from that same
			// instance.
			ControleInfoResultadoProcessamento.getInstance().setSubTitulo(subTitulo);
			
			// Chooses between singular and plural wording; a list of 1 gives the singular text,
			// and any other size, including 0, gives the plural one with the count.
			if(listaInfor.size() == 1){
				ajustarPnlAjuda("RESULTADO DO PROCESSAMENTO",
						"Total de escrituração fiscal processada: "+listaInfor.size());
			}else{
				ajustarPnlAjuda("RESULTADO DO PROCESSAMENTO",
						"Total de escriturações fiscais processadas: "+listaInfor.size());
			}
			
			//Cria a visão do relatório
			this.view = new PainelJasperPrintViewer(ControleInfoResultadoProcessamento.getInstance().obterRelatorioResultadoProcessamento(listaInfor));
			this.view.removerComponent();
			if(view != null){
				// Places the viewer in the report panel, which getJContentPane has already created
				// through setContentPane above.
				viewRelatorio(view);
			}
		}
	
		
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane() {              
		// Rows 3, 4 and 5 of the content pane hold the report, the message panel and the footer;
		// only the report row has nonzero weights, so it takes all extra space when the window
		// grows.
		if (jContentPane == null) {
					
			GridBagConstraints constraintsPnlMensagem = new GridBagConstraints();
			constraintsPnlMensagem.gridx = 0;
			constraintsPnlMensagem.fill = GridBagConstraints.HORIZONTAL;
			constraintsPnlMensagem.gridy = 4;
			constraintsPnlMensagem.weightx = 0.0D;
			constraintsPnlMensagem.weighty = 0.0D;
			constraintsPnlMensagem.gridwidth = 1;
			constraintsPnlMensagem.gridheight = 1;
			constraintsPnlMensagem.insets = new Insets(5, 5, 5, 5);
			
			GridBagConstraints constraintsPnlRodape = new GridBagConstraints();
			constraintsPnlRodape.gridx = 0;
			constraintsPnlRodape.fill = GridBagConstraints.HORIZONTAL;
			constraintsPnlRodape.gridy = 5;

			GridBagConstraints constraintsTxtpaneRelatorio = new GridBagConstraints();
			constraintsTxtpaneRelatorio.fill = GridBagConstraints.BOTH;
			constraintsTxtpaneRelatorio.gridy = 3;
			constraintsTxtpaneRelatorio.weightx = 1.0D;
			constraintsTxtpaneRelatorio.weighty = 1.0D;
			constraintsTxtpaneRelatorio.insets = new Insets(5, 5, 5, 5);
			constraintsTxtpaneRelatorio.gridx = 0;
			jContentPane = new PainelSPED();
			jContentPane.add(getPnlRelatorio(), constraintsTxtpaneRelatorio);
			jContentPane.add(getPnlRodape(), constraintsPnlRodape);
			jContentPane.add(getPnlMensagem(), constraintsPnlMensagem);
			// Clears the help panel's title and description when the pane is first built;
			// initialize later fills them in for a non-null list.
			ajustarPnlAjuda();
		}
		return jContentPane;
	}
	
	/**
	 * Sets the help panel inset and blanks its texts; the caller must have created jContentPane
	 * first.
	 */
	private void ajustarPnlAjuda() {
		jContentPane.setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		jContentPane.getPnlAjuda().setTitulo("");
		jContentPane.getPnlAjuda().setDescricaoAjuda("");
	}
	
	/**
	 * Public so callers can replace the help texts after construction.
	 */
	public void ajustarPnlAjuda(String tituloAjuda, String descricaoAjuda) {		
		jContentPane.getPnlAjuda().setTitulo(tituloAjuda);
		jContentPane.getPnlAjuda().setDescricaoAjuda(descricaoAjuda);
	}

	/**
	 * This method initializes pnlRodape	
	 * 	
	 * @return br.gov.tordetra.comum.swing.paineis.PainelRodape	
	 */    
	private PainelRodape getPnlRodape() {
		if (pnlRodape == null) {
			GridBagConstraints constraintsRodapeCentroDireita = new GridBagConstraints();
			GridBagConstraints constraintsRodapeExtra = new GridBagConstraints();
			GridBagConstraints constraintsRodapeEsquerda = new GridBagConstraints();
			GridBagConstraints constraintsRodapeCentro = new GridBagConstraints();
			GridBagConstraints constraintsBtnSalvar = new GridBagConstraints();
			constraintsRodapeCentroDireita.fill = GridBagConstraints.VERTICAL;  
			constraintsRodapeCentroDireita.gridx = 12;
			constraintsRodapeCentroDireita.gridy = 0;
			constraintsRodapeCentroDireita.insets = new Insets(5, 3, 5, 5);  
			constraintsRodapeExtra.gridheight = 1;
			constraintsRodapeExtra.gridy = 0;
			constraintsRodapeExtra.fill = GridBagConstraints.NONE;
			constraintsRodapeExtra.insets = new java.awt.Insets(10,10,10,10);  
			constraintsRodapeExtra.gridx = 13;
			constraintsRodapeEsquerda.anchor = GridBagConstraints.NORTH;  
			constraintsRodapeEsquerda.insets = new Insets(5, 5, 5, 2);  
			constraintsRodapeEsquerda.gridx = 11;
			constraintsRodapeEsquerda.gridy = 0;
			constraintsRodapeEsquerda.fill = GridBagConstraints.VERTICAL; 
			constraintsRodapeCentro.anchor = GridBagConstraints.NORTHEAST;  
			constraintsRodapeCentro.insets = new Insets(5, 5, 5, 5); 
			constraintsRodapeCentro.gridx = 8;
			constraintsRodapeCentro.gridy = 1;
			constraintsRodapeCentro.fill = GridBagConstraints.VERTICAL;  
			pnlRodape = new PainelRodape();
			constraintsBtnSalvar.gridx = 0;
			constraintsBtnSalvar.insets = new java.awt.Insets(10,10,10,10);
			constraintsBtnSalvar.gridy = 0;
			// The footer's own cancel and OK buttons are reused, relabeled as Fechar (close) and
			// Imprimir (print), and wired to the handlers below.
			pnlRodape.getBtnCancelar().setText("Fechar");
			pnlRodape.getBtnOk().setText("Imprimir");
			pnlRodape.registrarAcaoBotaoCancelar(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					btnFecharClick();
				}
			});
			pnlRodape.registrarAcaoBotaoOk(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					btnImprimirClick();
				}
			});
		}
		return pnlRodape;
	}

	/**
	 * Bordered white container for the report viewer; its GridBagLayout lets viewRelatorio stretch
	 * the viewer to fill it.
	 */
	private JPanel getPnlRelatorio() {
		if (pnlRelatorio == null) {
			pnlRelatorio = new JPanel();
			pnlRelatorio.setLayout(new GridBagLayout());
			pnlRelatorio.setBorder(BorderFactory.createLineBorder(Color.black,1));
			pnlRelatorio.setBackground(Color.white);
		}
		return pnlRelatorio;
	}
	
	/**
	 * Evento Clique do Btn Fechar
	 * Fecha a janela.
	 */
	private void btnFecharClick() {
		// Also reached from the window-closing listener, so both close paths release the dialog
		// the same way.
		dispose();
	}
	
	/**Evento Clique do Btn Imprimir
	 * 
	 */
	private void btnImprimirClick() {
		// Printing is done entirely by the viewer; the window is shown only when view is non-null,
		// so this button can only be clicked while a viewer exists.
		view.btnImprimirClick();
	}

	/**
	* Adiciona a visão do relatório ao painel de relatório.
	* 	
	* @param relatorio painel com a visão do relatório
	*/
	public void viewRelatorio(JPanel relatorio) {                              
	 	
		// Puts the panel at row 0 spanning two columns with full weight and BOTH fill, so it fills
		// the report panel; each call adds another component at the same cell.
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		
		gridBagConstraintsRelatorio.insets = new java.awt.Insets(1,1,1,1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0D;
		gridBagConstraintsRelatorio.weighty = 1.0D;
		gridBagConstraintsRelatorio.gridx = 0;

		pnlRelatorio.add(relatorio, gridBagConstraintsRelatorio);
	}
	
	/**
	 * Se não houver visão do relatório, não exibe a janela
	 */
	public void setVisible(boolean b) {
		// The warning is shown after super.setVisible returns and does not depend on b, so it also
		// appears on setVisible(false) when temErro is true.
		if(view != null) {
			super.setVisible(b);
			if (temErro) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
					MensagensSistema.MSG_VALIDACAO_MULTIPLA_COM_ERRO.getMensagem());
			}
		} else {
			this.dispose();
		}
	}
	
	/**
	 * Exibe ou oculta o painel para exibição de mensagens
	 * @param arg true para exibir e false para ocultar
	 */
	public void semMensagem(boolean arg){
		// true shows the panel and false hides it; the constructors pass their ocultarMensagem
		// argument directly, so false there hides it.
		this.getPnlMensagem().setVisible(arg);
	}	
	
	/**
	 * Configura o título da mensagem
	 * @param titulo novo titulo da mensagem.
	 */
	public void setTitulo(String titulo) {
		// lblTitulo exists once the constructor has built the content pane; the text is stored
		// upper-cased, and a null titulo fails here.
		this.lblTitulo.setText(titulo.toUpperCase());	
	}
	
	/**
	 * This method initializes pnlMensagem	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMensagem() {
			
		if (pnlMensagem == null) {
			pnlMensagem = new JPanel();	
			pnlMensagem.setLayout(new GridBagLayout());
			pnlMensagem.setBorder(BorderFactory.createLineBorder(Color.black,1));			
			// Preferred height 60 keeps the message row short, since its row weight in the content
			// pane is zero.
			pnlMensagem.setPreferredSize(new java.awt.Dimension(50,60));  
			pnlMensagem.setMaximumSize(new java.awt.Dimension(50,54));  
			pnlMensagem.setMinimumSize(new java.awt.Dimension(50,50));  
			pnlMensagem.setBackground(Color.white);
			lblTitulo = new JLabel();	
			lblTitulo.setText("MENSAGEM");
			// Style value 1 is bold, so the label is bold Tahoma at size 11.
			lblTitulo.setFont(new java.awt.Font("Tahoma", 1, 11));         
			GridBagConstraints constraintLblTitulo = new GridBagConstraints();
			constraintLblTitulo.gridx = 0;
			constraintLblTitulo.anchor = GridBagConstraints.NORTH;  
			constraintLblTitulo.fill = GridBagConstraints.NONE; 
			constraintLblTitulo.insets = new java.awt.Insets(5,5,0,5);  
			constraintLblTitulo.weightx = 1D; 
			constraintLblTitulo.weighty = 0D; 
			constraintLblTitulo.ipadx = 0; 
			constraintLblTitulo.ipady = 0; 
			// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label spans the rest of its
			// row.
			constraintLblTitulo.gridwidth = 0; 
			constraintLblTitulo.gridheight = 1; 
			constraintLblTitulo.gridx = 0;
			constraintLblTitulo.gridy = 0;
			// This second assignment replaces the NONE set above, so the label is laid out with
			// BOTH fill.
			constraintLblTitulo.fill = GridBagConstraints.BOTH;
			constraintLblTitulo.gridy = 0;
			pnlMensagem.add(lblTitulo, constraintLblTitulo);
		}
		return pnlMensagem;
	}
}
