/*
 * Hosts a PainelPesquisarConta, built from the controller and an initial account string, in a
 * fixed-size dialog. A click or Enter on the result table closes the dialog and leaves the chosen
 * row selected in that table. The Fechar button and the window close box first clear the table
 * selection and then close, so they end with no row selected. The constructor must store both
 * fields before initialize, because building the panel reads them.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.pesquisa.conta;

import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.JDialogRelatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Diálogo para mostrar a pesquisa de conta
 * 
 */
public class DialogPesquisarConta extends JDialogRelatorio {

    private static final long serialVersionUID = 1L;

    private JPanel pnlPrincipal = null;

    private PainelPesquisarConta painelConsultaConta = null;

    private JButton btnFechar = null;
    
    private transient IControleGerarRelatorios controleGerarRelatorios;
    private String conta;
    
    public DialogPesquisarConta(IControleGerarRelatorios controleGerarRelatorios, String conta) {
        super();
        // Both fields are assigned before initialize, since getPainelConsultaConta passes them to
        // the PainelPesquisarConta constructor.
        this.controleGerarRelatorios = controleGerarRelatorios;
        this.conta = conta;
        initialize();
    }

    private void initialize() {
        this.setSize(new Dimension(584, 375));
        // Must run before the listeners below: it creates painelConsultaConta, and without it the
        // getTblResultado calls would throw NullPointerException.
        getPnlPrincipal();
        this.setResizable(false);
        this.setTitle("");
        
        this.setLocationRelativeTo(getParent());

        this.painelConsultaConta.getTblResultado()
                .addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                                // Any click, including a single one, closes the dialog with the
                                // clicked row still selected.
                                DialogPesquisarConta.this.tabelaResultadoClick();
                    }
                });

        this.painelConsultaConta.getTblResultado().addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            DialogPesquisarConta.this.tabelaResultadoClick();
                            // Consuming the event stops JTable's own Enter binding from moving the
                            // selection to the next row before the dialog closes.
                            e.consume();
                        }

                    }
                });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e){
                // Closing by the window's close box clears the selection, the same as the Fechar
                // button.
                DialogPesquisarConta.this.painelConsultaConta.getTblResultado().clearSelection();
            }

        });
    }

    private void tabelaResultadoClick() {
        this.dispose();
    }

    /**
     * This method initializes pnlPrincipal
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlPrincipal() {
        if (pnlPrincipal == null) {
            GridBagConstraints constraintsPnlConsultaConta = new GridBagConstraints();
            // The search panel sits at column 0, row 1, stretching in both directions and taking
            // all extra space.
            constraintsPnlConsultaConta.gridx = 0;

            constraintsPnlConsultaConta.fill = GridBagConstraints.BOTH;
            constraintsPnlConsultaConta.insets = new Insets(5, 10, 10, 10);
            constraintsPnlConsultaConta.weightx = 1;
            constraintsPnlConsultaConta.weighty = 1;
            constraintsPnlConsultaConta.gridy = 1;

            // The default content pane of a JDialog is a JPanel, which makes this cast valid.
            pnlPrincipal = (JPanel) this.getContentPane();
            pnlPrincipal.add(getPainelConsultaConta(),
                    constraintsPnlConsultaConta);
            
            ajustarPainelAjuda();
        }
        return pnlPrincipal;
    }
    
    /**
     * Ajusta o painel de ajuda
     */
    private void ajustarPainelAjuda() {
        getPnlAjuda().setTitulo("Pesquisar Conta");
        // This is the help text shown above the search.
        getPnlAjuda().setDescricaoAjuda("Informe parte do código ou do nome da conta analítica e clique em Pesquisar; clique na conta desejada para selecioná-la.");
        getPnlAjuda().setMinimumSize(new Dimension(500, 75));
    }

    /**
     * Inicializa o painel de pesquisa de conta
     * 
     * @return PainelPesquisarConta
     */
    public PainelPesquisarConta getPainelConsultaConta() {
        if (painelConsultaConta == null) {
        	GridBagConstraints constraintsBtnFechar = new GridBagConstraints();
            constraintsBtnFechar.gridx = 0;
            constraintsBtnFechar.insets = new Insets(5, 5, 5, 5);
            // The button is placed inside the search panel's own grid at row 2, not in the
            // dialog's content pane.
            constraintsBtnFechar.gridy = 2;
            painelConsultaConta = new PainelPesquisarConta(controleGerarRelatorios, conta);  
            painelConsultaConta.add(getBtnFechar(), constraintsBtnFechar);
            painelConsultaConta
                    .setName("PainelPesquisarConta"); 
        }
        return painelConsultaConta;
    }

    private JButton getBtnFechar() {
        if (btnFechar == null) {
            btnFechar = new JButton();
            btnFechar.setText("Fechar");
            btnFechar.addActionListener((ActionEvent e) -> btnFecharClick());
            
            btnFechar.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    // Enter typed while the button has focus also closes, in addition to the
                    // action listener.
                    if (e.getKeyChar() == '\n') {
                        DialogPesquisarConta.this.btnFecharClick();
                    }
                }
            });
        }
        return btnFechar;
    }

    private void btnFecharClick() {
        // The selection is cleared before dispose, so that a closed dialog ends with no row
        // selected.
        this.painelConsultaConta.getTblResultado().clearSelection();
        this.dispose();
    }

}
