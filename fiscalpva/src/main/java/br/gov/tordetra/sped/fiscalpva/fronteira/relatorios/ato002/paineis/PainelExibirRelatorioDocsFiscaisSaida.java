/*
 * Deprecated panel for the exit fiscal documents report, built the same way as the entry panel. It
 * sets the header texts, creates a period selector and an empty Jasper viewer, and stacks them in
 * a two-row GridBag layout. It reuses PainelExibirRelatorioDocsFiscaisEntradaParametros as its
 * selector and, unlike the entry panel, attaches no listener to that combo.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis;

import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.paineis.PainelPadrao;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Tela que visualiza o relatório dos Registros Fiscais dos Documentos de Saida de Mercadorias e Prestação de Serviços.
 */
@Deprecated
public class PainelExibirRelatorioDocsFiscaisSaida extends PainelPadrao {

    private PainelExibirRelatorioDocsFiscaisEntradaParametros painelParametros;
    
    private PainelJasperPrintViewer painelJasperViewer;
    
    private IControleGerarRelatorio controleGerarRelatorio;


    /**
     * The controller is stored before initialize runs.
     */
    public PainelExibirRelatorioDocsFiscaisSaida(IControleGerarRelatorio controleGerarRelatorio, List<String> periodosApuracao) {
    	this.controleGerarRelatorio = controleGerarRelatorio;
    	initialize(periodosApuracao);
    }


    /**
     * The period list must not be null, because the parameter panel calls toArray on it to fill
     * the combo in list order.
     */
    protected void initialize(List<String> periodosApuracao) {
    	
        // Inicializa variáveis do cabecalho.
        this.getPnlAjuda().setTextos("VISUALIZAR INFORMAÇÕES DA ESCRITURAÇÃO",
                                     "Registros Fiscais dos Documentos de saída de Mercadorias e Prestação de Serviços");

        // Inicializa painéis.
        this.painelParametros = new PainelExibirRelatorioDocsFiscaisEntradaParametros(periodosApuracao);
        this.painelJasperViewer  = new PainelJasperPrintViewer();

        this.getPnlCentral().setLayout(new GridBagLayout());

        // Adiciona o painel de Parâmetros.
        GridBagConstraints constraintsPnlParametros = new GridBagConstraints();
        // Row 0: the parameter panel stretches horizontally only and keeps its preferred height.
        constraintsPnlParametros.fill = GridBagConstraints.HORIZONTAL;
        constraintsPnlParametros.gridheight = 1;
        constraintsPnlParametros.gridwidth = 1;
        constraintsPnlParametros.gridx = 0;
        constraintsPnlParametros.gridy = 0;
        constraintsPnlParametros.weightx = 1.0D;
        constraintsPnlParametros.anchor = GridBagConstraints.NORTH;
        this.getPnlCentral().add(this.painelParametros, constraintsPnlParametros);

        // Adiciona o painel do Relatorio
        GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();
        // Row 1: the viewer fills its cell and, being the only cell with weighty 1, gets all spare
        // height.
        constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
        constraintsPnlRelatorio.gridheight = 1;
        constraintsPnlRelatorio.gridwidth = 1;
        constraintsPnlRelatorio.gridx = 0;
        constraintsPnlRelatorio.gridy = 1;
        constraintsPnlRelatorio.weightx = 1.0D;
        constraintsPnlRelatorio.weighty = 1.0D;
        constraintsPnlRelatorio.anchor = GridBagConstraints.NORTH;
        this.getPnlCentral().add(this.painelJasperViewer, constraintsPnlRelatorio);
    }
    
    /**
     * Executa acao ao clicar em um valor da combo box
     * 
     * @param e
     */
    public void comboSelect(ActionEvent e) {

    }
}
