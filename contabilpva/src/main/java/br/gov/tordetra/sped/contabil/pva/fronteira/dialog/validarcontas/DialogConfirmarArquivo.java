/*
 * Shows a modal dialog for one auxiliary book that the system does not have, with its hash, nature
 * and order number, and lets the user give the file's location. The user can type a path, browse
 * for one with Localizar, accept it with Confirmar or skip the book with Pular. Each button that
 * closes the dialog only hides it. The caller reads getCaminho() after setVisible(true) returns:
 * null means the book was skipped, and any other value is the path to use.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.dialog.validarcontas;

import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class DialogConfirmarArquivo extends JDialog {
	protected Object result;
	
	private JTextField txtValorLocalizacao;
	private String caminho;
	private EscrituracaoAuxiliar escrituracao;
	private JButton btnConfirmar;

	/**
	 * Stores the path and the book before building the widgets, because createContents() reads
	 * both through the getters. Changing the book later with setEscrituracao does not refresh the
	 * labels already built.
	 */
	public DialogConfirmarArquivo(JFrame frmGerenciadorPVA, boolean modal, String caminho, EscrituracaoAuxiliar escrituracao) {
        super(frmGerenciadorPVA, modal);	
        // The three columns hold a caption, a value or the location field, and the browse button
        // in the last, shrinkable column.
        setLayout(new MigLayout("","[][][shrink]"));
        setTitle("Confirmar localização");
        this.caminho = caminho;
        this.escrituracao = escrituracao;
        createContents();
	}
	
	
    private void createContents() {
    	JLabel lblMensagem = new JLabel("Esta escrituração auxiliar não se encontra no sistema.");
    	add(lblMensagem,"span");	
    	JLabel lblNecessario = new JLabel("É necessário informar sua localização.");
    	add(lblNecessario,"span");	
    	JLabel lblHash = new JLabel("Hash:");
    	add(lblHash);  
    	    	
    	JLabel lblValorHash = new JLabel(getEscrituracao().getCodHashAux());
    	add(lblValorHash,"span");	
    	
    	//Inicio da Natureza
    	JLabel lblNatureza = new JLabel("Natureza:");
    	add(lblNatureza);       	    	
    	JLabel lblValorNatureza = new JLabel(getEscrituracao().getNatureza());
    	add(lblValorNatureza,"span");	
    	
    	//Inicio da Numero de Ordem
    	JLabel lblNumeroOrdem = new JLabel("Nº de Ordem:");
    	add(lblNumeroOrdem);       	    	
    	JLabel lblValorNumeroOrdem = new JLabel(String.valueOf(getEscrituracao().getNumero()));
    	add(lblValorNumeroOrdem,"span");	
    	
    	
    	JLabel lblLocalizacao = new JLabel("Localização:");
    	add(lblLocalizacao);
    	
    	// A null initial path is shown as an empty field. getCaminho() still returns null until a
    	// file is chosen or Confirmar is pressed.
    	final String cam = getCaminho()!=null?getCaminho():"";
    	txtValorLocalizacao = new JTextField(cam);    	    	
    	add(txtValorLocalizacao,"width 290");
    	
    	JButton btnLocalizar = new JButton("Localizar");
    	add(btnLocalizar,"span");
    	// This listener refers to btnConfirmar, which is created further down. That works because
    	// the listener can only run after createContents() has finished.
    	btnLocalizar.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {  
    			String descricaoAjuda = TitulosFronteira.VERIFICAR_CONTAS_SELECIONAR_ARQUIVO.getDescricaoAjuda();   			
    			// The chooser result replaces caminho only when a file was chosen, so a cancelled
    			// search keeps both the field text and the path that is read back.
    			String escolhido = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(descricaoAjuda, getCaminho());
    			if (escolhido!=null) {
    				setCaminho(escolhido);
    				txtValorLocalizacao.setText(getCaminho());
    			}
    			// The check uses the field text, so after a cancelled search Confirmar is enabled
    			// whenever something was already typed or shown.
    			boolean podeSerConfirmado = !txtValorLocalizacao.getText().isEmpty();
    			btnConfirmar.setEnabled(podeSerConfirmado);  			
            }    		
    	});         
        
        JPanel painelBotoes = new JPanel(new MigLayout("center, fillx"));        
        add(painelBotoes, "growx, span");
    	
    	
        btnConfirmar = new JButton("Confirmar");
        painelBotoes.add(btnConfirmar,"split 2");
        btnConfirmar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {		
				// Takes the path shown in the field, typed or chosen, and hides the dialog.
				setCaminho(txtValorLocalizacao.getText());
				setVisible(false);
			}            	
        });       
        
        // Confirmar starts disabled only when no initial path was given. A non-null initial path,
        // even an empty one, leaves it enabled.
        if (getCaminho() == null)
        	btnConfirmar.setEnabled(false);
        
        JButton btnPular = new JButton("Pular");      
        painelBotoes.add(btnPular);
        btnPular.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A null path tells the caller to leave this book out of the run.
				setCaminho(null);
				setVisible(false);
			}            	
        });       
       
    }
    
    public void setEscrituracao(EscrituracaoAuxiliar escrituracao) {
		this.escrituracao = escrituracao;
	}


	public EscrituracaoAuxiliar getEscrituracao() {
		return escrituracao;
	}


	public String getCaminho() {
		return caminho;
	}


	public void setCaminho(String caminho) {
		this.caminho = caminho;
	}
	
	
}
