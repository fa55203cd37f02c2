/*
 * Deprecated panel that lays out a header, a period selector and a Jasper report viewer for the
 * entry fiscal documents report. The constructor stores the controller, then initialize sets the
 * header texts and builds a PainelExibirRelatorioDocsFiscaisEntradaParametros from the given
 * period strings. It also creates an empty PainelJasperPrintViewer and stacks both panels in a
 * two-row GridBag layout inside the central panel. Selections in the period combo are forwarded to
 * comboSelect.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis;

import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.paineis.PainelPadrao;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Tela que visualiza o relatório dos Registros Fiscais dos Documentos de Entradas de Mercadorias e Serviços.
 */
@Deprecated
public class PainelExibirRelatorioDocsFiscaisEntrada extends PainelPadrao {

    private static final long serialVersionUID = 1L;

    private PainelExibirRelatorioDocsFiscaisEntradaParametros painelParametros;
    
    private PainelJasperPrintViewer painelJasperViewer;
    
    private IControleGerarRelatorio controleGerarRelatorio;


    public PainelExibirRelatorioDocsFiscaisEntrada(IControleGerarRelatorio controleGerarRelatorio, List<String> periodosApuracao) {
    	this.controleGerarRelatorio = controleGerarRelatorio;
    	initialize(periodosApuracao);
    }


    /**
     * The period strings go straight to the parameter panel, which calls toArray on them, so the
     * list must not be null; items appear in list order.
     */
    protected void initialize(List<String> periodosApuracao) {
    	
        // Inicializa variáveis do cabecalho.
        this.getPnlAjuda().setTextos("VISUALIZAR INFORMAÇÕES DA ESCRITURAÇÃO",
                                     "Registros Fiscais dos Documentos de Entradas de Mercadorias e Aquisição de Serviços");

        // Inicializa painéis.
        this.painelParametros = new PainelExibirRelatorioDocsFiscaisEntradaParametros(periodosApuracao);
        this.painelJasperViewer  = new PainelJasperPrintViewer();

        //Adiciona o listener
        painelParametros.adicionarListenerAoComboBox(
            new ActionListener() {
                
            	// The listener is registered only after painelParametros is built, because
            	// adicionarListenerAoComboBox uses the combo that the parameter panel creates in
            	// its constructor.
            	public void actionPerformed(ActionEvent e) {
                    comboSelect(e);
                }
            }
        );

        // A GridBag layout lets the two rows below get different stretch rules.
        this.getPnlCentral().setLayout(new GridBagLayout());

        // Adiciona o painel de Parâmetros.
        GridBagConstraints constraintsPnlParametros = new GridBagConstraints();
        // Row 0: the parameter panel stretches across the width but keeps its preferred height,
        // since weighty stays 0.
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
        // Row 1: the viewer fills its cell in both directions and, as the only cell with weighty
        // 1, takes all spare vertical space.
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
