/*
 * Builds a modal "Sobre" dialog of fixed 500 by 330 size whose central panel is filled by an HTML
 * label giving the product version and the running JVM version, while the help panel's tooltip
 * shows the table-update URL. Both footer buttons are hidden, so neither is offered for closing
 * it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.dialog.sobre;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.sped.contabilpva.infra.versao.VersaoAplicativo;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

import variaveisambiente.atualizadortabela.VariaveisAmbiente;

public class DialogSobre extends JDialogPadrao {

    private static final long serialVersionUID = 1L;

    protected JLabel labelTexto;

    /**
     * As a field initializer this is evaluated once per instance, after the superclass constructor
     * and before the constructor body, so it is ready when the label's text is set.
     */
    protected String textoSobre = "<html><b>Sped Contábil</b>" + "<br><b>Versão: </b>" + VersaoAplicativo.getVersaoProduto()
            + "<br><br><b>Versão JVM Utilizada: </b>" + System.getProperty("java.version")
            + "<br><br>Este produto foi desenvolvido pelo SERPRO sob responsabilidade da Coordenação-Geral de Tecnologia da Informação e da Coordenação-Geral de Fiscalização da Receita Federal do Brasil "
            + "<br><br><b>Copyright RFB 2011 - www.receita.fazenda.gov.br</b></html>";

    public DialogSobre() {

        super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

        this.setModal(true);

        this.setSize(500, 330);

        this.setTitle("Sobre");

        this.setIconImage(new ImageIcon(getClass().getResource("/imagens/icones/geral/Sped_16px.png")).getImage());

        labelTexto = new JLabel();

        labelTexto.setBackground(Color.WHITE);

        labelTexto.setText(textoSobre);

        labelTexto.setOpaque(true);

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;

        constraints.gridy = 0;

        // Weights of 1 with BOTH fill let the label take all spare space in the central panel.
        constraints.weightx = 1;

        constraints.weighty = 1;

        constraints.fill = GridBagConstraints.BOTH;

        getPnlCentral().add(labelTexto, constraints);

        getPnlAjuda().setTitulo("Sobre");

        getPnlAjuda().setTextoAjuda("Informações sobre a aplicação.");

        getPnlAjuda().setToolTipText(this.getVersaoTabela());

        getPnlRodape().getBtnOk().setVisible(false);

        getPnlRodape().getBtnCancelar().setVisible(false);

        this.getContentPane().setBackground(new Color(248, 230, 201));

    }

    /**
     * Read once per dialog, when the constructor sets the tooltip; it is not shown anywhere else.
     */
    private String getVersaoTabela() {
        return "URL Atualiza Tabelas: " + VariaveisAmbiente.obterUrlConsultarVersao();
    }

}
