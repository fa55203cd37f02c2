/*
 * Builds a filter dialog with one labelled text field, checks that field with two validators when
 * OK is pressed, and then closes. The constructor runs initialize, which sizes and styles the
 * window. Through getJContentPane it then lazily builds the main panel and the field and places
 * them in the standard central panel. btnOkClick hides the dialog only when
 * isCamposPreenchidosCorretamente passes, while Cancel hides and disposes it. The field is public
 * through getTxtNumeroErros, so callers can read the typed value once the dialog is hidden.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial;

import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.fronteira.validador.ValidadorParametroConfiguracao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class DialogFiltrarPeriodo extends JDialogPadrao {

	private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JPanel pnlPrincipal = null;
	private JLabel lblAno = null;
	private JEditAlfa txtAno = null;
		
	public DialogFiltrarPeriodo(Frame janelaPai, boolean modal) {
		super(janelaPai, modal);
		initialize();
	}

	private void initialize() {
        // The size is set before centering because setLocationRelativeTo computes the position
        // from the window's current size.
        this.setSize(600, 390);
        this.setLocationRelativeTo(this.getParent());
		this.setTitle(RotulosFronteira.GERENCIAL_FILTRO_CONSULTA.getTitulo());
        getJContentPane();
        ((JPanel) this.getContentPane()).setBorder(BorderFactory.createLineBorder(new Color(218,
                138, 54, 200), 3));
        this.getContentPane().setBackground(new Color(248, 230, 201));
	}

    private void getJContentPane() {

        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
        constraintsPnlPrincipal.weightx = 1.0;
        constraintsPnlPrincipal.weighty = 1.0;
        // Places the main panel on row 1, spanning two columns, and lets it stretch both ways to
        // take all spare space.
        constraintsPnlPrincipal.gridwidth = 2;
        constraintsPnlPrincipal.gridy = 1;

        jContentPane = (JPanel) this.getContentPane();
        jContentPane.setSize(new Dimension(300, 180));
        jContentPane.add(getPnlPrincipal(), constraintsPnlPrincipal);

        ajustarPnlAjuda();

        // Swing detaches a component from its old parent when it is added to another one. After
        // this call the main panel therefore sits inside the central panel rather than directly in
        // the content pane.
        this.getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
    }

    private void ajustarPnlAjuda() {

        this.getPnlAjuda().setTitulo(RotulosFronteira.GERENCIAL_FILTRO_CONSULTA.getTitulo());
        this.getPnlAjuda().setTextoAjuda(RotulosFronteira.GERENCIAL_FILTRO_CONSULTA.getDescricaoAjuda());
    }

    private JPanel getPnlPrincipal() {
        // The panel is built once. The Cancel action below is registered inside this check, so it
        // is attached to the footer only on the first call.
        if (pnlPrincipal == null) {
   
            // Constraints do label ano
            GridBagConstraints constraintsLblErros = new GridBagConstraints();
            constraintsLblErros.anchor = GridBagConstraints.WEST;
            constraintsLblErros.insets = new Insets(5, 5, 5, 5);
            constraintsLblErros.gridy = 0;
            constraintsLblErros.gridx = 0;
            constraintsLblErros.gridwidth = 1;
            // Label and field both have weightx 1.0, so spare width is split evenly between column
            // 0 and column 1.
            constraintsLblErros.weightx = 1.0;
            
            // Constraints do text Erros
            GridBagConstraints constraintsTxtErros = new GridBagConstraints();
            constraintsTxtErros.fill = GridBagConstraints.HORIZONTAL;
            constraintsTxtErros.insets = new Insets(5, 5, 5, 5);
            constraintsTxtErros.gridy = 0;
            constraintsTxtErros.gridx = 1;
            constraintsTxtErros.gridwidth = 1;
            constraintsTxtErros.weightx = 1.0;
            
            lblAno = new JLabel();
            lblAno.setText("Ano");
            lblAno.setFont(new Font("Dialog", Font.BOLD, 12));
            
            pnlPrincipal = new JPanel();
            pnlPrincipal.setLayout(new GridBagLayout());
            pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
            
            pnlPrincipal.add(lblAno, constraintsLblErros);
            pnlPrincipal.add(getTxtNumeroErros(), constraintsTxtErros);
            
    		this.getPnlRodape().registrarAcaoBotaoCancelar(
    			    new ActionListener() {
    			        public void actionPerformed(ActionEvent e) {
    			        	// Cancel releases the window's resources with dispose, whereas a valid
    			        	// OK only hides the dialog.
    			        	DialogFiltrarPeriodo.this.setVisible(false);
    			        	DialogFiltrarPeriodo.this.dispose();
    			        }
    			    }
    			);   
        }
        return pnlPrincipal;
    }
    
    public JEditAlfa getTxtNumeroErros() {
		// The first call happens during construction, via getPnlPrincipal, so the field and its
		// validators exist before any OK click.
		if (txtAno == null){
			txtAno = new JEditAlfa(new Alfa("N\u00famero de Erros"), 10);		
			adicionarValidadores(txtAno);
		}
		return txtAno;
	}
    
    private void adicionarValidadores(JEditAlfa txt) {
		// Rejects an empty field with the mandatory-field message. ValidadorParametroConfiguracao,
		// added next, is handed the field itself.
		ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
		validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());

		txt.getInformacao().addValidador(validadorNaoNulo);
		txt.getInformacao().addValidador(new ValidadorParametroConfiguracao(txt));
	}
    
    @Override
    protected void btnOkClick() {
    	// Any exception from validation goes to the shared front-end handler, and the dialog is
    	// still hidden, so a failure does not leave it open.
    	try{
	    	if(isCamposPreenchidosCorretamente()){
	    		this.setVisible(false);
	    	} else {
	    		ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                    MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());
	    	}
    	} catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            this.setVisible(false);
        } 

    }

	public boolean isCamposPreenchidosCorretamente() {
		// Validation is switched on for the field before it runs. txtAno is never null here
		// because the constructor already created it.
		txtAno.setValidar(true);
		boolean valido = txtAno.chamaValidacao();
		
		if(valido) {
			return true;
		} else {
			return false;
		}
	}        
}
