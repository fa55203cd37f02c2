/*
 * Shows a dialog where the user chooses whether every transport field of an Escrituracao is
 * updated automatically, or only the fields of records the user picks, and then saves that choice.
 * Construction builds the panel and fills two lists from the escrituração descriptor with its
 * dynamic, non-hybrid records. A record goes on the left when getEfetuarTransportes is true and on
 * the right otherwise. After that the stored all-transports flag is applied, and when it is set
 * the lists are greyed out and all right-hand entries move left. The leftList and rightList fields
 * mirror the two list models and are changed by the transfer buttons and the radio listener.
 * btnOkClick persists the flag and writes those lists as true/false transport options.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.configurar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * The left column lists records whose transport fields will be updated and the right column lists
 * those that will not; the radio pair decides whether that split matters at all.
 */
public class DialogConfigurarParametrosEcf extends JDialogPadrao {

    private static final long serialVersionUID = 1L;

    private JPanel jContentPane = null;

    private JPanel pnlPrincipal = null;

    private JPanel left = null;

    private JPanel right = null;

    private JRadioButton rbSim = null;

    private JRadioButton rbNao = null;

    /**
     * Source of the record descriptor used to fill the lists, and the object whose flag and
     * transport options are saved on OK.
     */
    private Escrituracao escrituracao;

    /**
     * JLabels for the Left ListBox
     */
    private JLabel labelForLeftListBox = new JLabel("Left List Box");

    /**
     * JLabels for the Right ListBox
     */
    private JLabel labelForRightListBox = new JLabel("Right List Box");

    /**
     * Data structures needed by the panel
     */
    private JList<String> leftListBox;
    private JList<String> rightListBox;
    /**
     * Plain copies of the list model contents; btnOkClick saves these, not the JList models, so
     * every move between the lists must update both the list and the model.
     */
    private List<String> leftList;
    private List<String> rightList;
    /**
     * Snapshot of rightList taken once the lists are first filled; btnOkClick compares against it
     * to decide whether the editor must be reopened.
     */
    private List<String> rightListAnterior;

    /**
     * Buttons to transfer data left-to-right and right-to-left
     */
    private JButton transferFromLeftToRightButton = new JButton(">>");

    private JButton transferFromRightToLeftButton = new JButton("<<");

    /**
     * Building happens entirely inside the constructor, so the escrituração must be assigned
     * before initialize() runs, because list filling and flag loading read it.
     */
    public DialogConfigurarParametrosEcf(final Escrituracao escrituracao, final Frame janelaPai, final boolean modal) {
        super(janelaPai, modal);
        this.escrituracao = escrituracao;
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        final int LARGURA_DIALOG = 680;
        final int ALTURA_DIALOG = 700;
        setSize(LARGURA_DIALOG, ALTURA_DIALOG);
        setLocationRelativeTo(getParent()); // centraliza em relação à janela pai
        setTitle(RotulosFronteira.CONFIGURAR_PARAMETROS_ECF.getTitulo());
        // Must run before carregarDadosConfiguracoes: that method touches rbSim, rbNao and the
        // list panels, which only exist once getPnlPrincipal has built them.
        getJContentPane();
        // Overrides the initial radio default (Sim) with the value stored in the escrituração.
        carregarDadosConfiguracoes();
        JPanel panel = (JPanel)getContentPane();
        panel.setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 3)); // painel com borda
        getContentPane().setBackground(new Color(248, 230, 201));
    }

    /**
     * Carrega na tela a opção de transporte gravada na escrituração.<br>
     */
    private void carregarDadosConfiguracoes( ) {
        // When the stored flag is true, the lists are also disabled and every right-hand record is
        // moved left, so a dialog opened in Sim mode always shows an empty right list.
        if ( escrituracao.getEfetuarTodosTransportes() ) {
            rbSim.setSelected(true);
            desabilitaLeftRight();
        } else {
            rbNao.setSelected(true);
        }
    }

    /**
     * This method initializes jContentPane
     */
    private void getJContentPane() {
        // declaração e inicialização das restrições de GridBagLayout
        // para a posição do painel principal
        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
        constraintsPnlPrincipal.weightx = 1d;
        constraintsPnlPrincipal.weighty = 1d;
        constraintsPnlPrincipal.gridwidth = 2;
        constraintsPnlPrincipal.gridy = 1;

        // The main panel is added here and again into the central panel below; since a Swing
        // component has a single parent, the second add is where it finally sits.
        jContentPane = (JPanel)this.getContentPane();
        jContentPane.setSize(new Dimension(180, 120));
        jContentPane.add(getPnlPrincipal(), constraintsPnlPrincipal);
        ajustarPnlAjuda();
        getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);

    }

    /**
     * Fills the help panel with the same title as the dialog and its help text.
     */
    private void ajustarPnlAjuda( ) {
        getPnlAjuda().setTitulo(RotulosFronteira.CONFIGURAR_PARAMETROS_ECF.getTitulo());
        getPnlAjuda().setTextoAjuda(RotulosFronteira.CONFIGURAR_PARAMETROS_ECF.getDescricaoAjuda());
    }

    /**
     * This method initializes pnlPrincipal
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlPrincipal( ) {
        // Built once and reused, so the cancel action and the list listeners are registered only
        // on the first call.
        if (pnlPrincipal == null) {

            Font f = new Font("Dialog",Font.BOLD,12);
            JLabel rotulo = new JLabel("Todos os campos de transporte devem ser atualizados automaticamente?");
            rotulo.setFont(f);
            rotulo.setBackground(Color.WHITE);

            // Sim starts selected, but carregarDadosConfiguracoes later sets whichever option is
            // stored in the escrituração.
            rbSim = new JRadioButton("Sim - O sistema atualizará todos os campos de transportes",true);
            rbSim.setFont(f);
            rbSim.setBackground(Color.WHITE);
            // Each radio button gets its own listener instance; the listener tells them apart by
            // comparing the event source with rbSim and rbNao.
            rbSim.addActionListener(new RadioButtonActionListener());

            rbNao = new JRadioButton("Não - Eu escolho quais registros terão os campos atualizados pelo sistema",false);
            rbNao.setFont(f);
            rbNao.setBackground(Color.WHITE);
            rbNao.addActionListener(new RadioButtonActionListener());

            //Create a logical relationship between the radio buttons
            //using a ButtonGroup, so only one of them can be selected.
            final ButtonGroup bg = new ButtonGroup();
            bg.add(rbSim);
            bg.add(rbNao);

            final Box b = Box.createVerticalBox();
            b.add(rotulo);
            b.add(Box.createVerticalStrut(20));

            b.add(rbSim);
            b.add(Box.createVerticalStrut(10));
            b.add(rbNao);
            b.add(Box.createVerticalStrut(10));

            // Creates leftListBox and rightListBox, so it has to run before the two
            // createPanelForListBoxWithLabel calls that wrap them.
            preencheListasDeSelecao();

            left = createPanelForListBoxWithLabel(leftListBox, labelForLeftListBox);

            JPanel buttonPanel = new JPanel(new BorderLayout());
            buttonPanel.add(transferFromLeftToRightButton, BorderLayout.NORTH);
            buttonPanel.add(transferFromRightToLeftButton, BorderLayout.SOUTH);

            transferFromLeftToRightButton.addActionListener(new ButtonActionListener());
            transferFromRightToLeftButton.addActionListener(new ButtonActionListener());

            right = createPanelForListBoxWithLabel(rightListBox, labelForRightListBox);

            // The label texts are set after the panels are built; this still shows up because the
            // panels hold these same JLabel objects.
            labelForLeftListBox.setText("Serão atualizados");
            labelForLeftListBox.setFont(f);

            labelForRightListBox.setText("Não serão atualizados");
            labelForRightListBox.setFont(f);

            pnlPrincipal = new JPanel();
            pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
            pnlPrincipal.add(b);
            pnlPrincipal.add(left);
            pnlPrincipal.add(buttonPanel);
            pnlPrincipal.add(right);

            // Registrando ação do botão Cancelar
            getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    dispose();
                }
            });

        }

        return pnlPrincipal;
    }

    /**
     * Stacks the label above a scrolling view of the given list inside a 200x200 panel.
     */
    private JPanel createPanelForListBoxWithLabel(JList<String> listBox, JLabel label) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setPreferredSize(new Dimension(200,200));

        Box b = Box.createVerticalBox();
        b.add(label);
        b.add(Box.createVerticalStrut(5));

        JScrollPane scrollPaneForListBox = new JScrollPane(listBox);
        b.add(scrollPaneForListBox);
        panel.add(b);

        return panel;
    }

    /**
     * Rebuilds both lists and models from scratch, walking the descriptor's record ids in order,
     * so each model starts out in descriptor order.
     */
    private void preencheListasDeSelecao( ) {
        leftListBox = new JList<String>();
        leftList = new ArrayList<String>();
        leftListBox.setModel(new DefaultListModel<String>());

        rightListBox = new JList<String>();
        rightList = new ArrayList<String>();
        rightListBox.setModel(new DefaultListModel<String>());

        List<String> listaIdMetadadoRegistro = escrituracao.getDescritor().getListaIdRegistros();
        for (String idMetadadoRegistro : listaIdMetadadoRegistro) {
            MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(idMetadadoRegistro);
            Map<String, String[]> outros = metadadosRegistro.getOutros();

            // registros híbridos não devem estar na listagem
            if ( (outros != null) && (outros.size() > 0) ) {
                // A record whose "dinamico" entry holds exactly one value equal to the HIBRIDO
                // code is skipped entirely, so it can never reach either list.
                String[] dinamico = outros.get("dinamico"); //$NON-NLS-1$
                if ( (dinamico != null) && (dinamico.length == 1) ) {
                    String tipo = dinamico[0];
                    if ( tipo.equals(EnumTipoRegistroDinamico.HIBRIDO.getCodigo()) ) {
                        continue; // ignora esse registro e vai para o proximo registro
                    }
                }
            }

            // Somente registros dinamicos podem ser mostrados na tela
            if ( outros != null && outros.containsKey("dinamico") ) {
                // Records with no "dinamico" key are also left out; the rest go left or right
                // according to the saved transport option for that record.
                if ( escrituracao.getEfetuarTransportes(metadadosRegistro) ) {
                    ( (DefaultListModel<String>)leftListBox.getModel() ).addElement(idMetadadoRegistro);
                    leftList.add(idMetadadoRegistro);
                } else {
                    ( (DefaultListModel<String>)rightListBox.getModel() ).addElement(idMetadadoRegistro);
                    rightList.add(idMetadadoRegistro);
                }
            }
        }
        // Taken after the loop so the snapshot holds exactly what the right list showed when the
        // dialog opened.
        rightListAnterior = new ArrayList<String>(rightList);
    }

    @Override
    protected void btnOkClick( ) {
        try {
            // The old flag is kept so a change of the radio choice can be detected after saving.
            boolean anterior = escrituracao.getEfetuarTodosTransportes();
            escrituracao.setEfetuarTodosTransportes(rbSim.isSelected());
            // The formula collector service is told the same all-transports choice so it matches
            // the saved escrituração.
            IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
            coletor.setTransportarTodosCa(rbSim.isSelected());
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
            //Grava as opcoes de transportes
            for (String elemento : leftList ) {
                escrituracao.getOpcoesTransporte().setEntrada(elemento, Boolean.valueOf(true).toString());
            }
            for (String elemento : rightList ) {
                escrituracao.getOpcoesTransporte().setEntrada(elemento, Boolean.valueOf(false).toString());
            }
            escrituracao.gravaOpcoesTransporte();
            // The editor is reopened only when the radio choice changed or the right list differs
            // from its snapshot; List.equals also compares order, so the same ids in another order
            // count as a change.
            if ( anterior != escrituracao.getEfetuarTodosTransportes() || ( !rightList.equals(rightListAnterior) ) ) {
                // reabre o editor para aplicar a nova configuração
                ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
                ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
            }
        } catch (ExcecaoBanco e) {
            // Database failures are rethrown as the access exception built by FabricaExcecao; the
            // finally block still hides the dialog.
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        } finally {
            setVisible(false);
        }
    }

    //**********************************************************
    // Listeners
    //**********************************************************
    class RadioButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed( ActionEvent e ) {
            // The source is cast to JRadioButton, so this listener must only be attached to rbSim
            // and rbNao.
            JRadioButton source = (JRadioButton)e.getSource();
            if (source == rbSim)
                desabilitaLeftRight();
            else if (source == rbNao) {
                // Choosing Não re-enables and whitens the lists, but does not put back the records
                // that a previous Sim selection moved to the left.
                left.setEnabled(true);
                right.setEnabled(true);

                transferFromLeftToRightButton.setEnabled(true);
                transferFromRightToLeftButton.setEnabled(true);

                leftListBox.setEnabled(true);
                rightListBox.setEnabled(true);

                leftListBox.setBackground(Color.WHITE);
                rightListBox.setBackground(Color.WHITE);

            }

        }

    }

    /**
     * Besides greying out the lists, this moves every right-hand record into leftList, so saving
     * in this state marks all listed records as updated.
     */
    private void desabilitaLeftRight( ) {
        left.setEnabled(false);
        right.setEnabled(false);

        transferFromLeftToRightButton.setEnabled(false);
        transferFromRightToLeftButton.setEnabled(false);

        leftListBox.setEnabled(false);
        rightListBox.setEnabled(false);

        leftListBox.setBackground(Color.LIGHT_GRAY);
        rightListBox.setBackground(Color.LIGHT_GRAY);

        Font fonte = new Font("Dialog",Font.PLAIN,12);
        leftListBox.setFont(fonte);
        rightListBox.setFont(fonte);

        leftListBox.clearSelection();
        rightListBox.clearSelection();

        // The right model is emptied before the loop because every entry it held is about to move
        // left.
        DefaultListModel<String> rightListModel = (DefaultListModel<String>)rightListBox.getModel();
        rightListModel.removeAllElements();

        // Walks the descriptor so only dynamic records are moved; hybrids were never added to
        // rightList, so no hybrid check is needed here.
        List<String> listaIdMetadadoRegistro = escrituracao.getDescritor().getListaIdRegistros();
        for (String idMetadadoRegistro : listaIdMetadadoRegistro) {
            MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(idMetadadoRegistro);
            Map<String, String[]> outros = metadadosRegistro.getOutros();
            // Somente registros dinamicos podem ser mostrados na tela
            if ( outros != null && outros.containsKey("dinamico") ) {
                // Moved ids are appended at the end of the left model, so the left list is no
                // longer in descriptor order after this.
                if ( rightList.contains(idMetadadoRegistro) ) {
                    rightList.remove(idMetadadoRegistro);
                    leftList.add(idMetadadoRegistro);
                    ( (DefaultListModel<String>)leftListBox.getModel() ).addElement(idMetadadoRegistro);
                }
            }
        }
    }

    class ButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed( ActionEvent e ) {
            // The event source is compared by identity with the two transfer buttons, and any
            // other source does nothing.
            JButton sourceButton = (JButton)e.getSource();
            if ( sourceButton == transferFromLeftToRightButton )
                transferSelectedItemFromLeftListBoxToRight();
            else
                if ( sourceButton == transferFromRightToLeftButton )
                    transferSelectedItemFromRightListBoxToLeft();

        }
    }

    private void transferSelectedItemFromLeftListBoxToRight( ) {

        // With nothing selected the method returns early, leaving the lists and models untouched.
        int indices[] = leftListBox.getSelectedIndices();
        if ( indices.length == 0 )
            return;
        // The selected values are captured before any model change, in the same ascending index
        // order as indices, so rebuilding the models inside the loop cannot alter which ids are
        // moved.
        List<String> selecionados = leftListBox.getSelectedValuesList();

        DefaultListModel<String> leftListModel = (DefaultListModel<String>)leftListBox.getModel();
        DefaultListModel<String> rightListModel = (DefaultListModel<String>)rightListBox.getModel();

        // Each pass moves one id and then rebuilds both models. For example, selected indices [0,
        // 2] holding ids A and C move C first, rebuild, then move A, then rebuild again.
        for (int i = indices.length - 1; i >= 0; i--) {
            String elemento = selecionados.get(i);
            leftList.remove(elemento);
            rightList.add(elemento);

            // Both models are cleared and refilled in descriptor order, so the visible order
            // always follows the descriptor rather than the order of the moves.
            leftListModel.removeAllElements();
            rightListModel.removeAllElements();

            List<String> listaIdMetadadoRegistro = escrituracao.getDescritor().getListaIdRegistros();
            for (String idMetadadoRegistro : listaIdMetadadoRegistro) {
                MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(idMetadadoRegistro);
                Map<String, String[]> outros = metadadosRegistro.getOutros();

                // registros híbridos não devem estar na listagem
                if ( (outros != null) && (outros.size() > 0) ) {
                    String[] dinamico = outros.get("dinamico"); //$NON-NLS-1$
                    if ( (dinamico != null) && (dinamico.length == 1) ) {
                        String tipo = dinamico[0];
                        if ( tipo.equals(EnumTipoRegistroDinamico.HIBRIDO.getCodigo()) ) {
                            continue; // ignora esse registro e vai para o proximo registro
                        }
                    }
                }

                // Somente registros dinamicos podem ser mostrados na tela
                if ( outros != null && outros.containsKey("dinamico") ) {
                    // Placement depends only on membership in leftList: any listed dynamic record
                    // not in leftList lands on the right.
                    if ( leftList.contains(idMetadadoRegistro) ) {
                        leftListModel.addElement(idMetadadoRegistro);
                    } else {
                        rightListModel.addElement(idMetadadoRegistro);
                    }
                }
            }
        }

    }

    private void transferSelectedItemFromRightListBoxToLeft( ) {

        // Returns at once if no right-hand row is selected.
        int indices[] = rightListBox.getSelectedIndices();
        if ( indices.length == 0 )
            return;

        // Indices are read from highest to lowest because each pass reads the id straight from the
        // rebuilt model. Taking a later row out of a model kept in descriptor order does not shift
        // the rows still to be read. For example, with indices [1, 3], the id at 3 moves first and
        // row 1 still holds the same id.
        for (int i = indices.length - 1; i >= 0; i--) {

            DefaultListModel<String> leftListModel = (DefaultListModel<String>)leftListBox.getModel();
            DefaultListModel<String> rightListModel = (DefaultListModel<String>)rightListBox.getModel();

            // Reads from the model, not from a snapshot, which is why the backward loop order
            // above matters.
            String elemento = rightListModel.getElementAt(indices[i]);
            // List.remove(Object) drops the first matching id; each id appears once because the
            // lists are built from the descriptor's id list.
            rightList.remove(elemento);
            leftList.add(elemento);

            // Same full rebuild as the left-to-right transfer, again keeping both models in
            // descriptor order.
            leftListModel.removeAllElements();
            rightListModel.removeAllElements();

            List<String> listaIdMetadadoRegistro = escrituracao.getDescritor().getListaIdRegistros();
            for (String idMetadadoRegistro : listaIdMetadadoRegistro) {
                MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(idMetadadoRegistro);
                Map<String, String[]> outros = metadadosRegistro.getOutros();

                // registros híbridos não devem estar na listagem
                if ( (outros != null) && (outros.size() > 0) ) {
                    String[] dinamico = outros.get("dinamico"); //$NON-NLS-1$
                    if ( (dinamico != null) && (dinamico.length == 1) ) {
                        String tipo = dinamico[0];
                        if ( tipo.equals(EnumTipoRegistroDinamico.HIBRIDO.getCodigo()) ) {
                            continue; // ignora esse registro e vai para o proximo registro
                        }
                    }
                }

                // Somente registros dinamicos podem ser mostrados na tela
                if ( outros != null && outros.containsKey("dinamico") ) {
                    // The mirror of the other transfer: a record stays right only while it is in
                    // rightList, and every other listed dynamic record goes left.
                    if ( rightList.contains(idMetadadoRegistro) ) {
                        rightListModel.addElement(idMetadadoRegistro);
                    } else {
                        leftListModel.addElement(idMetadadoRegistro);
                    }
                }
            }
        }

    }

}
