/*
 * Swing base panel for the accounting report screens: it lays out a bordered white report area
 * above a reload button and fills that area either by generating a report or from an already built
 * JasperPrint. A report run attaches the subclass's progress display, generates every page, stores
 * the result in the cache through the title enum, and then shows a viewer or an empty placeholder.
 * The reload button is visible only when no viewer is shown. Subclasses supply the close, print
 * and reload actions and the progress display.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * 
 * JView das telas de Relatórios Contábeis. Classe Genérica.
 *  
 */
public abstract class PainelVisualizarGenerico extends PainelSPED {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Created lazily and hidden by getJButtonReload; setBtnReload reads this field directly, so
	 * the button must exist before that method is called.
	 */
	private JButton jButtonReload = null;

	/**
	 * Created on first call to getPnlRelatorio, so subclasses should use the getter rather than
	 * read this field, which may still be null.
	 */
	protected JPanel pnlRelatorio = null;
	
	/**
	 * This is the default constructor
	 */
	public PainelVisualizarGenerico() {
		super();
		// Runs during construction, so the report area and hidden reload button are present before
		// any subclass constructor body runs.
		init();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void init() {
		GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();
		constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
		constraintsPnlRelatorio.insets = new Insets(5, 5, 5, 5);
		// The report area takes grid row 3 and stretches both ways through the weights of 1.0; the
		// reload button sits below it in row 4 and stretches only horizontally.
		constraintsPnlRelatorio.gridy = 3;
		constraintsPnlRelatorio.weightx = 1.0;
		constraintsPnlRelatorio.weighty = 1.0;
		constraintsPnlRelatorio.gridx = 0;
		
		GridBagConstraints constraintsPnlRodape = new GridBagConstraints();
		constraintsPnlRodape.gridx = 0;
		constraintsPnlRodape.weightx = 1.0;
		constraintsPnlRodape.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlRodape.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRodape.gridy = 4;
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.setPreferredSize(new java.awt.Dimension(425,505));
		this.add(getPnlRelatorio(), constraintsPnlRelatorio);
		this.add(getJButtonReload(), constraintsPnlRodape);
	}
	
	protected JPanel getPnlRelatorio() {
		if(pnlRelatorio == null){
			GridBagConstraints gridBagConstraints = new GridBagConstraints();			
			gridBagConstraints.insets = new Insets(1, 1, 1, 1);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
						
			pnlRelatorio = new JPanel();
			pnlRelatorio.setLayout(new GridBagLayout());
			pnlRelatorio.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			pnlRelatorio.setBackground(Color.white);		
		}
		return pnlRelatorio;
	}
	
	protected abstract void btnFecharClick();

	protected abstract void btnImprimirClick();

	protected abstract void btnReloadClick();
	
	/**
	 * Adds the panel to the report area without removing what is already there, so callers needing
	 * a single view should call limparPainel first.
	 */
	public void viewRelatorio(JPanel painel) {
		
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		getPnlRelatorio().add(painel, gridBagConstraintsRelatorio);
	};
	
	/**
	 * Every component in the report area is removed, including any viewer or placeholder left by
	 * an earlier run.
	 */
	protected void limparPainel(){
		this.getPnlRelatorio().removeAll();
		this.getPnlRelatorio().repaint();
		this.getPnlRelatorio().revalidate();
	}

	@SuppressWarnings("unchecked")
	protected void viewRelatorio(IRelatorio relatorio, IParametroPesquisa parametroPesquisa, 
		IRelatoriosTitulosExibido enumRelatoriosTitulosExibido, String hashArquivo) {

		// Clearing first leaves the area empty if generation is cancelled, since that path returns
		// before anything is added.
		limparPainel();
		relatorio.setMostrarProgresso(this.adicionarMostrarProgresso());
		JasperPrint jasperPrint = null;
		
		try{
				jasperPrint = relatorio.getTodasAsPaginasComProgresso();
				// The full result is cached under the search parameters and the file hash only
				// after generation succeeds, so a cancelled run stores nothing.
				enumRelatoriosTitulosExibido.guardarNoCache(parametroPesquisa, jasperPrint, hashArquivo);
		} catch (ExcecaoComumRelatorio e) {
			// A cancellation is only reported as a warning and leaves the reload button visible so
			// the user can try again; any other report error propagates to the caller.
			if(e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado){
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
				getJButtonReload().setVisible(true);
				return;
			}
			else{
				throw e;
			}	
		}
		
		PainelJasperPrintViewer painelJasperPrintViewer = null;
		// A report with no pages gets no viewer and falls through to the empty placeholder and the
		// warning below.
		if (relatorio.temPagina()){
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
			painelJasperPrintViewer.btnReloadAddActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						btnReloadClick();
					}
				},
		        new KeyAdapter() {
					public void keyPressed(KeyEvent evento) {
						// The Enter key's character is the newline, which has the same value as
						// VK_ENTER, so pressing Enter on the viewer's reload button triggers the
						// same action as clicking it.
						if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
							btnReloadClick();						
						}			
					}  
		        } 
		    );
			
		}
		
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		// Hook called after generation and before the result is added; it does nothing here.
		this.limparJpaneRelatorio();
		
		if (painelJasperPrintViewer == null){
			JPanel p = new JPanel();
			getPnlRelatorio().add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			// The warning names the report through the help panel's description.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos. \n Relatório: " + this.getPnlAjuda().getDescricaoAjuda());
		}else{
			getJButtonReload().setVisible(false);
			getPnlRelatorio().add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
		}
		getPnlRelatorio().validate();		
		getPnlRelatorio().repaint();
	}
	
	/**
	 * Unlike the generating overload, this method does not clear the report area, so a caller
	 * reusing the screen must call limparPainel first or the new component lands in the same grid
	 * cell as the old one.
	 */
	protected void viewRelatorioDoCache(JasperPrint jasperPrint) {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		
		PainelJasperPrintViewer painelJasperPrintViewer = null;
		if(jasperPrint != null){
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
			painelJasperPrintViewer.btnReloadAddActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						btnReloadClick();
					}
				},
		        new KeyAdapter() {
					public void keyPressed(KeyEvent evento) {
						if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
							btnReloadClick();					
						}			
					}  
		        } 
		    );
			getPnlRelatorio().add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(false);
		} else {
			JPanel p = new JPanel();
			getPnlRelatorio().add(p, gridBagConstraintsRelatorio);		
			getJButtonReload().setVisible(true);
		}
			
		getPnlRelatorio().validate();		
		getPnlRelatorio().repaint();
	}
	
	private JButton getJButtonReload() {
        if (jButtonReload == null) {
            jButtonReload = new JButton();
            jButtonReload.setIcon(new ImageIcon(getClass().getResource("/icons/sped/reload.gif")));
            jButtonReload.setActionCommand("");
            // The button is created hidden and appears only after a cancellation, an empty report
            // or a missing cached print.
            jButtonReload.setSize(new Dimension(24, 24));
            jButtonReload.setToolTipText("Recarregar");
            jButtonReload.setText("");
            jButtonReload.setVisible(false);
            
            // Wiring happens only once, when the button is created, and routes clicks and Enter
            // presses to the subclass's btnReloadClick.
            this.setBtnReload(
        		new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						btnReloadClick();
					}
				},
		        new KeyAdapter() {
					public void keyPressed(KeyEvent evento) {
						if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
							btnReloadClick();					
						}
					}  
		        } 
	        );
        }
        return jButtonReload;
    }
    
	/**
	 * Every action listener except the one at index 0 of the returned array is removed before the
	 * new one is added. For example, with [a, b, c] the loop removes b and c, leaving [a, acao].
	 * With one listener it removes nothing, giving two. Key listeners are only added, so each call
	 * adds one more.
	 */
	public void setBtnReload(ActionListener acao, KeyListener acaoTecla){
		ActionListener[] listaListener = jButtonReload.getActionListeners();
		for (int i = 1; i < listaListener.length; i++) {
			jButtonReload.removeActionListener(listaListener[i]);
        }
		jButtonReload.addActionListener(acao);
    	jButtonReload.addKeyListener(acaoTecla);
	}
	
	protected void limparJpaneRelatorio(){
		
	}
	/**
	 * Called at the start of each report run to give the report the display it uses to show
	 * generation progress.
	 */
	protected abstract IMostrarProgresso adicionarMostrarProgresso();
	
}
