/*
 * Builds a modal Swing dialog for copying data from an earlier ECF into the ECF open in the
 * editor. The user picks a source ECF from a table or through the Localizar file button, and ticks
 * options for registration data and account linking. Confirming passes the choice and the options
 * to ControleRecuperarDadosEcfAnterior and runs it under a progress dialog. On success the dialog
 * recomputes and saves the block hash sum on the open ECF, then closes and reopens the destination
 * editor. Only ECFs in a recoverable state can be selected in the table, and the Ok button stays
 * enabled only while a row is selected.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecfanterior;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnterior;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Modal dialog that collects the source ECF and the recovery options, then drives the recovery
 * controle. The content is built once in the constructor. The table, its model and its sorter are
 * shared by the row filter, the renderer, the file-button listener and btnOkClick.
 */
public class DialogRecuperarDadosEcfAnterior extends JDialogPadrao {

    private static final long serialVersionUID = 1L;
    /**
     * Used as the window title, as the help panel title and as the title handed to the
     * file-selection listener.
     */
    private static final String TITULO_RECUPERAR_DADOS_ECF_ANTERIOR = "Recuperar Dados de ECF Anterior";
    private static final String AJUDA_RECUPERAR_DADOS_ECF_ANTERIOR =
            "A ECF anterior será validada na transmissão.\nEvite transtornos, utilize somente a ECF anterior ativa na Base da RFB.";


    /**
     * Receives the selected source ECF and the option flags in btnOkClick, then runs as the
     * progress action; it also reports the outcome and the destination ECF.
     */
    private ControleRecuperarDadosEcfAnterior controle = null;
    private JPanel pnlPrincipal = null;
    private JLabel lblPeriodoEcf = null;
    private JLabel lblValorPeriodoEfc = null;
    private JCheckBox chkRecuperarDadosCadastrais = null;
    private JLabel lblAvisoRecuperarDadosCadastrais = null;
    private JCheckBox chkRecuperarVinculacao = null;
    private JLabel lblAvisoRecuperarVinculacao = null;
    private JLabel lblSelecionarEcfDeArquivo = null;
    private JButton btnSelecionarEcfDeArquivo = null;
    private JLabel lblAvisoSelecionarEcfDeArquivo = null;
    private JLabel lblSelecionarEcfDoBd = null;
    private JTable tabela = null;
    private JScrollPane scrTabela = null;
    /**
     * Holds only the ECFs that passed the filter in setarTableModel, in model order; rows shown in
     * the table must be mapped through tableSorter to index into it.
     */
    protected TableModelEcfAnterior tableModelEcfs;
    /**
     * Wraps tableModelEcfs and is the model the JTable actually sees, so every view row index must
     * go through modelIndex before calling getRow.
     */
    protected TableSorter tableSorter;
    /**
     * Disk-file hash of the ECF recovered earlier; it is compared with each row to preselect that
     * row, and a non-empty value makes btnOkClick ask before overwriting.
     */
    private String hashEcfAnterior;
    /**
     * Unfiltered candidate list as received; setarTableModel reads it once to build the table
     * model.
     */
    private List<Escrituracao> ecfs;

    /**
     * The dialog is created modal (second super argument true), and the whole UI, including the
     * table and its preselection, is built before the constructor returns.
     */
    public DialogRecuperarDadosEcfAnterior(Frame janelaPai, ControleRecuperarDadosEcfAnterior controle, List<Escrituracao> ecfs, String hashEcfAnterior,
    		Registro registro) throws ExcecaoAcessoPersistencia {
        super(janelaPai, true);
        this.controle = controle;
        this.ecfs = ecfs;
        this.hashEcfAnterior = hashEcfAnterior;
        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() throws ExcecaoAcessoPersistencia {
        this.setTitle(TITULO_RECUPERAR_DADOS_ECF_ANTERIOR);
        getJContentPane();
        ((JPanel)this.getContentPane()).setBorder(BorderFactory.createLineBorder(obterCorBorda(), 3));
        this.getContentPane().setBackground(new Color(248, 230, 201));
        // Must run after getJContentPane, because the table and its model are created there and
        // this loop reads both.
        selecionaEcfJaRecuperada();
        // pack runs after the preselection, so the dialog is sized around the fully built panel.
        this.pack();
        this.setLocationRelativeTo(this.getParent());
    }

    /**
     * Scans the view rows for the ECF whose disk hash equals the field hashEcfAnterior and selects
     * the first match. The selection goes straight to the selection model, so the changeSelection
     * state filter on the table does not apply. The listener added in setarTableModel then enables
     * Ok. With no match nothing is selected and Ok stays disabled.
     */
    private void selecionaEcfJaRecuperada() {
        for(int i = 0; i < tabela.getRowCount(); i++) {
            // The local variable shadows the field of the same name; the comparison below uses
            // this.hashEcfAnterior explicitly.
            String hashEcfAnterior = tableModelEcfs.getRow(tabela.convertRowIndexToModel(i)).getHashArquivoDisco();
            if(this.hashEcfAnterior.equals(hashEcfAnterior)) {
                tabela.getSelectionModel().setSelectionInterval(i,i);
                return;
            }
        }
    }

    /**
     * This method initializes jContentPane
     *
     */
    private void getJContentPane() throws ExcecaoAcessoPersistencia {
        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
        constraintsPnlPrincipal.weightx = 1;
        constraintsPnlPrincipal.weighty = 1;
        constraintsPnlPrincipal.gridwidth = 1;
        constraintsPnlPrincipal.gridy = 1;

        // Ok starts disabled and is switched on only by the selection listener, which guarantees
        // btnOkClick always finds a selected row.
        getPnlRodape().getBtnOk().setEnabled(false);
        getPnlRodape().getBtnOk().setText("Recuperar");
        getPnlRodape().getBtnCancelar().setMargin(new Insets(0, 25, 0, 25));
        // Cancel only hides and disposes the dialog; no option or selection is passed to the
        // controle.
        getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                DialogRecuperarDadosEcfAnterior.this.setVisible(false);
                DialogRecuperarDadosEcfAnterior.this.dispose();
            }
        });

        getPnlAjuda().setTitulo(TITULO_RECUPERAR_DADOS_ECF_ANTERIOR);
        getPnlAjuda().setTextoAjuda(AJUDA_RECUPERAR_DADOS_ECF_ANTERIOR);

        // The main panel fills its cell in both directions with weight 1, so it absorbs any extra
        // space when the dialog is resized.
        getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
    }

    private Color obterCorBorda() {
        return new Color(218, 138, 54, 200);
    }

    private Font obterFonte() {
        return new Font("Dialog", Font.PLAIN, 12);
    }

    private Font obterFonteNegrito() {
        return new Font("Dialog", Font.BOLD, 12);
    }

    private Color obterCorFonte() {
        return new Color(111, 66, 22);
    }

    /**
     * Joins the open ECF's start date, the text " a " and its end date into one string. If the
     * first conversion throws, the handler is called and "" is returned. If only the second
     * throws, the result is the start date followed by " a ".
     */
    private String getaValorPeriodoEfc() {
        String periodo = "";
        try {
            periodo = UtilData.converteDateParaDataComBarras(getEscrituracao().getDataInicial()) + " a ";
            periodo += UtilData.converteDateParaDataComBarras(getEscrituracao().getDataFinal());
        } catch (ParseException e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
        return periodo;
    }

    /**
     * This method initializes pnlPrincipal
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlPrincipal() throws ExcecaoAcessoPersistencia {
        // Built only on the first call; later calls return the same panel, so the checkboxes and
        // table referenced by btnOkClick are created once.
        if (pnlPrincipal == null) {

            GridBagConstraints constraintsLblPeriodoEcf = new GridBagConstraints();
            constraintsLblPeriodoEcf.anchor = GridBagConstraints.LINE_START;
            constraintsLblPeriodoEcf.insets = new Insets(5, 5, 5, 5);
            constraintsLblPeriodoEcf.gridy = 0;
            constraintsLblPeriodoEcf.gridx = 0;
            constraintsLblPeriodoEcf.gridwidth = 1;
            lblPeriodoEcf = new JLabel();
            lblPeriodoEcf.setText("Período da Escrituração ECF:");
            lblPeriodoEcf.setFont(obterFonteNegrito());
            lblPeriodoEcf.setForeground(obterCorFonte());

            GridBagConstraints constraintsLblValorPeriodoEcf = new GridBagConstraints();
            constraintsLblValorPeriodoEcf.anchor = GridBagConstraints.LINE_START;
            constraintsLblValorPeriodoEcf.insets = new Insets(5, 5, 5, 5);
            constraintsLblValorPeriodoEcf.gridy = 0;
            constraintsLblValorPeriodoEcf.gridx = 1;
            constraintsLblValorPeriodoEcf.gridwidth = 1;
            constraintsLblValorPeriodoEcf.weightx = 1;
            lblValorPeriodoEfc = new JLabel();
            // The period text is computed once here and is not refreshed if the open ECF changes
            // while the dialog is shown.
            lblValorPeriodoEfc.setText(getaValorPeriodoEfc());
            lblValorPeriodoEfc.setFont(obterFonte());
            lblValorPeriodoEfc.setForeground(obterCorFonte());

            GridBagConstraints constraintsChkRecuperarDadosCadastrais = new GridBagConstraints();
            constraintsChkRecuperarDadosCadastrais.anchor = GridBagConstraints.LINE_START;
            constraintsChkRecuperarDadosCadastrais.insets = new Insets(20, 5, 5, 5);
            constraintsChkRecuperarDadosCadastrais.gridy = 1;
            constraintsChkRecuperarDadosCadastrais.gridx = 0;
            constraintsChkRecuperarDadosCadastrais.gridwidth = 2;
            constraintsChkRecuperarDadosCadastrais.weightx = 1;
            chkRecuperarDadosCadastrais = new JCheckBox();
            chkRecuperarDadosCadastrais.setText("Recuperar dados cadastrais e outros registros se houver.");
            chkRecuperarDadosCadastrais.setFont(obterFonte());
            chkRecuperarDadosCadastrais.setBackground(Color.WHITE);
            chkRecuperarDadosCadastrais.setSelected(false);

            GridBagConstraints constraintsLblAvisoRecuperarDadosCadastrais = new GridBagConstraints();
            constraintsLblAvisoRecuperarDadosCadastrais.anchor = GridBagConstraints.LINE_START;
            constraintsLblAvisoRecuperarDadosCadastrais.insets = new Insets(0, 23, 5, 5);
            constraintsLblAvisoRecuperarDadosCadastrais.gridy = 2;
            constraintsLblAvisoRecuperarDadosCadastrais.gridx = 0;
            constraintsLblAvisoRecuperarDadosCadastrais.gridwidth = 2;
            constraintsLblAvisoRecuperarDadosCadastrais.weightx = 1;
            lblAvisoRecuperarDadosCadastrais = new JLabel();
            // Fixed list of register codes shown as a hint under the checkbox; the code here does
            // not use it to decide what is recovered.
            lblAvisoRecuperarDadosCadastrais.setText("(0030 , 0035, 0930, V010, V020, X280, X340, X356, X357, X410, Y590, Y600, Y612, Y620, Y630, Y640, Y650, Y672).");
            lblAvisoRecuperarDadosCadastrais.setFont(obterFonteNegrito());
            lblAvisoRecuperarDadosCadastrais.setForeground(Color.GRAY);

            GridBagConstraints constraintsChkRecuperarSaldos = new GridBagConstraints();
            constraintsChkRecuperarSaldos.anchor = GridBagConstraints.LINE_START;
            constraintsChkRecuperarSaldos.insets = new Insets(20, 5, 5, 5);
            constraintsChkRecuperarSaldos.gridy = 3;
            constraintsChkRecuperarSaldos.gridx = 0;
            constraintsChkRecuperarSaldos.gridwidth = 2;
            constraintsChkRecuperarSaldos.weightx = 1;
            
            GridBagConstraints constraintsChkRecuperarVinculacao = new GridBagConstraints();
            constraintsChkRecuperarVinculacao.anchor = GridBagConstraints.LINE_START;
            constraintsChkRecuperarVinculacao.insets = new Insets(20, 5, 5, 5);
            constraintsChkRecuperarVinculacao.gridy = 4;
            constraintsChkRecuperarVinculacao.gridx = 0;
            constraintsChkRecuperarVinculacao.gridwidth = 2;
            constraintsChkRecuperarVinculacao.weightx = 1;
            chkRecuperarVinculacao = new JCheckBox();
            chkRecuperarVinculacao.setText("Recuperar vinculação das contas contábeis para as contas referenciais.");
            chkRecuperarVinculacao.setFont(obterFonte());
            chkRecuperarVinculacao.setBackground(Color.WHITE);
            chkRecuperarVinculacao.setSelected(false);
            // The enabled state comes from habilitarRecuperarVinculacao, which returns true, so
            // this checkbox always starts enabled.
            chkRecuperarVinculacao.setEnabled(habilitarRecuperarVinculacao());

            GridBagConstraints constraintsLblAvisoRecuperarVinculacao = new GridBagConstraints();
            constraintsLblAvisoRecuperarVinculacao.anchor = GridBagConstraints.LINE_START;
            constraintsLblAvisoRecuperarVinculacao.insets = new Insets(0, 23, 5, 5);
            constraintsLblAvisoRecuperarVinculacao.gridy = 5;
            constraintsLblAvisoRecuperarVinculacao.gridx = 0;
            constraintsLblAvisoRecuperarVinculacao.gridwidth = 2;
            constraintsLblAvisoRecuperarVinculacao.weightx = 1;
            lblAvisoRecuperarVinculacao = new JLabel();
            lblAvisoRecuperarVinculacao.setText("Sobrepõe dados do bloco J");
            lblAvisoRecuperarVinculacao.setFont(obterFonteNegrito());
            lblAvisoRecuperarVinculacao.setForeground(Color.GRAY);

            GridBagConstraints constraintsLblSelecionarEcfDeArquivo = new GridBagConstraints();
            constraintsLblSelecionarEcfDeArquivo.anchor = GridBagConstraints.LINE_START;
            constraintsLblSelecionarEcfDeArquivo.insets = new Insets(20, 5, 5, 5);
            constraintsLblSelecionarEcfDeArquivo.gridy = 6;
            constraintsLblSelecionarEcfDeArquivo.gridx = 0;
            constraintsLblSelecionarEcfDeArquivo.gridwidth = 1;
            lblSelecionarEcfDeArquivo = new JLabel();
            lblSelecionarEcfDeArquivo.setText("Recuperar via Arquivo:");
            lblSelecionarEcfDeArquivo.setFont(obterFonteNegrito());
            lblSelecionarEcfDeArquivo.setForeground(obterCorFonte());

            GridBagConstraints constraintsBtnSelecionarEcfDeArquivo = new GridBagConstraints();
            constraintsBtnSelecionarEcfDeArquivo.anchor = GridBagConstraints.LINE_START;
            constraintsBtnSelecionarEcfDeArquivo.insets = new Insets(20, 5, 5, 5);
            constraintsBtnSelecionarEcfDeArquivo.gridy = 6;
            constraintsBtnSelecionarEcfDeArquivo.gridx = 1;
            constraintsBtnSelecionarEcfDeArquivo.gridwidth = 1;
            constraintsBtnSelecionarEcfDeArquivo.weightx = 1;
            btnSelecionarEcfDeArquivo = new JButton();
            btnSelecionarEcfDeArquivo.setText("Localizar");
            btnSelecionarEcfDeArquivo.setFont(obterFonte());
            btnSelecionarEcfDeArquivo.setMargin(new Insets(0, 25, 0, 25));
            // getTabela must run before the listener is built, because it calls setarTableModel,
            // which creates tableModelEcfs; before that call the field is still null.
            tabela = getTabela();
            // The listener receives the current model and table instances; setarTableModel runs
            // only once, so these references stay the ones the dialog displays.
            btnSelecionarEcfDeArquivo.addActionListener(new ActionListenerBtnSelecionarEcfDeArquivo(controle, tableModelEcfs, tabela, TITULO_RECUPERAR_DADOS_ECF_ANTERIOR));


            GridBagConstraints constraintsLblAvisoSelecionarEcfDeArquivo = new GridBagConstraints();
            constraintsLblAvisoSelecionarEcfDeArquivo.anchor = GridBagConstraints.LINE_START;
            constraintsLblAvisoSelecionarEcfDeArquivo.insets = new Insets(0, 23, 5, 5);
            constraintsLblAvisoSelecionarEcfDeArquivo.gridy = 7;
            constraintsLblAvisoSelecionarEcfDeArquivo.gridx = 0;
            constraintsLblAvisoSelecionarEcfDeArquivo.gridwidth = 2;
            constraintsLblAvisoSelecionarEcfDeArquivo.weightx = 1;
            lblAvisoSelecionarEcfDeArquivo = new JLabel();
            lblAvisoSelecionarEcfDeArquivo.setText("Importa uma ECF assinada como \"Somente Visualização\" para o Banco de Dados.");
            lblAvisoSelecionarEcfDeArquivo.setFont(obterFonte());
            lblAvisoSelecionarEcfDeArquivo.setForeground(Color.GRAY);

            // The label is created before its constraints; only the add calls below fix its place
            // in the grid, so this order has no effect on layout.
            lblSelecionarEcfDoBd = new JLabel();
            lblSelecionarEcfDoBd.setText("Recuperar via Banco de Dados:");
            lblSelecionarEcfDoBd.setFont(obterFonteNegrito());
            lblSelecionarEcfDoBd.setForeground(obterCorFonte());

            GridBagConstraints constraintsLblSelecionarEcfDoBd = new GridBagConstraints();
            constraintsLblSelecionarEcfDoBd.anchor = GridBagConstraints.LINE_START;
            constraintsLblSelecionarEcfDoBd.insets = new Insets(20, 5, 5, 5);
            constraintsLblSelecionarEcfDoBd.gridy = 8;
            constraintsLblSelecionarEcfDoBd.gridx = 0;
            constraintsLblSelecionarEcfDoBd.gridwidth = 2;
            constraintsLblSelecionarEcfDoBd.weightx = 1;

            GridBagConstraints constraintsScrTabela = new GridBagConstraints();
            constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
            constraintsScrTabela.fill = GridBagConstraints.BOTH;
            constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
            constraintsScrTabela.gridy = 9;
            constraintsScrTabela.gridx = 0;
            constraintsScrTabela.gridwidth = 2;
            constraintsScrTabela.weightx = 1;
            constraintsScrTabela.weighty = 1;

            GridBagConstraints constraintsTabela =  new GridBagConstraints();
            constraintsTabela.fill = GridBagConstraints.BOTH;
            constraintsTabela.gridx = 0;
            constraintsTabela.gridy = 0;
            constraintsTabela.weightx = 1;
            constraintsTabela.weighty = 1;
            constraintsTabela.gridwidth = 1;

            // The table is set as the viewport view inside getScrTabela on its first call.
            scrTabela = getScrTabela(tabela);
            // A JViewport holds a single view, so adding the same table again leaves it as the
            // view; the grid constraints are not applied inside the viewport.
            scrTabela.getViewport().add(getTabela(), constraintsTabela);
            // 200x150 is only the preferred size; with weighty 1 in its cell, the table area grows
            // when the dialog is enlarged.
            scrTabela.setPreferredSize(new Dimension(200,150));

            pnlPrincipal = new JPanel();
            pnlPrincipal.setLayout(new GridBagLayout());
            pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
            pnlPrincipal.add(lblPeriodoEcf, constraintsLblPeriodoEcf);
            pnlPrincipal.add(lblValorPeriodoEfc, constraintsLblValorPeriodoEcf);
            pnlPrincipal.add(chkRecuperarDadosCadastrais, constraintsChkRecuperarDadosCadastrais);
            pnlPrincipal.add(lblAvisoRecuperarDadosCadastrais, constraintsLblAvisoRecuperarDadosCadastrais);
            pnlPrincipal.add(chkRecuperarVinculacao, constraintsChkRecuperarVinculacao);
            pnlPrincipal.add(lblAvisoRecuperarVinculacao, constraintsLblAvisoRecuperarVinculacao);
            pnlPrincipal.add(lblSelecionarEcfDeArquivo, constraintsLblSelecionarEcfDeArquivo);
            pnlPrincipal.add(btnSelecionarEcfDeArquivo, constraintsBtnSelecionarEcfDeArquivo);
            pnlPrincipal.add(lblAvisoSelecionarEcfDeArquivo, constraintsLblAvisoSelecionarEcfDeArquivo);
            pnlPrincipal.add(lblSelecionarEcfDoBd, constraintsLblSelecionarEcfDoBd);
            pnlPrincipal.add(scrTabela, constraintsScrTabela);
        }
        return pnlPrincipal;
    }

    /**
     * Always returns true, so the account-linking checkbox is enabled whatever the open ECF
     * contains.
     */
    private boolean habilitarRecuperarVinculacao() throws ExcecaoAcessoPersistencia {
        return true;
    }

    /**
     * Lazily creates the scroll pane with a one-pixel border in the dialog border colour; the view
     * argument is used only on the first call and ignored afterwards.
     */
    protected JScrollPane getScrTabela(Component view) {
        if (scrTabela == null) {
            scrTabela = new JScrollPane();
            scrTabela.setBorder(BorderFactory.createLineBorder(obterCorBorda(), 1));
            scrTabela.setViewportView(view);
        }

        return scrTabela;
    }


    /**
     * The table is assigned to the field before setarTableModel runs, so the nested getTabela
     * calls inside setarTableModel return this same instance instead of building another table.
     */
    protected JTable getTabela() {
        if (tabela == null) {
            tabela = new JTable() {
                private static final long serialVersionUID = 1L;

                @Override
                public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
                    // Only ECFs in a recoverable state can be selected
                    Escrituracao escrituracao = tableModelEcfs.getRow(tableSorter.modelIndex(rowIndex));
                    // The view row is mapped through the sorter before reading the model. A click
                    // on a row whose ECF or state is null, or whose state is not recoverable, is
                    // ignored, and the previous selection stays as it was.
                    if(escrituracao != null && escrituracao.getEstado() != null && ControleRecuperarDadosEcfAnterior.estadoPassivelDeRecuperacao(escrituracao.getEstado())) {
                        super.changeSelection(rowIndex, columnIndex, toggle, extend);
                    }
                }

                @Override
                public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                    Component c = super.prepareRenderer(renderer, row, column);
                    // Selected rows keep the normal selection colours. Any other row is painted
                    // light gray when its state is not recoverable and reset to the table
                    // background otherwise. The reset is needed because the same renderer
                    // component is reused for every cell.
                    if (!isRowSelected(row)) {
                        Escrituracao escrituracao = tableModelEcfs.getRow(tableSorter.modelIndex(row));
                        if(escrituracao != null && escrituracao.getEstado() != null && !ControleRecuperarDadosEcfAnterior.estadoPassivelDeRecuperacao(escrituracao.getEstado())) {
                            c.setBackground(Color.LIGHT_GRAY);
                        } else {
                            c.setBackground(getBackground());
                        }
                    }
                    return c;
                }

                @Override
                public String getToolTipText(MouseEvent e) {
                    Point p = e.getPoint();
                    int rowIndex = rowAtPoint(p);
                    int colIndex = columnAtPoint(p);
                    // The tooltip is the text of the cell under the mouse, which relies on the
                    // model returning a String for every column; any other type would throw
                    // ClassCastException here.
                    return (String) getValueAt(rowIndex, colIndex);
                }
            	};
            // Single selection keeps getSelectedRow pointing to the one ECF that btnOkClick hands
            // to the controle.
            tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tabela.setFont(obterFonte());

            setarTableModel(ecfs);
        }
        return tabela;
    }

    /**
     * Keeps each ECF that passes okCondicoesBasicas and is not equal to the ECF open in the
     * editor. For example, with three candidates where one is the open ECF and all pass the basic
     * checks, the table shows two rows. An empty input gives an empty table, so Ok is never
     * enabled.
     */
    private void setarTableModel(List<Escrituracao> ecfs) {
        List<Escrituracao> ecfsModel = new ArrayList<Escrituracao>();

        for (Escrituracao ecf : ecfs) {
            if (controle.okCondicoesBasicas(ecf) && !ecf.equals(this.getEscrituracao())) {
                ecfsModel.add(ecf);
            }
        }

        this.tableModelEcfs = new TableModelEcfAnterior(ecfsModel);
        // The sorter wraps the model and becomes the JTable's model below, so all view rows must
        // pass through tableSorter.modelIndex.
        this.tableSorter = new TableSorter(tableModelEcfs);
        getTabela().getTableHeader().setReorderingAllowed(false);
        getTabela().getTableHeader().setResizingAllowed(true);
        getTabela().setModel(tableSorter);
        // Attaching the sorter to the header lets header clicks sort the rows; column reordering
        // is off, while column resizing is allowed.
        this.tableSorter.setTableHeader(getTabela().getTableHeader());
        getTabela().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
			public void valueChanged(ListSelectionEvent event) {
                // Intermediate events during a drag are skipped. Only the final selection decides
                // whether Ok is enabled, which is true exactly when some row is selected.
                if (!event.getValueIsAdjusting()) {
                    int linha = getTabela().getSelectedRow();
                    if (linha != -1) {
                        getPnlRodape().getBtnOk().setEnabled(true);
                    } else {
                        getPnlRodape().getBtnOk().setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Reads the entity from the editor currently open in ControleFronteira. The same call supplies
     * the period label, the exclusion in the row filter and the ECF that receives the recomputed
     * hash after recovery.
     */
    private Escrituracao getEscrituracao() {
        return ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado();
    }

    /**
     * Runs the recovery for the selected row. Order: optional overwrite confirmation, option
     * transfer to the controle, execution under a progress dialog, closing this dialog, then
     * either saving the hash and reopening the destination ECF or showing the failure message.
     */
    protected void btnOkClick() {
        // When an earlier recovery hash is set, the user must confirm the overwrite. An answer of
        // 1 returns at once and leaves the dialog open with its selection unchanged.
        if(!hashEcfAnterior.equals("")) {
            if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_SOBREPOR_DADOS_ECF.getMensagem()) == 1) {
                return;
            }
        }

        // Reached only with a row selected, because the Ok button is enabled only while the
        // selection is not -1. The sorted view index must go through tableSorter.modelIndex before
        // calling getRow, or a sorted table would hand back a different ECF than the one the user
        // highlighted.
        Escrituracao ecfSelecionada = tableModelEcfs.getRow(tableSorter.modelIndex(getTabela().getSelectedRow()));
        // All settings go to the controle before the progress run starts, since the controle reads
        // them while it executes.
        this.controle.setEcfOrigem(ecfSelecionada);
        this.controle.setRecuperarDadosCadastrais(chkRecuperarDadosCadastrais.isSelected());
        // Balance recovery is always passed as false; the dialog offers no option for it.
        this.controle.setRecuperarSaldos(false);
        this.controle.setRecuperarVinculacao(chkRecuperarVinculacao.isSelected());

        JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
        IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Recuperando Dados de ECF anterior");
        // The controle runs as the progressive action, and mostrarProgresso shows its progress
        // over the main window.
        ControleProgresso controleProgresso = new ControleProgresso(this.controle, mostrarProgresso);
        try {
        	 controleProgresso.iniciar();
        } catch (ExcecaoAcaoProgressiva e) {
        	// An action failure is passed to the exception handler; execution continues, and the
        	// controle's own outcome decides which message is shown.
        	TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        } catch(ExcecaoProcessoCanceladoOuFechado fechado){
            // cancelled or closed by the user: the outcome is checked below
        }


        // The dialog closes after the progress run whatever the outcome, before any success or
        // failure message appears.
        setVisible(false);
        dispose();

        // recuperacaoOk is read only after the run has finished or been cancelled, so a cancelled
        // run follows whichever branch the controle reports.
        if (this.controle.recuperacaoOk()) {
            // Recomputes the block hash sum over the open ECF using the persistence the controle
            // worked on. The value is stored as decimal text on the open destination ECF, for
            // example 123456789 becomes "123456789". A database failure while saving it goes to
            // the exception handler and does not stop the success message.
            Escrituracao ecfAberta = this.getEscrituracao();
            // The sum is computed with the persistence the controle used for the recovery, which
            // reflects the data it wrote.
            long hashBlocoCE = ControleEscrituracao.getSingleton().calcularSomatorioHashBlocos(ecfAberta, this.controle.getPersistencia());
            ecfAberta.setHashSegurancaBlocosCeE(String.valueOf(hashBlocoCE));
            try {
                // The updated ECF is saved through the master escrituracao DAO so the new hash sum
                // is stored in the database.
                PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(ecfAberta);
            } catch (ExcecaoBanco eb) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(eb);
            }
            ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_SUCESSO_RECUPERACAO_ECF.getMensagem());

            // The destination editor is closed first so that the reopening below loads the
            // recovered data into a fresh editor.
            ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(this.controle.getEcfDestino());
            // Reopened as the program opens a file, so the formula collector takes the new editor's session.
            try {
                FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class).abrirEscrituracao(this.controle.getEcfDestino());
            } catch (ExcecaoLeituraTabelaExterna elte) {
                // A failure to read an external table while reopening goes to the handler; the
                // success message has already been shown at this point.
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(elte);
            }
        } else{
            // On failure the MSG_ERRO_RECUP_ECF text is shown, and the open editor and its hash
            // are left as they were.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_ERRO_RECUP_ECF.getMensagem());
        }
    }
}
