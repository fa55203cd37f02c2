/*
 * Abstract Swing panel that lets the user pick a query parameter from a combo box, run a Jasper
 * report and show the result in a viewer inside this panel, with an optional second combo and a
 * detail checkbox. The constructor stacks three areas (parameter menu, report area, close-button
 * bar) and then empties the platform's panel area. Callers fill the combos through the carregar*
 * methods, and subclasses react to the generate and reload buttons through btnGerarRelatorioClick
 * and btnReloadClick. They then pass a report, or an already built JasperPrint, to viewRelatorio,
 * viewRelatorioSemparametro or viewRelatorioDoCache. Each of these replaces what pnlRelatorio
 * holds: a viewer when there are pages, otherwise an empty placeholder with the reload button and
 * menu shown.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.save.JRSingleSheetXlsxSaveContributor;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Subclasses supply the four abstract methods declared here: recarregarJcombo,
 * adicionarMostrarProgresso, btnGerarRelatorioClick and btnReloadClick.
 */
public abstract class PainelVisualizarRelatorioComParametro extends PainelSPED {
    private static final long serialVersionUID = 1L;
    /**
     * Help-panel title. As an instance field initializer it is set before the constructor body
     * calls initialize(), which writes it upper-cased over the placeholder title from
     * ajustarPnlAjuda().
     */
    private String TITULO_JANELA_AJUDA = "Visualizar Informações da Escrituração";

    /**
     * Once a view method or limpaPnlRelatorio has run, this holds one child: a report viewer or an
     * empty placeholder. Each of them removes the previous child first.
     */
    protected JPanel pnlRelatorio = null;
    private JPanel pnlMenu = null;
    private JButton jButtonGerarRelatorio = null;
    private JPanel pnlBtnFechar;
    private JButton btnFechar;
    private JComboBox<String> jComboBox = null;
    private JComboBox<String> jComboBoxAuxiliar = null;
    private JLabel jLabelComboBox = null;
    private JLabel jLabelComboBoxAuxiliar = null;
    /**
     * Mirrors the last value passed to setUtilizaComboBoxAuxiliar; it is still false while the
     * constructor builds the menu.
     */
    private boolean comboBoxAuxiliarUtilizada = false;
    private JButton jButtonReload = null;
    private JCheckBox checkBoxExibirDetalhe = null;
    /**
     * Seeds the checkbox when it is first built. Only the checkbox's action listener updates it,
     * so setCheckBoxExibirDetalheSelected leaves it unchanged.
     */
    private boolean estadoExibirDetalhe = false;

    public static String MSG_ERRO_CARREGAR_PARAMETROS = "Erro ao carregar paramentros para pesquisa.";

    /**
     * Order matters here. initialize() hides the menu as its last step, so the menu is shown again
     * here. Clearing the platform area comes last and removes every component currently in that
     * area.
     */
    public PainelVisualizarRelatorioComParametro() {
        initialize();
        getPnlMenu().setVisible(true);
        limparPainelPrincipal();
    }

    /**
     * The platform's panel area is cast to Container so its children can be removed. validate and
     * repaint then redraw it empty.
     */
    private void limparPainelPrincipal() {
        Container areaPaineis = ((Container) PlataformaPPGD.getPlataforma().getAreaPaineis());
        areaPaineis.removeAll();
        areaPaineis.validate();
        areaPaineis.repaint();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        // Menu row: row 1, spanning two columns and filling both ways, but with no weight, so it
        // keeps its preferred height.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.gridy = 1;
        // Report area: row 3 with weight 1 in both directions, so it takes all extra space when
        // the panel grows.
        GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();
        constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
        constraintsPnlRelatorio.insets = new Insets(5, 5, 5, 5);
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

        this.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
        this.setSize(new Dimension(438, 505));
        this.setPreferredSize(new Dimension(425, 505));
        this.add(getPnlRelatorio(), constraintsPnlRelatorio);
        this.add(getPnlMenu(), gridBagConstraints2);
        // The close-button bar sits in row 4, below the report area, stretched across the width.
        GridBagConstraints contraintsBtnFechar = new GridBagConstraints();
        contraintsBtnFechar.gridx = 0;
        contraintsBtnFechar.fill = GridBagConstraints.HORIZONTAL;
        contraintsBtnFechar.weightx = 1.0;
        contraintsBtnFechar.insets = new Insets(5, 10, 10, 10);
        contraintsBtnFechar.gridy = 4;
        this.add(getPnlBtnFechar(), contraintsBtnFechar);
        // The menu starts hidden. The constructor shows it right after this method returns, and
        // later calls show or hide it as results arrive.
        getPnlMenu().setVisible(false);

        // ajustarPnlAjuda sets a placeholder title, so the real title has to be set after it.
        ajustarPnlAjuda();
        getPnlAjuda().setTitulo(TITULO_JANELA_AJUDA.toUpperCase());
    }

    /**
     * This method initializes pnlBtnFechar.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlBtnFechar() {
        if (pnlBtnFechar == null) {
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
            pnlBtnFechar = new JPanel();
            pnlBtnFechar.setLayout(new GridBagLayout());
            pnlBtnFechar.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
            pnlBtnFechar.add(getBtnFechar(), gridBagConstraints1);
        }
        return pnlBtnFechar;
    }

    /**
     * This method initializes btnFechar.
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnFechar() {
        if (btnFechar == null) {
            btnFechar = new JButton();
            btnFechar.setText("Fechar");
            btnFechar.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    ((JPanel) PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
                    PlataformaPPGD.getPlataforma().getAreaPaineis().update(PlataformaPPGD.getPlataforma().getAreaPaineis().getGraphics());

                }
            });
        }
        return btnFechar;
    }

    /**
     * Sets the help panel's insets, sizes and description. initialize() overwrites the title right
     * after. Unless changed later, the description set here is the text that the no-records
     * warning in viewRelatorio and viewRelatorioSemparametro appends.
     */
    private void ajustarPnlAjuda() {
        setInsetPnlAjuda(new Insets(5, 5, 5, 5));
        getPnlAjuda().setTitulo("VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR");
        getPnlAjuda().setPreferredSize(new Dimension(472, 50));
        getPnlAjuda().setMinimumSize(new Dimension(430, 50));
        getPnlAjuda().setDescricaoAjuda("Genérico");
    }

    /**
     * This method initializes pnlRelatorio
     * 
     * @return javax.swing.JPanel
     */
    protected JPanel getPnlRelatorio() {
        // Created on the first call, which initialize() makes. The view methods use the field
        // directly, so they depend on that call having happened.
        if (pnlRelatorio == null) {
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
        }
        return pnlRelatorio;
    }

    public void btnClick() {

    }

    /**
     * Hides every parameter control and the menu itself. The two labels are read as fields, so
     * this needs getPnlMenu() to have run, which the constructor ensures.
     */
    protected void removerComponetesDeParametro() {
        getJComboBox().setVisible(false);
        getJComboBoxAuxiliar().setVisible(false);
        getJButtonGerarRelatorio().setVisible(false);
        jLabelComboBox.setVisible(false);
        jLabelComboBoxAuxiliar.setVisible(false);
        getJButtonReload().setLocation(new Point(10, 13));
        getPnlMenu().setVisible(false);
    }

    /**
     * This method initializes checkBoxExibirDetalhe
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getCheckBoxExibirDetalhe() {
        // Built hidden and preselected from estadoExibirDetalhe; setCheckBoxExibirDetalheVisible
        // makes it appear.
        if (checkBoxExibirDetalhe == null) {
            checkBoxExibirDetalhe = new JCheckBox("Exibir detalhes dos documentos", false);
            checkBoxExibirDetalhe.setFont(new Font("Tahoma", Font.BOLD, 11));
            checkBoxExibirDetalhe.setSelected(estadoExibirDetalhe);

            // A user click stores the new state and at once asks the subclass to rebuild the
            // report through btnReloadClick.
            ActionListener actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    AbstractButton absB = (AbstractButton) actionEvent.getSource();

                    estadoExibirDetalhe = absB.getModel().isSelected();

                    btnReloadClick();
                }
            };

            checkBoxExibirDetalhe.addActionListener(actionListener);
            checkBoxExibirDetalhe.setVisible(false);
        }

        return checkBoxExibirDetalhe;
    }

    public void setCheckBoxExibirDetalheVisible(boolean aFlag) {
        getCheckBoxExibirDetalhe().setVisible(aFlag);
    }

    /**
     * Swing's setSelected fires no action event, so this changes only the checkbox itself.
     * estadoExibirDetalhe keeps its value and no reload is triggered.
     */
    public void setCheckBoxExibirDetalheSelected(boolean b) {

        getCheckBoxExibirDetalhe().setSelected(b);
    }

    /**
     * Reads the checkbox model, so the result reflects both user clicks and
     * setCheckBoxExibirDetalheSelected calls.
     */
    public boolean exibirDetalheDocumentos() {
        return getCheckBoxExibirDetalhe().getModel().isSelected();
    }

    public void setTextoCheckBoxExibirDetalhes(String texto) {
        getCheckBoxExibirDetalhe().setText(texto);
    }

    /**
     * This needs the menu to exist already, because the label is a field that getPnlMenu()
     * creates. The auxiliary combo is already in the menu, hidden; this shows or hides it.
     */
    public void setUtilizaComboBoxAuxiliar(boolean b) {
        getJComboBoxAuxiliar().setVisible(b);
        jLabelComboBoxAuxiliar.setVisible(b);
        comboBoxAuxiliarUtilizada = b;
    }

    /**
     * Returns the stored flag, false by default, rather than the combo's current visibility.
     */
    public boolean isComboAuxiliarUtilizada() {
        return comboBoxAuxiliarUtilizada;
    }

    /**
     * This method initializes pnlMenu
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlMenu() {
        // The menu is built once, from initialize() inside the constructor. At that point
        // comboBoxAuxiliarUtilizada still holds false, so the auxiliary label and combo start
        // hidden unless a subclass overrides isComboAuxiliarUtilizada to return true.
        if (pnlMenu == null) {
            // Both labels are fields, not locals. The carregar* methods rewrite jLabelComboBox's
            // text, and the visibility methods toggle both labels.
            jLabelComboBox = new JLabel();
            jLabelComboBox.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
            jLabelComboBox.setFont(new Font("Tahoma", Font.BOLD, 11));
            jLabelComboBox.setText("Período de Apuração:");
            jLabelComboBoxAuxiliar = new JLabel();
            jLabelComboBoxAuxiliar.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
            jLabelComboBoxAuxiliar.setFont(new Font("Tahoma", Font.BOLD, 11));
            jLabelComboBoxAuxiliar.setText("UF de apuração:");

            pnlMenu = new JPanel();
            pnlMenu.setLayout(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.EAST;
            c.insets = new Insets(0, 5, 0, 5);
            c.gridx = 0;
            c.gridy = 0;
            pnlMenu.add(jLabelComboBox, c);
            
            c = new GridBagConstraints();
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(0, 5, 0, 5);
            c.gridx = 1;
            c.gridy = 0;
            // Preferred and minimum size are both 270x21, so the combo keeps that width when the
            // row is short of space; fill NONE stops it from stretching.
            getJComboBox().setPreferredSize(new Dimension(270, 21));
            getJComboBox().setMinimumSize(new Dimension(270, 21));
            pnlMenu.add(getJComboBox(), c);

            // The auxiliary pair takes columns 2 and 3, before the generate and reload buttons. It
            // is always in the menu and shown only while isComboAuxiliarUtilizada() holds, so
            // setUtilizaComboBoxAuxiliar can show it later.
            c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.EAST;
            c.insets = new Insets(0, 5, 0, 5);
            c.gridx = 2;
            c.gridy = 0;
            pnlMenu.add(jLabelComboBoxAuxiliar, c);

            c = new GridBagConstraints();
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(0, 5, 0, 5);
            c.gridx = 3;
            c.gridy = 0;

            getJComboBoxAuxiliar().setPreferredSize(new Dimension(270, 21));
            getJComboBoxAuxiliar().setMinimumSize(new Dimension(270, 21));

            pnlMenu.add(getJComboBoxAuxiliar(), c);
            jLabelComboBoxAuxiliar.setVisible(isComboAuxiliarUtilizada());
            getJComboBoxAuxiliar().setVisible(isComboAuxiliarUtilizada());

            c = new GridBagConstraints();
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(0, 5, 0, 5);
            // Only this cell carries horizontal weight, so spare row width goes to column 4. The
            // button stays at the west of that cell, which pushes the reload button and checkbox
            // toward the right edge.
            c.weightx = 1.0;
            c.gridx = 4;
            c.gridy = 0;
            pnlMenu.add(getJButtonGerarRelatorio(), c);

            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.CENTER;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(0, 5, 0, 5);
            c.gridx = 5;
            c.gridy = 0;
            pnlMenu.add(getJButtonReload(), c);

            // The detail checkbox takes the last column, 6, and stays hidden until made visible.
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.CENTER;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 6;
            c.gridy = 0;
            pnlMenu.add(getCheckBoxExibirDetalhe(), c);
        }
        return pnlMenu;
    }

    /**
     * Keeps the listener at index 0 of getActionListeners and removes all the others before adding
     * acao. For example, three registered listeners become that one plus acao. Key listeners are
     * only ever added, so each call adds one more. The method reads the field directly, so the
     * button must already exist.
     */
    public void setBtnExibir(ActionListener acao, KeyListener acaoTecla) {
        ActionListener[] listaListener = jButtonGerarRelatorio.getActionListeners();
        for (int i = 1; i < listaListener.length; i++) {
            jButtonGerarRelatorio.removeActionListener(listaListener[i]);
        }
        jButtonGerarRelatorio.addActionListener(acao);
        jButtonGerarRelatorio.addKeyListener(acaoTecla);
    }

    /**
     * Replaces the reload button's listeners the same way setBtnExibir does for the generate
     * button.
     */
    public void setBtnReload(ActionListener acao, KeyListener acaoTecla) {
        ActionListener[] listaListener = jButtonReload.getActionListeners();
        for (int i = 1; i < listaListener.length; i++) {
            jButtonReload.removeActionListener(listaListener[i]);
        }
        jButtonReload.addActionListener(acao);
        jButtonReload.addKeyListener(acaoTecla);
    }

    /**
     * This method initializes jButtonGerarRelatorio
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonGerarRelatorio() {
        // The first call registers the default handlers through setBtnExibir; a fresh button has
        // no listener to remove. Database errors from btnGerarRelatorioClick are printed and
        // passed to the front-end exception handler instead of escaping the Swing event.
        if (jButtonGerarRelatorio == null) {
            jButtonGerarRelatorio = new JButton();
            jButtonGerarRelatorio.setText("Gerar relatório");
            setBtnExibir(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    try {
                        btnGerarRelatorioClick();
                    }
                    catch (ExcecaoBanco e) {
                        e.printStackTrace();
                        TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                    }
                }
            }, new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evento) {
                    // Enter produces the char '\n', whose value 10 equals VK_ENTER, so this
                    // comparison matches the Enter key.
                    if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
                        try {
                            btnGerarRelatorioClick();
                        }
                        catch (ExcecaoBanco e) {
                            e.printStackTrace();
                            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                        }
                    }
                }
            });
        }
        return jButtonGerarRelatorio;
    }

    /**
     * This method initializes jComboBox
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBox() {
        // Not editable, so the only selectable values are the items the carregar* methods add.
        if (jComboBox == null) {
            jComboBox = new JComboBox<String>();
            jComboBox.setEditable(false);
        }
        return jComboBox;
    }

    /**
     * This method initializes jComboBoxAuxiliar
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBoxAuxiliar() {
        if (jComboBoxAuxiliar == null) {
            jComboBoxAuxiliar = new JComboBox<String>();
            jComboBoxAuxiliar.setEditable(false);
        }
        return jComboBoxAuxiliar;
    }

    public abstract void recarregarJcombo(FocusEvent e) throws ExcecaoBanco;

    /**
     * Only enables or disables the generate button; the menu panel's visibility is set elsewhere.
     */
    private void exibirMenu(boolean b) {
        getJButtonGerarRelatorio().setEnabled(b);
    }

    public int getJComboBoxItemCount() {
        return getJComboBox().getItemCount();
    }

    public int getJComboBoxAuxiliarItemCount() {
        return getJComboBoxAuxiliar().getItemCount();
    }

    /**
     * Replaces the combo's items with each parameter's label in list order, so combo index i
     * matches list element i for callers that keep the list. The generate button is enabled only
     * for more than one parameter: a list of one, or an empty list, leaves it disabled. A null
     * list throws at iterator().
     */
    public void carregarJComboBoxParametros(List<ParametroPesquisa> listaParametroPesquisa) {
        
        getJComboBox().removeAllItems();

        Iterator<ParametroPesquisa> iter = listaParametroPesquisa.iterator();
        while (iter.hasNext()) {
            ParametroPesquisa parametro = iter.next();
            getJComboBox().addItem(parametro.getLabel());
        }
        exibirMenu(listaParametroPesquisa.size() > 1);
    }

    /**
     * Relabels the main combo, then loads it. The label keeps this text for later loads through
     * carregarJComboBoxParametros.
     */
    public void carregarJComboBoxParametroE200(List<ParametroPesquisa> listaParametros) {
        jLabelComboBox.setText("Período de Apuração - UF da apuração do ICMS ST:");
        carregarJComboBoxParametros(listaParametros);
    }

    /**
     * Same as carregarJComboBoxParametroE200, with a different label for the main combo.
     */
    public void carregarJComboBoxParametroE500ComIndicador(List<ParametroPesquisa> listaParametros) {
        jLabelComboBox.setText("Período de Apuração - Indicador do período de apuração:");
        carregarJComboBoxParametros(listaParametros);
    }

    /**
     * Replaces the auxiliary combo's items with the strings as given. Unlike the main loader, it
     * changes neither the generate button nor the combo's visibility.
     */
    public void carregarJComboBoxAuxiliar(List<String> listaParametroAuxiliar) {
        getJComboBoxAuxiliar().removeAllItems();

        Iterator<String> iter = listaParametroAuxiliar.iterator();
        while (iter.hasNext()) {
            String item = iter.next();
            getJComboBoxAuxiliar().addItem(item);
        }
    }

    /**
     * Same relabel-then-load pattern as the other carregarJComboBoxParametro* methods.
     */
    public void carregarJComboBoxParametroH005DataInvetario(List<ParametroPesquisa> listaParametros) {
        jLabelComboBox.setText("Data do Inventário");
        carregarJComboBoxParametros(listaParametros);
    }

    /**
     * Shows an already built JasperPrint without running the report. A null print gets an empty
     * placeholder, with the reload button and menu shown. Otherwise a viewer replaces the area;
     * its reload control calls btnReloadClick, and the panel's own reload button is hidden. No
     * XLSX save contributor is attached on this path, unlike viewRelatorio.
     */
    protected void viewRelatorioDoCache(JasperPrint jasperPrint) {

        // Row 0, full weight and fill BOTH, so the single child fills pnlRelatorio. Each view
        // method and limpaPnlRelatorio rebuild the same constraints.
        GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
        gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
        gridBagConstraintsRelatorio.gridy = 0;
        gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
        gridBagConstraintsRelatorio.gridwidth = 2;
        gridBagConstraintsRelatorio.weightx = 1.0;
        gridBagConstraintsRelatorio.weighty = 1.0;
        gridBagConstraintsRelatorio.gridx = 0;

        // The area is cleared before the null check, so both branches start from an empty area.
        limparJpaneRelatorio();
        PainelJasperPrintViewer painelJasperPrintViewer = null;

        if (jasperPrint != null) {
            painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
            painelJasperPrintViewer.btnReloadAddActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnReloadClick();
                }

            }, new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evento) {
                    if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
                        btnReloadClick();
                    }
                }
            });

            pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
            getJButtonReload().setVisible(false);
        }
        else {
            JPanel p = new JPanel();
            pnlRelatorio.add(p, gridBagConstraintsRelatorio);
            getJButtonReload().setVisible(true);
            getPnlMenu().setVisible(true);
        }
        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }

    /**
     * Runs the report with the subclass's progress display, caches the print under
     * parametroPesquisa, then replaces the report area. The cache store happens before any page
     * check, so a result with no pages is cached too.
     */
    protected void viewRelatorio(IRelatorio relatorio, ParametroPesquisa parametroPesquisa, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {

        relatorio.setMostrarProgresso(adicionarMostrarProgresso());
        JasperPrint jasperPrint = null;
        try {
            jasperPrint = relatorio.getTodasAsPaginasComProgresso();
            enumRelatoriosTitulosExibido.guardarNoCache(parametroPesquisa, jasperPrint);
        }
        catch (ExcecaoComumRelatorio e) {
            // A cancelled or closed progress run counts only as a warning. The reload button and
            // menu reappear, and the method returns before the report area is cleared, so the
            // previous contents stay. Other report errors are rethrown; with no throws clause
            // here, ExcecaoComumRelatorio must be unchecked and reaches the caller unchanged.
            if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado) {
                TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
                getJButtonReload().setVisible(true);
                getPnlMenu().setVisible(true);
                return;
            }
            else {
                throw e;
            }
        }

        PainelJasperPrintViewer painelJasperPrintViewer = null;
        // Whether a viewer is built depends on relatorio.temPagina(), not on the print being
        // non-null.
        if (relatorio.temPagina()) {
            painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
            // Adds a single-sheet XLSX option to the viewer's save choices.
            painelJasperPrintViewer.addSaveContributor(new JRSingleSheetXlsxSaveContributor(DefaultJasperReportsContext.getInstance(), new Locale("Portuguese", "Brazil"), null));

            painelJasperPrintViewer.btnReloadAddActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnReloadClick();
                }

            }, new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evento) {
                    if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
                        btnReloadClick();
                    }
                }
            });

        }
        GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
        gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
        gridBagConstraintsRelatorio.gridy = 0;
        gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
        gridBagConstraintsRelatorio.gridwidth = 2;
        gridBagConstraintsRelatorio.weightx = 1.0;
        gridBagConstraintsRelatorio.weighty = 1.0;
        gridBagConstraintsRelatorio.gridx = 0;

        // The area is cleared only now, after generation has succeeded, so a cancelled run keeps
        // what was shown.
        limparJpaneRelatorio();
        if (painelJasperPrintViewer == null) {
            JPanel p = new JPanel();
            pnlRelatorio.add(p, gridBagConstraintsRelatorio);
            getJButtonReload().setVisible(true);
            getPnlMenu().setVisible(true);
            // The warning ends with the help panel's current description text.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos. \n relatório: " + getPnlAjuda().getDescricaoAjuda());
        }
        else {
            getJButtonReload().setVisible(false);
            pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
        }

        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }

    /**
     * Same flow as viewRelatorio for a report with no parameter, except that the print is cached
     * only when it has at least one page. A run with zero pages is therefore not cached, although
     * it still reaches the placeholder and warning path when temPagina() is false.
     */
    protected void viewRelatorioSemparametro(IRelatorio relatorio, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {

        relatorio.setMostrarProgresso(adicionarMostrarProgresso());
        JasperPrint jasperPrint = null;
        try {
            jasperPrint = relatorio.getTodasAsPaginasComProgresso();
            if(jasperPrint.getPages().size() != 0) {
                enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint);
            }
        }
        catch (ExcecaoComumRelatorio e) {
            if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado) {
                TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
                getJButtonReload().setVisible(true);
                getPnlMenu().setVisible(true);
                return;
            }
            else {
                throw e;
            }
        }

        PainelJasperPrintViewer painelJasperPrintViewer = null;
        if (relatorio.temPagina()) {
            painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
            painelJasperPrintViewer.addSaveContributor(new JRSingleSheetXlsxSaveContributor(DefaultJasperReportsContext.getInstance(), new Locale("Portuguese", "Brazil"), null));

            painelJasperPrintViewer.btnReloadAddActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnReloadClick();
                }

            }, new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evento) {
                    if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
                        btnReloadClick();
                    }
                }
            });

        }
        GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
        gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
        gridBagConstraintsRelatorio.gridy = 0;
        gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
        gridBagConstraintsRelatorio.gridwidth = 2;
        gridBagConstraintsRelatorio.weightx = 1.0;
        gridBagConstraintsRelatorio.weighty = 1.0;
        gridBagConstraintsRelatorio.gridx = 0;

        limparJpaneRelatorio();
        if (painelJasperPrintViewer == null) {
            JPanel p = new JPanel();
            pnlRelatorio.add(p, gridBagConstraintsRelatorio);
            getJButtonReload().setVisible(true);
            getPnlMenu().setVisible(true);
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos. \n relatório: " + getPnlAjuda().getDescricaoAjuda());
        }
        else {
            getJButtonReload().setVisible(false);
            pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
        }
        

        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }

    /**
     * Resets the report area to an empty placeholder and shows the reload button and menu. This is
     * the same end state as a report with no pages, but without the warning.
     */
    public void limpaPnlRelatorio() {

        GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
        gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
        gridBagConstraintsRelatorio.gridy = 0;
        gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
        gridBagConstraintsRelatorio.gridwidth = 2;
        gridBagConstraintsRelatorio.weightx = 1.0;
        gridBagConstraintsRelatorio.weighty = 1.0;
        gridBagConstraintsRelatorio.gridx = 0;

        limparJpaneRelatorio();

        JPanel p = new JPanel();
        pnlRelatorio.add(p, gridBagConstraintsRelatorio);
        getJButtonReload().setVisible(true);
        getPnlMenu().setVisible(true);
        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }

    /**
     * Returns -1 when the combo holds no item or nothing is selected.
     */
    protected int getIdexSelecionado() {
        return getJComboBox().getSelectedIndex();
    }

    protected int getIdexSelecionadoComboAuxiliar() {
        return getJComboBoxAuxiliar().getSelectedIndex();
    }

    /**
     * Needs pnlRelatorio to exist, which initialize() ensures. It leaves the area empty and
     * redrawn until a caller adds the next child.
     */
    protected void limparJpaneRelatorio() {
        pnlRelatorio.removeAll();
        pnlRelatorio.validate();
        pnlRelatorio.repaint();
    }

    /**
     * Called at the start of viewRelatorio and viewRelatorioSemparametro to give each report run
     * its progress display.
     */
    protected abstract IMostrarProgresso adicionarMostrarProgresso();

    /**
     * Run by the generate button on a click or on Enter; the button's listeners handle any
     * ExcecaoBanco thrown here.
     */
    protected abstract void btnGerarRelatorioClick() throws ExcecaoBanco;

    /**
     * Called by the panel's reload button, by the viewer's reload control and by each user click
     * on the detail checkbox.
     */
    protected abstract void btnReloadClick();

    /**
     * This method initializes jButtonReload
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonReload() {
        // Starts hidden. The no-pages path, the cancel path, the null-print path and
        // limpaPnlRelatorio show it, and showing a viewer hides it again. The icon is loaded from
        // the classpath.
        if (jButtonReload == null) {
            jButtonReload = new JButton();
            jButtonReload.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/reload.GIF")));
            jButtonReload.setActionCommand("");
            jButtonReload.setToolTipText("Recarregar");
            jButtonReload.setText("");
            jButtonReload.setVisible(false);
            setBtnReload(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnReloadClick();
                }
            }, new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evento) {
                    if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
                        btnReloadClick();
                    }
                }
            });
        }
        return jButtonReload;
    }

}
