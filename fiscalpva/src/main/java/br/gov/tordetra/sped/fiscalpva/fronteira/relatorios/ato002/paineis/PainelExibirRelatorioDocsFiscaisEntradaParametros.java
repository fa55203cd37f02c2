package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Painel para seleção do Período de Apuração dos Registros Fiscais de Entrada.
 * Não utilizar mais.
 */
@Deprecated
public class PainelExibirRelatorioDocsFiscaisEntradaParametros extends JPanel {

    /**
     * Raw JComboBox holding the period strings in the same order as the list passed in.
     */
    private JComboBox comboPeriodosApuracao;
    private JButton btnGerarRelatorio;
    private JButton btnRecarregarRelatorio;


    /**
     * Inicializa o painel.
     * 
     * A lista de todos os itens que devem compor a combo-box.
     */
    public PainelExibirRelatorioDocsFiscaisEntradaParametros(List<String> periodosApuracao) {

        // Inicializa o painel com borda titulada.
        super();
        // The border title labels the whole panel, so the combo needs no label of its own.
        this.setBorder(BorderFactory.createTitledBorder("Período de Apuração:"));
        initialize(periodosApuracao);
    }
    
    
    /**
     * Inicializa o painel.
     * 
     * A lista de todos os itens que devem compor a combo-box.
     */
    protected void initialize(List<String> periodosApuracao) {

        this.setLayout(new GridBagLayout());

        // Adiciona a combo-box de Periodos de Apuracao.
        GridBagConstraints constraintsComboBox = new GridBagConstraints();
        constraintsComboBox.gridheight = 1;
        constraintsComboBox.gridwidth = 1;
        constraintsComboBox.gridx = 0;
        constraintsComboBox.gridy = 0;
        constraintsComboBox.weightx = 1.0D;
        constraintsComboBox.anchor = GridBagConstraints.WEST;
        this.add(this.getComboPeriodosApuracao(periodosApuracao), constraintsComboBox);
    }


    /**
     * A combo-box de periodos de apuracaoo.
     */
    protected JComboBox getComboPeriodosApuracao(List<String> periodosApuracao) {

        // Created only once; after that the argument is ignored, so a second call cannot replace
        // the items.
        if (this.comboPeriodosApuracao == null) {

            // Cria a combo-box.
            this.comboPeriodosApuracao =  new JComboBox(periodosApuracao.toArray());
        }
        return this.comboPeriodosApuracao;
    }


    /**
     * Adiciona o listener passado para o comboBox.
     */
    public void adicionarListenerAoComboBox(ActionListener listener) {
        // Must be called after the constructor has run; before initialize the combo is null.
        this.comboPeriodosApuracao.addActionListener(listener);
    }
    
}
