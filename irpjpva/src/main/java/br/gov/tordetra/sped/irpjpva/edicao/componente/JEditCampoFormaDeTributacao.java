/*
 * Edits a four-character tax-form code, one character per quarter, through four labelled combo
 * boxes laid out side by side with an optional message button. The bound Informacao holds the
 * code: implementacaoPropertyChange splits it into four one-character strings and selects them in
 * the combos, and an item listener on each combo rebuilds the string through atualizarInformacao
 * and then runs validation. The combo models are built lazily by carregarModel() from the field
 * metadata of record "0010", looked up by the component name, so setName must have run before the
 * first load. The overloads that take a regular expression later narrow the choices, starting from
 * the option set saved on that first load. The required and must-not-fill validators are created
 * on first use and then switched on or off.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.ppgd.validador.ICarregadorValidadores;
import br.gov.tordetra.ppgd.validador.ValidadorNaoDevePreencher;
import br.gov.tordetra.sped.irpjpva.edicao.util.UtilVepXml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSource;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import serpro.ppgd.gui.xbeans.JButtonMensagem;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.gui.xbeans.PainelBotao;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class JEditCampoFormaDeTributacao extends JEditCampo implements IComponenteSwixml {
    private static final long serialVersionUID = -4297110620840986692L;

    /**
     * Labels and combos are created lazily by their getters, one per quarter. setEnabled,
     * implementacaoPropertyChange and getComponenteEditor read the combo fields directly, so they
     * expect a getter or buildComponente to have run first.
     */
    protected JLabel lblPrimeiroTrimestre;
    protected JLabel lblSegundoTrimestre;
    protected JLabel lblTerceiroTrimestre;
    protected JLabel lblQuartoTrimestre;
    protected JComboBox comboPrimeiroTrimestre;
    protected JComboBox comboSegundoTrimestre;
    protected JComboBox comboTerceiroTrimestre;
    protected JComboBox comboQuartoTrimestre;
    protected int incrementoTamanhoFonte;
    /**
     * Holds the last value passed to setObrigatorio; the actual check lives in
     * validadorObrigatorio.
     */
    protected boolean obrigatorio = false;
    /**
     * Built once by setObrigatorio and afterwards only switched on or off.
     */
    private ValidadorNaoNulo validadorObrigatorio = null;
    /**
     * Built on demand by ativarValidadorNaoPreencher; setInformacao clears it so a new one is tied
     * to the newly bound Informacao.
     */
    private ValidadorNaoDevePreencher validadorNaoPreencher = null;
    private ICarregadorValidadores carregadorValidadores;
    /**
     * Metadata of this field inside record "0010", looked up by component name in carregarModel().
     */
    protected MetadadosCampo metadadosCampo;
    /**
     * Guards carregarModel() so the metadata lookup and the four models are built once. While it
     * is false, implementacaoPropertyChange leaves the combos untouched.
     */
    protected boolean modelCarregado = false;

    /**
     * Foreground colours applied to the combos by setEnabled, desabilitaCombo and habilitaCombo.
     */
    private final static Color DISABLED_COLOR = Color.GRAY;
    private final static Color ENABLED_COLOR = Color.BLACK;

    /**
     * Full option set from the metadata, copied once. The regex overloads of carregarModel filter
     * a fresh copy of it, so narrowing the choices once does not remove options from later calls.
     */
    private Set<RegistroOutro> valoresValidosFormaTribPerOri;

    /**
     * Within this class, the values 0 to 3 are compared with the trim argument of
     * carregarModel(String, int) to choose which quarter's combo is rebuilt.
     */
    public static final int VAZIO = 0;
    public static final int PRESUMIDO = 1;
    public static final int FORA_PERIODO = 2;
    public static final int REAL = 3;
    public static final int ARBITRADO = 4;
    public static final int REAL_ESTIMATIVA = 5;

    public JEditCampoFormaDeTributacao() {
        // The Alfa-based model matters because setTamanhoCampo casts the bound Informacao to Alfa.
        super(new EditAlfaModel());
    }

    protected void buildComponente() {

        // Clears earlier children so that building the component again does not add a second set
        // of labels and combos.
        removeAll();

        // Four equally weighted columns, one per quarter; labels go in row 0 and combos in row 1
        // directly below them.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1, 1, 1, 1 };
        setLayout(gridBagLayout);

        GridBagConstraints constraintsLblPrimeiroTrimestre = new GridBagConstraints();
        constraintsLblPrimeiroTrimestre.weightx = 1d;
        constraintsLblPrimeiroTrimestre.gridx = 0;
        constraintsLblPrimeiroTrimestre.gridy = 0;
        constraintsLblPrimeiroTrimestre.insets = new Insets(0, 0, 0, 0);
        constraintsLblPrimeiroTrimestre.fill = GridBagConstraints.NONE;

        GridBagConstraints constraintsLblSegundoTrimestre = new GridBagConstraints();
        constraintsLblSegundoTrimestre.weightx = 1d;
        constraintsLblSegundoTrimestre.gridx = 1;
        constraintsLblSegundoTrimestre.gridy = 0;
        constraintsLblSegundoTrimestre.insets = new Insets(0, 0, 0, 0);
        constraintsLblSegundoTrimestre.fill = GridBagConstraints.NONE;

        GridBagConstraints constraintsLblTerceiroTrimestre = new GridBagConstraints();
        constraintsLblTerceiroTrimestre.weightx = 1d;
        constraintsLblTerceiroTrimestre.gridx = 2;
        constraintsLblTerceiroTrimestre.gridy = 0;
        constraintsLblTerceiroTrimestre.insets = new Insets(0, 0, 0, 0);
        constraintsLblTerceiroTrimestre.fill = GridBagConstraints.NONE;

        GridBagConstraints constraintsLblQuartoTrimestre = new GridBagConstraints();
        constraintsLblQuartoTrimestre.weightx = 1d;
        constraintsLblQuartoTrimestre.gridx = 3;
        constraintsLblQuartoTrimestre.gridy = 0;
        constraintsLblQuartoTrimestre.insets = new Insets(0, 0, 0, 0);
        constraintsLblQuartoTrimestre.fill = GridBagConstraints.NONE;

        GridBagConstraints constraintsComboPrimeiroTrimestre = new GridBagConstraints();
        constraintsComboPrimeiroTrimestre.weightx = 1d;
        constraintsComboPrimeiroTrimestre.gridx = 0;
        constraintsComboPrimeiroTrimestre.gridy = 1;
        constraintsComboPrimeiroTrimestre.insets = new Insets(0, 0, 0, 0);
        constraintsComboPrimeiroTrimestre.fill = GridBagConstraints.HORIZONTAL;

        GridBagConstraints constraintsComboSegundoTrimestre = new GridBagConstraints();
        constraintsComboSegundoTrimestre.weightx = 1d;
        constraintsComboSegundoTrimestre.gridx = 1;
        constraintsComboSegundoTrimestre.gridy = 1;
        constraintsComboSegundoTrimestre.insets = new Insets(0, 0, 0, 0);
        constraintsComboSegundoTrimestre.fill = GridBagConstraints.HORIZONTAL;

        GridBagConstraints constraintsComboTerceiroTrimestre = new GridBagConstraints();
        constraintsComboTerceiroTrimestre.weightx = 1d;
        constraintsComboTerceiroTrimestre.gridx = 2;
        constraintsComboTerceiroTrimestre.gridy = 1;
        constraintsComboTerceiroTrimestre.insets = new Insets(0, 0, 0, 0);
        constraintsComboTerceiroTrimestre.fill = GridBagConstraints.HORIZONTAL;

        GridBagConstraints constraintsComboQuartoTrimestre = new GridBagConstraints();
        constraintsComboQuartoTrimestre.weightx = 1d;
        constraintsComboQuartoTrimestre.gridx = 3;
        constraintsComboQuartoTrimestre.gridy = 1;
        constraintsComboQuartoTrimestre.insets = new Insets(0, 0, 0, 0);
        constraintsComboQuartoTrimestre.fill = GridBagConstraints.HORIZONTAL;

        // The message button sits in a fifth column on the combo row, with no weight, so it keeps
        // its preferred width.
        GridBagConstraints constraintsBtnErro = new GridBagConstraints();
        constraintsBtnErro.gridx = 4;
        constraintsBtnErro.gridy = 1;

        add(getLabelPrimeiroTrimestre(), constraintsLblPrimeiroTrimestre);
        add(getLabelSegundoTrimestre(), constraintsLblSegundoTrimestre);
        add(getLabelTerceiroTrimestre(), constraintsLblTerceiroTrimestre);
        add(getLabelQuartoTrimestre(), constraintsLblQuartoTrimestre);

        add(getComboPrimeiroTrimestre(), constraintsComboPrimeiroTrimestre);
        add(getComboSegundoTrimestre(), constraintsComboSegundoTrimestre);
        add(getComboTerceiroTrimestre(), constraintsComboTerceiroTrimestre);
        add(getComboQuartoTrimestre(), constraintsComboQuartoTrimestre);

        // Added only when the superclass supplies a message button.
        JButtonMensagem btnMsg = getButtonMensagem();
        if (btnMsg != null) {
            add(new PainelBotao(btnMsg), constraintsBtnErro);
        }
    }

    /**
     * Created on first call and reused afterwards, as with the other three labels.
     */
    public JLabel getLabelPrimeiroTrimestre() {
        if (lblPrimeiroTrimestre == null) {
            lblPrimeiroTrimestre = new JLabel("1º Trimestre:");
        }
        return lblPrimeiroTrimestre;
    }

    public JLabel getLabelSegundoTrimestre() {
        if (lblSegundoTrimestre == null) {
            lblSegundoTrimestre = new JLabel("2º Trimestre:");
        }
        return lblSegundoTrimestre;
    }

    public JLabel getLabelTerceiroTrimestre() {
        if (lblTerceiroTrimestre == null) {
            lblTerceiroTrimestre = new JLabel("3º Trimestre:");
        }
        return lblTerceiroTrimestre;
    }

    public JLabel getLabelQuartoTrimestre() {
        if (lblQuartoTrimestre == null) {
            lblQuartoTrimestre = new JLabel("4º Trimestre:");
        }
        return lblQuartoTrimestre;
    }

    public JComboBox getComboPrimeiroTrimestre() {
        if (comboPrimeiroTrimestre == null) {
            comboPrimeiroTrimestre = new JComboBox<>();
            // Each time the mouse moves over the combo, the tooltip is set to the selected item's
            // text, so the full description can be read when the combo is narrow.
            comboPrimeiroTrimestre.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseMoved(java.awt.event.MouseEvent e) {
                    if (comboPrimeiroTrimestre.getSelectedItem() != null) {
                        comboPrimeiroTrimestre.setToolTipText(comboPrimeiroTrimestre.getSelectedItem().toString());
                    }
                }
            });
        }
        return comboPrimeiroTrimestre;
    }

    public JComboBox getComboSegundoTrimestre() {
        if (comboSegundoTrimestre == null) {
            comboSegundoTrimestre = new JComboBox<>();
            comboSegundoTrimestre.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseMoved(java.awt.event.MouseEvent e) {
                    if (comboSegundoTrimestre.getSelectedItem() != null) {
                        comboSegundoTrimestre.setToolTipText(comboSegundoTrimestre.getSelectedItem().toString());
                    }
                }
            });
        }
        return comboSegundoTrimestre;
    }

    public JComboBox getComboTerceiroTrimestre() {
        if (comboTerceiroTrimestre == null) {
            comboTerceiroTrimestre = new JComboBox<>();
            comboTerceiroTrimestre.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseMoved(java.awt.event.MouseEvent e) {
                    if (comboTerceiroTrimestre.getSelectedItem() != null) {
                        comboTerceiroTrimestre.setToolTipText(comboTerceiroTrimestre.getSelectedItem().toString());
                    }
                }
            });
        }
        return comboTerceiroTrimestre;
    }

    public JComboBox getComboQuartoTrimestre() {
        if (comboQuartoTrimestre == null) {
            comboQuartoTrimestre = new JComboBox<>();
            comboQuartoTrimestre.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseMoved(java.awt.event.MouseEvent e) {
                    if (comboQuartoTrimestre.getSelectedItem() != null) {
                        comboQuartoTrimestre.setToolTipText(comboQuartoTrimestre.getSelectedItem().toString());
                    }
                }
            });
        }
        return comboQuartoTrimestre;
    }

    @Override
    protected void informacaoModificada() {
        // Passes a null event so the event-name filter in implementacaoPropertyChange is skipped
        // and the combos always resync.
        implementacaoPropertyChange(null);
    }

    @Override
    protected void habilitadoPropertyChange(boolean habilitado) {
        setEnabled(habilitado);
    }

    @Override
    public void implementacaoPropertyChange(PropertyChangeEvent evt) {

        // "ComboReiniciado" and "habilitado" events do not change the stored code, so they leave
        // the selection alone.
        if (evt != null) {
            if (evt.getPropertyName() != null) {
                if (evt.getPropertyName().equals("ComboReiniciado") || evt.getPropertyName().equals("habilitado")) {
                    return;
                }
            }
        }

        // Tries the lazy load first. If the component still has no name, modelCarregado stays
        // false and the next block does nothing.
        if (!modelCarregado) {
            carregarModel();
        }

        if (modelCarregado) {
            // An empty code resets every combo to index 0.
            if (getInformacao().isVazio()) {
                comboPrimeiroTrimestre.setSelectedIndex(0);
                comboSegundoTrimestre.setSelectedIndex(0);
                comboTerceiroTrimestre.setSelectedIndex(0);
                comboQuartoTrimestre.setSelectedIndex(0);
            } else if (getInformacao() == null) {
                comboPrimeiroTrimestre.setSelectedIndex(0);
                comboSegundoTrimestre.setSelectedIndex(0);
                comboTerceiroTrimestre.setSelectedIndex(0);
                comboQuartoTrimestre.setSelectedIndex(0);
            } else {
                // The stored code carries one character per quarter, in order from the first
                // quarter to the fourth.
                String codigo = getInformacao().asString();

                // Pads short codes with spaces to four characters, so "A" becomes "A   " and the
                // last three combos receive " ".
                if (codigo.length() < 4) {
                    for (int i = codigo.length(); i < 4; i++) {
                        codigo = codigo + " ";
                    }
                }

                // Each one-character string is passed to the model's setSelectedItem. The fourth
                // uses substring(3), so it receives everything from the fourth character onward.
                comboPrimeiroTrimestre.getModel().setSelectedItem(codigo.substring(0, 1));
                comboSegundoTrimestre.getModel().setSelectedItem(codigo.substring(1, 2));
                comboTerceiroTrimestre.getModel().setSelectedItem(codigo.substring(2, 3));
                comboQuartoTrimestre.getModel().setSelectedItem(codigo.substring(3));
            }
        }
    }

    @Override
    protected void readOnlyPropertyChange(boolean readOnly) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies the state to the panel, then to each combo, with gray text when disabled and
        // black when enabled.
        super.setEnabled(enabled);

        this.comboPrimeiroTrimestre.setEnabled(enabled);
        this.comboSegundoTrimestre.setEnabled(enabled);
        this.comboTerceiroTrimestre.setEnabled(enabled);
        this.comboQuartoTrimestre.setEnabled(enabled);

        if (!enabled) {
            this.comboPrimeiroTrimestre.setForeground(DISABLED_COLOR);
        } else {
            this.comboPrimeiroTrimestre.setForeground(ENABLED_COLOR);
        }

        if (!enabled) {
            this.comboSegundoTrimestre.setForeground(DISABLED_COLOR);
        } else {
            this.comboSegundoTrimestre.setForeground(ENABLED_COLOR);
        }

        if (!enabled) {
            this.comboTerceiroTrimestre.setForeground(DISABLED_COLOR);
        } else {
            this.comboTerceiroTrimestre.setForeground(ENABLED_COLOR);
        }

        if (!enabled) {
            this.comboQuartoTrimestre.setForeground(DISABLED_COLOR);
        } else {
            this.comboQuartoTrimestre.setForeground(ENABLED_COLOR);
        }
    }

    /**
     * Selects the given index first, then disables the combo through UtilPpgdEdits and greys its
     * text.
     */
    public void desabilitaCombo(JComboBox jComboBox, int index) {
        jComboBox.setSelectedIndex(index);
        UtilPpgdEdits.habilitar(jComboBox, false);
        jComboBox.setForeground(DISABLED_COLOR);
    }

    /**
     * Resets all four quarters to index 0 and disables them.
     */
    public void desabilitaCombos() {
        desabilitaCombo(getComboPrimeiroTrimestre(), 0);
        desabilitaCombo(getComboSegundoTrimestre(), 0);
        desabilitaCombo(getComboTerceiroTrimestre(), 0);
        desabilitaCombo(getComboQuartoTrimestre(), 0);
    }

    public void desabilitaCombos(int index) {
        desabilitaCombo(getComboPrimeiroTrimestre(), index);
        desabilitaCombo(getComboSegundoTrimestre(), index);
        desabilitaCombo(getComboTerceiroTrimestre(), index);
        desabilitaCombo(getComboQuartoTrimestre(), index);
    }

    /**
     * Counterpart of desabilitaCombo: it selects the index, enables the combo and sets black text.
     */
    public void habilitaCombo(JComboBox jComboBox, int index) {
        jComboBox.setSelectedIndex(index);
        UtilPpgdEdits.habilitar(jComboBox, true);
        jComboBox.setForeground(ENABLED_COLOR);
    }

    /**
     * Enables the combo without touching its current selection.
     */
    public void habilitaCombo(JComboBox jComboBox) {
        UtilPpgdEdits.habilitar(jComboBox, true);
        jComboBox.setForeground(ENABLED_COLOR);
    }

    public void habilitaCombos(int index) {
        habilitaCombo(getComboPrimeiroTrimestre(), index);
        habilitaCombo(getComboSegundoTrimestre(), index);
        habilitaCombo(getComboTerceiroTrimestre(), index);
        habilitaCombo(getComboQuartoTrimestre(), index);
    }

    public void habilitaCombos() {
        habilitaCombo(getComboPrimeiroTrimestre());
        habilitaCombo(getComboSegundoTrimestre());
        habilitaCombo(getComboTerceiroTrimestre());
        habilitaCombo(getComboQuartoTrimestre());
    }

    /**
     * Goes through the lazy getters, so the combos exist afterwards; the array is in quarter
     * order, first to fourth.
     */
    public JComboBox[] getCombos() {
        return new JComboBox[] { getComboPrimeiroTrimestre(), getComboSegundoTrimestre(), getComboTerceiroTrimestre(), getComboQuartoTrimestre() };
    }

    @Override
    public JComponent getComponenteEditor() {
        // The first quarter's combo serves as both the editor and the focus target.
        return comboPrimeiroTrimestre;
    }

    @Override
    public JComponent getComponenteFoco() {
        return comboPrimeiroTrimestre;
    }

    @Override
    public int getIncrementoTamanhoFonte() {
        return incrementoTamanhoFonte;
    }

    @Override
    public void setEstiloFonte(int estilo) {
    }

    @Override
    public void setIncrementoTamanhoFonte(int incremento) {
        this.incrementoTamanhoFonte = incremento;
    }

    /**
     * The string is parsed by UtilSwixml into a class name and parameters. The class is
     * instantiated reflectively with its no-argument constructor and asked to register its
     * validators on this component.
     */
    public void setCarregadorValidadores(String carregadorValidadores) {
        try {
            UtilSwixml.DadosCarregador dados = UtilSwixml.getDadosCarregador(carregadorValidadores);
            this.carregadorValidadores = (ICarregadorValidadores) Class.forName(dados.getNomeClasse()).newInstance();
            this.carregadorValidadores.carregarValidadores(this, dados.getParametros());
        } catch (Exception e) {
            // Any failure, from parsing, class loading, instantiation or the cast, is rethrown
            // unchecked with its cause.
            throw new RuntimeException("Erro instanciando carregador de validador", e);
        }
    }

    public void setObrigatorio(String obrigatorio) {
        setObrigatorio(Boolean.parseBoolean(obrigatorio));
    }

    /**
     * The validator is created once through UtilPpgdEdits and then only activated or deactivated,
     * so repeated calls do not stack validators.
     */
    public void setObrigatorio(boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
        if (validadorObrigatorio == null) {
            validadorObrigatorio = UtilPpgdEdits.setValidadorObrigatorio(this);
        }
        validadorObrigatorio.setValidadorAtivo(obrigatorio);
    }

    public boolean isObrigatorio() {
        return this.obrigatorio;
    }

    /**
     * Parses the text as an int and sets it as the maximum length; a non-numeric value throws
     * NumberFormatException.
     */
    public void setTamanhoCampo(String tamanhoCampo) {
        ((Alfa) getInformacao()).setMaximoCaracteres(Integer.parseInt(tamanhoCampo));
    }

    public void setInformacao(String informacao) {
        // Writes the raw text into the bound Informacao; the combos are resynced only through the
        // property-change path.
        getInformacao().setConteudo(informacao);
    }

    /**
     * Any text other than "true" (case-insensitive) disables editing.
     */
    public void setHabilitadoParaEdicao(String habilitadoParaEdicao) {
        boolean habilitado = Boolean.parseBoolean(habilitadoParaEdicao);
        UtilPpgdEdits.habilitar(this, habilitado);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        // The editor combo is named with a "_SPED" suffix, while the Informacao gets the plain
        // name. carregarModel() later uses that same name as the metadata key.
        this.getComponenteEditor().setName(name + "_SPED");
        getInformacao().setNomeCampo(name);
    }

    @Override
    public void setInformacao(Informacao campo) {
        super.setInformacao(campo);
        // Dropping the old validator makes ativarValidadorNaoPreencher create one for the new
        // Informacao, which starts inactive.
        validadorNaoPreencher = null;
        ativarValidadorNaoPreencher(false);
    }

    public void carregarModel() {
        // Skipped after a successful load and while the component has no name, because the name is
        // the metadata lookup key.
        if (!modelCarregado && this.getName() != null) {
            MetadadosRegistro metadados0010 = UtilVepXml.getDescritor().getMetadadosRegistro("0010");
            metadadosCampo = metadados0010.getMetadadosCampo(getName());
            // Saves the metadata's option set as the original list; only the first such call
            // stores anything.
            this.setValoresValidosFormaTribPerOri(this.metadadosCampo.getMetadadosEdicao().getOutros());

            // Reacts only to SELECTED, so the DESELECTED event that comes with each change does
            // not rebuild the code a second time.
            ItemListener listenerAtualizarInformacao = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evento) {
                    if (evento.getStateChange() == ItemEvent.SELECTED) {
                        atualizarInformacao();
                    }
                }
            };

            ComboFormaTributacaoModel comboModelPrimeiroTrimestre = new ComboFormaTributacaoModel(metadadosCampo, true);
            getComboPrimeiroTrimestre().setModel(comboModelPrimeiroTrimestre);
            getComboPrimeiroTrimestre().addItemListener(listenerAtualizarInformacao);

            ComboFormaTributacaoModel comboModelSegundoTrimestre = new ComboFormaTributacaoModel(metadadosCampo, true);
            getComboSegundoTrimestre().setModel(comboModelSegundoTrimestre);
            getComboSegundoTrimestre().addItemListener(listenerAtualizarInformacao);

            ComboFormaTributacaoModel comboModelTerceiroTrimestre = new ComboFormaTributacaoModel(metadadosCampo, true);
            getComboTerceiroTrimestre().setModel(comboModelTerceiroTrimestre);
            getComboTerceiroTrimestre().addItemListener(listenerAtualizarInformacao);

            ComboFormaTributacaoModel comboModelQuartoTrimestre = new ComboFormaTributacaoModel(metadadosCampo, true);
            getComboQuartoTrimestre().setModel(comboModelQuartoTrimestre);
            getComboQuartoTrimestre().addItemListener(listenerAtualizarInformacao);
            // Set only after all four combos have their models and listeners.
            modelCarregado = true;
        }
    }

    public void carregarModel(String valoresValidos) {

        // Works on a copy of the original set. carregarModel() must have filled that set first,
        // because addAll with a null collection throws NullPointerException.
        Set<RegistroOutro> valoresValidosFormaTribPer = new TreeSet<>();
        valoresValidosFormaTribPer.addAll(getValoresValidosFormaTribPerOri());

        Iterator<RegistroOutro> iter = valoresValidosFormaTribPer.iterator();
        while (iter.hasNext()) {
            RegistroOutro entry = iter.next();
            // String.matches tests the whole id against the expression; for example, "[13]" keeps
            // ids "1" and "3" and removes "13" and "2".
            if (!entry.getId().matches(valoresValidos)) {
                iter.remove();
            }
        }

        ItemListener listenerAtualizarInformacao = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evento) {
                if (evento.getStateChange() == ItemEvent.SELECTED) {
                    atualizarInformacao();
                }
            }
        };

        // All four quarters receive the same filtered option set, each with its own model
        // instance.
        ComboFormaTributacaoModel comboModelPrimeiroTrimestre = new ComboFormaTributacaoModel(valoresValidosFormaTribPer, true);
        getComboPrimeiroTrimestre().setModel(comboModelPrimeiroTrimestre);
        getComboPrimeiroTrimestre().addItemListener(listenerAtualizarInformacao);

        ComboFormaTributacaoModel comboModelSegundoTrimestre = new ComboFormaTributacaoModel(valoresValidosFormaTribPer, true);
        getComboSegundoTrimestre().setModel(comboModelSegundoTrimestre);
        getComboSegundoTrimestre().addItemListener(listenerAtualizarInformacao);

        ComboFormaTributacaoModel comboModelTerceiroTrimestre = new ComboFormaTributacaoModel(valoresValidosFormaTribPer, true);
        getComboTerceiroTrimestre().setModel(comboModelTerceiroTrimestre);
        getComboTerceiroTrimestre().addItemListener(listenerAtualizarInformacao);

        ComboFormaTributacaoModel comboModelQuartoTrimestre = new ComboFormaTributacaoModel(valoresValidosFormaTribPer, true);
        getComboQuartoTrimestre().setModel(comboModelQuartoTrimestre);
        getComboQuartoTrimestre().addItemListener(listenerAtualizarInformacao);
    }

    /**
     * Filters the options the same way as the single-argument overload, but rebuilds only one
     * quarter's combo.
     */
    public void carregarModel(String valoresValidos, int trim) {

        Set<RegistroOutro> valoresValidosFormaTribPer = new TreeSet<>();
        valoresValidosFormaTribPer.addAll(getValoresValidosFormaTribPerOri());

        Iterator<RegistroOutro> iter = valoresValidosFormaTribPer.iterator();
        while (iter.hasNext()) {
            RegistroOutro entry = iter.next();
            if (!entry.getId().matches(valoresValidos)) {
                iter.remove();
            }
        }

        ItemListener listenerAtualizarInformacao = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evento) {
                if (evento.getStateChange() == ItemEvent.SELECTED) {
                    atualizarInformacao();
                }
            }
        };

        // trim 0 selects the first quarter, 1 the second, 2 the third and 3 the fourth; any other
        // value filters the set but changes no combo.
        if (trim == VAZIO) {
            ComboFormaTributacaoModel comboModelPrimeiroTrimestre = new ComboFormaTributacaoModel(valoresValidosFormaTribPer, true);
            getComboPrimeiroTrimestre().setModel(comboModelPrimeiroTrimestre);
            getComboPrimeiroTrimestre().addItemListener(listenerAtualizarInformacao);
        } else if (trim == PRESUMIDO) {
            ComboFormaTributacaoModel comboModelSegundoTrimestre = new ComboFormaTributacaoModel(valoresValidosFormaTribPer, true);
            getComboSegundoTrimestre().setModel(comboModelSegundoTrimestre);
            getComboSegundoTrimestre().addItemListener(listenerAtualizarInformacao);
        } else if (trim == FORA_PERIODO) {
            ComboFormaTributacaoModel comboModelTerceiroTrimestre = new ComboFormaTributacaoModel(valoresValidosFormaTribPer, true);
            getComboTerceiroTrimestre().setModel(comboModelTerceiroTrimestre);
            getComboTerceiroTrimestre().addItemListener(listenerAtualizarInformacao);
        } else if (trim == REAL) {
            ComboFormaTributacaoModel comboModelQuartoTrimestre = new ComboFormaTributacaoModel(valoresValidosFormaTribPer, true);
            getComboQuartoTrimestre().setModel(comboModelQuartoTrimestre);
            getComboQuartoTrimestre().addItemListener(listenerAtualizarInformacao);
        }
    }

    /**
     * Rebuilds the code from the four selections in quarter order. With selections "A", none, "B"
     * and none, the result is "A B ".
     */
    protected void atualizarInformacao() {
        String codigo = this.getCodigo(getComboPrimeiroTrimestre().getModel());
        codigo += this.getCodigo(getComboSegundoTrimestre().getModel());
        codigo += this.getCodigo(getComboTerceiroTrimestre().getModel());
        codigo += this.getCodigo(getComboQuartoTrimestre().getModel());
        // When every quarter is blank, for example "    ", the trim yields "" and an empty string
        // is stored instead of four spaces.
        getInformacao().setConteudo(codigo.trim().equals("") ? "" : codigo);
        // Each selection change revalidates the field at once.
        chamaValidacao();
    }

    /**
     * Returns exactly one character position per quarter, so the following quarters keep their
     * place in the code.
     */
    protected String getCodigo(ComboBoxModel model) {
        // Both no selection and a blank or null item code become a single space.
        if (model.getSelectedItem() == null) {
            return " ";
        } else {
            // Assumes the models hold ItemDataSource items; any other selected object throws
            // ClassCastException.
            String codigo = ((ItemDataSource) model.getSelectedItem()).getCodigo();

            if (codigo == null) {
                return " ";
            } else if (codigo.trim().equals("")) {
                return " ";
            } else {
                return codigo;
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Forces the panel opaque on every paint, then draws the required-field marker over it
        // through UtilPpgdEdits.
        this.setOpaque(true);
        UtilPpgdEdits.pintarSimboloDeObrigatorio(g, this);
    }

    /**
     * The flag switches the validator on or off; it does not fill the field.
     */
    public void ativarValidadorNaoPreencher(boolean preencher) {
        if (validadorNaoPreencher == null) {
            validadorNaoPreencher = UtilPpgdEdits.setValidadorNaoDevePreencher(this);
        }
        validadorNaoPreencher.setValidadorAtivo(preencher);
    }

    @Override
    public synchronized boolean chamaValidacao() {

        // Re-enables the message button before delegating, so a validation message can be opened
        // afterwards.
        setDisableButtonMensagem(false);

        return super.chamaValidacao();
    }

    public Set<RegistroOutro> getValoresValidosFormaTribPerOri() {
        return valoresValidosFormaTribPerOri;
    }

    /**
     * Only the first call stores anything, and it copies the given set into a TreeSet, which
     * orders the entries by their natural order. Later calls leave the original list as it is.
     */
    public void setValoresValidosFormaTribPerOri(Set<RegistroOutro> valoresValidosFormaTribPerOri) {
        if (this.valoresValidosFormaTribPerOri == null) {
            this.valoresValidosFormaTribPerOri = new TreeSet<>();
            this.valoresValidosFormaTribPerOri.addAll(valoresValidosFormaTribPerOri);
        }
    }

}
