/*
 * Builds a modal dialog that shows read-only bookkeeping identification data and lets the user
 * pick which of four blocks ('0', 'I', 'J', 'K') to import, each shown as an HTML label plus a
 * checkbox whose text says whether the block will be inserted or overwritten. The caller fills the
 * fields with the setters, sets each block's state with setEstadoBloco and the allowed blocks with
 * setBlocosDescritor, and only then calls exibir, because the blocks panel is built once, on first
 * display, from that state. exibir blocks until OK or Cancel hides the dialog; afterwards
 * isCancelado and isBlocoSelecionado read the outcome.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.dialog.importacao;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogoSelecaoBlocos extends JDialogPadrao {

    /**
     * Keys are the block letters, and LinkedHashMap keeps insertion order, so rows appear as 0, I,
     * J, K. Only these four keys exist, so any other char makes get return null and the methods
     * that use it throw NullPointerException.
     */
    private LinkedHashMap<Character, JCheckBox> mapaCheckBoxes;
    private LinkedHashMap<Character, String> mapaLabels;
    /**
     * Blocks allowed on screen; stays null until setBlocosDescritor runs, and getPainelBlocos
     * calls contains on it, so it must be set before exibir.
     */
    private List<Character> blocosDescritor;
    private JPanel painelBlocos;
    private JPanel painelEscrituracao;
    /**
     * True only after OK; exibir resets it to false, so closing the window any other way counts as
     * a cancel.
     */
    private boolean saidaNormal;
    private JTextField textoCnpj;
    private JTextField textoDataInicio;
    private JTextField textoDataFim;
    private JTextField textoCodScp;
    private JTextField textoNome;
    /**
     * Shared constraints: after the constructor they point at row 1 with a bottom inset, which is
     * where exibir places the blocks panel.
     */
    private GridBagConstraints gbc;
    private Color corTexto = new Color(111, 66, 22);

    public DialogoSelecaoBlocos() {
        super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

        this.setTextos("Importação por blocos", "Selecione os blocos que deseja inserir ou sobrescrever.");
        this.mapaCheckBoxes = new LinkedHashMap<Character, JCheckBox>();
        this.mapaCheckBoxes.put('0', criarCheckBox());
        this.mapaCheckBoxes.put('I', criarCheckBox());
        this.mapaCheckBoxes.put('J', criarCheckBox());
        this.mapaCheckBoxes.put('K', criarCheckBox());

        this.mapaLabels = new LinkedHashMap<Character, String>();
        this.mapaLabels.put('0', "<html><font color=#C3521C>Bloco 0</font>" +
                "<font color=#6F4216> - Abertura e Identificação (não contempla registro 0000)</font></html>");
        this.mapaLabels.put(
                'I',
                "<html><font color=#C3521C>Bloco I</font><font color=#6F4216> - Plano de Contas, Saldos, Lançamentos e outros</font></html>");
        this.mapaLabels.put('J', "<html><font color=#C3521C>Bloco J</font>" +
                "<font color=#6F4216> - Demonstrações Contábeis, Assinantes e outros</font></html>");
        this.mapaLabels.put('K', "<html><font color=#C3521C>Bloco K</font>" +
                "<font color=#6F4216> - Conglomerados</font></html>");

        this.gbc = new GridBagConstraints();
        this.gbc.anchor = GridBagConstraints.WEST;
        this.gbc.fill = GridBagConstraints.HORIZONTAL;
        this.gbc.gridx = 0;
        this.gbc.gridy = 0;
        this.gbc.insets.top = 10;
        this.gbc.insets.right = 10;
        this.gbc.insets.left = 10;
        // The identification panel goes in row 0 with top, left and right insets of 10.
        getPnlCentral().add(getPainelEscrituracao(), this.gbc);

        // The blocks panel is added later, in exibir(), at the second row
        this.gbc.gridx = 0;
        this.gbc.gridy = 1;

        // Set after the first add, so the bottom inset applies only to the blocks panel in the
        // last row.
        this.gbc.insets.bottom = 10;

        this.getPnlRodape().registrarAcaoBotaoOk(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                saidaNormal = true;
                setVisible(false);
            }
        });
        this.getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saidaNormal = false;
                setVisible(false);
            }
        });

        this.getPnlCentral().getParent().setBackground(new Color(250, 239, 213));
    }

    public void exibir() {
        // Adding the panel here rather than in the constructor lets setEstadoBloco and
        // setBlocosDescritor run first, since getPainelBlocos picks the rows to show when it first
        // builds the panel.
        getPnlCentral().add(getPainelBlocos(), this.gbc);
        this.pack();
        // Reset before showing; setVisible on this modal dialog does not return until a footer
        // button hides it.
        this.saidaNormal = false;
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public boolean isBlocoSelecionado(char bloco) {
        return this.mapaCheckBoxes.get(bloco).isSelected();
    }

    public boolean isCancelado() {
        return !this.saidaNormal;
    }

    public void setCnpj(String cnpj) {
        this.getTextoCnpj().setText(pad(cnpj));
    }

    public void setDataInicio(String data) {
        this.getTextoDataInicio().setText(pad(data));
    }

    public void setDataFim(String data) {
        this.getTextoDataFim().setText(pad(data));
    }

    public void setCodScp(String codScp) {
        this.getTextoScp().setText(pad(codScp));
    }

    public void setNome(String nome) {
        // Keeps at most 100 characters; with pad's two spaces the field holds up to 102.
        if (nome.length() > 100) {
            nome = nome.substring(0, 100);
        }
        this.getTextoNome().setText(pad(nome));
    }

    /**
     * Sets selection, enabled state and checkbox text. Example: sobrescrever true with habilitar
     * true gives "Sobrescrever"; sobrescrever true with habilitar false gives "Inexistente", which
     * getPainelBlocos uses to omit the row; sobrescrever false gives "Inserir" whatever habilitar
     * is. Calls made after the blocks panel is built still change the checkbox but no longer add
     * or remove rows.
     */
    public void setEstadoBloco(char bloco, boolean sobrescrever, boolean habilitar, boolean selecionar) {
        this.mapaCheckBoxes.get(bloco).setSelected(selecionar);
        this.mapaCheckBoxes.get(bloco).setEnabled(habilitar);
        if (sobrescrever) {
            if (habilitar) {
                this.mapaCheckBoxes.get(bloco).setText("Sobrescrever");
            } else {
                this.mapaCheckBoxes.get(bloco).setText("Inexistente");
            }
        } else {
            this.mapaCheckBoxes.get(bloco).setText("Inserir");
        }
    }

    /**
     * Lets a click on a block's label toggle its checkbox, as a click on the box would, but only
     * while the checkbox is enabled.
     */
    private class DialogoSelecaoMouseAdapter extends MouseAdapter {

        private JCheckBox checkBox;

        public DialogoSelecaoMouseAdapter(JCheckBox chck) {
            this.checkBox = chck;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (this.checkBox.isEnabled()) {
                this.checkBox.setSelected(!checkBox.isSelected());
            }
        }
    }

    private JCheckBox criarCheckBox() {
        JCheckBox checkBox = new JCheckBox("Inserir");
        checkBox.setFont(new Font("Dialog", Font.PLAIN, 12));
        checkBox.setForeground(this.corTexto);
        checkBox.setBackground(Color.WHITE);
        checkBox.setSelected(false);
        return checkBox;
    }

    private JPanel getPainelBlocos() {
        if (painelBlocos == null) {
            this.painelBlocos = new JPanel(new GridBagLayout());
            javax.swing.border.TitledBorder border = BorderFactory.createTitledBorder("Blocos a Importar");
            border.setTitleColor(this.corTexto);
            painelBlocos.setBorder(border);

            // Local constraints shadow the field, so the dialog-level layout kept for exibir is
            // untouched.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridy = 0;
            gbc.insets.left = 5;
            gbc.insets.right = 5;

            for (Character ch : this.mapaCheckBoxes.keySet()) {
                if (!this.mapaCheckBoxes.get(ch).getText().equals("Inexistente") && this.blocosDescritor.contains(ch)) {
                    // Label in column 0, checkbox in column 1 of the same row.
                    gbc.gridx = 0;
                    JCheckBox checkBox = this.mapaCheckBoxes.get(ch);
                    JLabel label = criarJLabel(mapaLabels.get(ch));
                    label.addMouseListener(new DialogoSelecaoMouseAdapter(checkBox));
                    painelBlocos.add(label, gbc);

                    gbc.gridx = 1;
                    painelBlocos.add(checkBox, gbc);

                    gbc.gridy++;
                }
            }
        }
        return painelBlocos;
    }

    private JLabel criarJLabel(String texto) {
        JLabel label = new JLabel(texto);
        label.setFont(new Font("Dialog", Font.PLAIN, 12));
        label.setForeground(this.corTexto);
        return label;
    }

    private JPanel getPainelEscrituracao() {
        if (this.painelEscrituracao == null) {
            this.painelEscrituracao = new JPanel();
            javax.swing.border.TitledBorder border = BorderFactory.createTitledBorder("Dados da Escrituração");
            border.setTitleColor(this.corTexto);
            this.painelEscrituracao.setBorder(border);

            Box b = Box.createVerticalBox();
            Box b1 = Box.createHorizontalBox();
            Box b2 = Box.createHorizontalBox();
            Box b3 = Box.createHorizontalBox();
            b1.add(Box.createHorizontalStrut(1));
            b1.add(criarJLabel("          CNPJ"));
            b1.add(Box.createHorizontalStrut(10));
            b1.add(this.getTextoCnpj());
            b1.add(Box.createHorizontalStrut(40));
            b1.add(criarJLabel("Identificação da SCP"));
            b1.add(Box.createHorizontalStrut(10));
            b1.add(this.getTextoScp());
            b1.add(Box.createGlue());

            b2.add(criarJLabel("          Nome"));
            b2.add(Box.createHorizontalStrut(10));
            b2.add(this.getTextoNome());

            b3.add(criarJLabel("Data Inicial"));
            b3.add(Box.createHorizontalStrut(10));
            b3.add(this.getTextoDataInicio());
            b3.add(Box.createHorizontalStrut(150));
            b3.add(criarJLabel("Data Final"));
            b3.add(Box.createHorizontalStrut(10));
            b3.add(this.getTextoDataFim());
            b3.add(Box.createGlue());

            // Rows stack as name, then CNPJ and SCP, then the two dates, with 5-pixel gaps between
            // them.
            b.add(b2);
            b.add(Box.createVerticalStrut(5));
            b.add(b1);
            b.add(Box.createVerticalStrut(5));
            b.add(b3);

            this.painelEscrituracao.add(b);
        }
        return this.painelEscrituracao;
    }

    /**
     * Unlike the fields from criarJTextFieldPadrao, this one gets no width cap, so its horizontal
     * box may stretch it across the row.
     */
    private JTextField getTextoNome() {
        if (this.textoNome == null) {
            this.textoNome = new JTextField();
            this.textoNome.setEditable(false);
            this.textoNome.setFont(new Font("Dialog", Font.PLAIN, 12));
            this.textoNome.setForeground(this.corTexto);
        }
        return this.textoNome;
    }

    private JTextField criarJTextFieldPadrao() {
        JTextField componente = new JTextField();
        componente.setEditable(false);
        componente.setFont(new Font("Dialog", Font.PLAIN, 12));
        componente.setForeground(this.corTexto);

        // Caps the maximum width at 10 so the horizontal boxes do not stretch these fields; the
        // glue at the end of rows takes the spare width instead.
        Dimension d = componente.getMaximumSize();
        d.width = 10;
        componente.setMaximumSize(d);
        return componente;
    }

    private JTextField getTextoScp() {
        if (this.textoCodScp == null) {
            this.textoCodScp = criarJTextFieldPadrao();
        }
        return this.textoCodScp;
    }

    private JTextField getTextoCnpj() {
        if (this.textoCnpj == null) {
            this.textoCnpj = criarJTextFieldPadrao();
        }
        return this.textoCnpj;
    }

    private JTextField getTextoDataInicio() {
        if (this.textoDataInicio == null) {
            this.textoDataInicio = criarJTextFieldPadrao();
        }
        return this.textoDataInicio;
    }

    private JTextField getTextoDataFim() {
        if (this.textoDataFim == null) {
            this.textoDataFim = criarJTextFieldPadrao();
        }
        return this.textoDataFim;
    }

    /**
     * Wraps the value in one space on each side, e.g. "12345" becomes " 12345 "; a null argument
     * is formatted as " null ".
     */
    private String pad(String original) {
        return String.format(" %s ", original);
    }

    /**
     * Copies into a new list, so later changes to the caller's list do not change which rows are
     * shown; a null argument makes addAll throw NullPointerException.
     */
    public void setBlocosDescritor(List<Character> blocosDescritor) {
        this.blocosDescritor = new ArrayList<Character>();
        this.blocosDescritor.addAll(blocosDescritor);
    }
}
