/*
 * A modal dialog that shows, in a JasperReports viewer, the report built from a pre-validation web
 * service return for one bookkeeping. The constructor lays out the dialog first. It then sets the
 * control factory version from the bookkeeping, loads header and footer data, generates the report
 * and places its viewer in the central panel. A database error in those steps goes to the
 * front-end exception handler, and the dialog is left without a report. In the footer the OK
 * button is hidden and the cancel button is relabelled "Fechar".
 */
package br.gov.tordetra.sped.fiscal.fronteira.prevalidacao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogVisualizarRetornoPreValidacao extends JDialogPadrao {

    private static final long serialVersionUID = 8666179783343055790L;
    /**
     * Holds all pages of the generated report; it stays null if generation fails.
     */
    private JasperPrint preValidadorJasperPrint = null;

    public DialogVisualizarRetornoPreValidacao(final RetornoWSPreValidacao retorno, final EscrituracaoFiscal escrituracao)
    {
        // The platform's main window is the owner, and true makes the dialog modal.
        super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
        initialize();
        try {
            // Sets the factory version from the bookkeeping before the report service is fetched
            // from the same factory.
            FabricaControle.getSingleton().setarVersao(escrituracao);

            IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
            controleGerarRelatorio.setVersaoCorrenteAplicativo(VersaoCorrenteAplicativo.getVersao());

            controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);

            // Passes null as the first argument together with the service return, and keeps all
            // pages of the result for the viewer.
            this.preValidadorJasperPrint = controleGerarRelatorio.gerarRelatorioPreValidacao(null, retorno).getTodasAsPaginas();
            JRViewer viewer = new JRViewer(preValidadorJasperPrint);
            this.viewRelatorio(viewer);
        } catch (ExcecaoBanco e) {
            // The exception is handled here and not rethrown, so construction still completes with
            // an empty central panel.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    private void initialize()
    {
        setTitle("Retorno de Pre Validação Estadual");
        ajustarPnlAjuda();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The size is set before setLocationRelativeTo below, so centering uses the 800 by 600
        // size.
        setSize(800, 600);

        GridBagConstraints constraintsPnlRecibo = new GridBagConstraints();
        constraintsPnlRecibo.fill = GridBagConstraints.HORIZONTAL;
        constraintsPnlRecibo.gridy = 0;
        constraintsPnlRecibo.weightx = 1.0;
        constraintsPnlRecibo.insets = new Insets(5, 5, 5, 5);
        constraintsPnlRecibo.gridx = 0;

        GridBagConstraints constraintsBtnCancelar = new GridBagConstraints();
        constraintsBtnCancelar.insets = new Insets(5, 10, 5, 10);
        constraintsBtnCancelar.gridy = 2;
        constraintsBtnCancelar.ipadx = 42;
        constraintsBtnCancelar.weightx = 1.0;
        constraintsBtnCancelar.anchor = GridBagConstraints.WEST;
        constraintsBtnCancelar.gridx = 1;
        GridBagConstraints constraintsBtnExibir = new GridBagConstraints();
        constraintsBtnExibir.insets = new Insets(5, 10, 5, 10);
        constraintsBtnExibir.gridy = 2;
        constraintsBtnExibir.ipadx = 32;
        constraintsBtnExibir.weightx = 1.0;
        constraintsBtnExibir.anchor = GridBagConstraints.EAST;
        constraintsBtnExibir.gridx = 0;
        getPnlCentral().setBackground(Color.WHITE);
        // Only the relabelled cancel button stays visible, and it acts as the close button.
        getPnlRodape().getBtnOk().setVisible(false);
        getPnlRodape().getBtnCancelar().setText("Fechar");
        setResizable(true);
        setLocationRelativeTo(getParent());
    }

    private void ajustarPnlAjuda()
    {
        getPnlAjuda().setTitulo(TitulosFronteira.PRE_VALIDAR_ARQUIVO.getTitulo());
        getPnlAjuda().setTextoAjuda(TitulosFronteira.PRE_VALIDAR_ARQUIVO.getDescricaoAjuda());
    }

    protected void btnCancelarClick()
    {
        // Disposes the dialog and then hides it.
        this.dispose();
        this.setVisible(false);
    }

    public void setBtnFecharListener(ActionListener acao, KeyAdapter acaoTeclado)
    {
        // Removes every listener except the one at index 0, then adds the caller's action and key
        // listeners. The key listener is added without removing earlier ones, so repeated calls
        // accumulate key listeners.
        ActionListener listaListener[] = getPnlRodape().getBtnCancelar().getActionListeners();
        for (int i = 1; i < listaListener.length; i++) {
            getPnlRodape().getBtnCancelar().removeActionListener(listaListener[i]);
        }

        getPnlRodape().getBtnCancelar().addActionListener(acao);
        getPnlRodape().getBtnCancelar().addKeyListener(acaoTeclado);
    }
    
    /**
     * Places the panel in row 0 across two columns, filling both directions with full weight so
     * the report takes all extra space as the dialog is resized.
     */
    public void viewRelatorio(JPanel relatorio){
        GridBagConstraints  gridBagConstraintsRelatorio = new GridBagConstraints();
        gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
        gridBagConstraintsRelatorio.gridy = 0;
        gridBagConstraintsRelatorio.fill =GridBagConstraints.BOTH;
        gridBagConstraintsRelatorio.gridwidth = 2;
        gridBagConstraintsRelatorio.weightx = 1.0;
        gridBagConstraintsRelatorio.weighty = 1.0;
        gridBagConstraintsRelatorio.gridx = 0;
        getPnlCentral().add(relatorio, gridBagConstraintsRelatorio);
    }

}
