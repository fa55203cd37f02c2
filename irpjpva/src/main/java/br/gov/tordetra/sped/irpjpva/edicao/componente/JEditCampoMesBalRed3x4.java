/*
 * Edits one text field as twelve one-character codes, one combo per month, laid out in a grid. The
 * field's content string is read position by position into the combos; the combos' selected codes
 * are joined back into that string. The valid codes come from the descriptor of register 0010,
 * looked up by the component's name. Nothing loads until setName supplies that name. setName calls
 * carregarModel, which fills every combo and attaches listeners. From then on,
 * implementacaoPropertyChange pushes content into the combos, and any selection calls
 * atualizarInformacao, which rebuilds the content and revalidates. Subclasses only change
 * getMesesPorLinha.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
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
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Campo MES_BAL_RED do registro 0010: um combo por mês (código de um caractere cada), em 3 linhas
 * de 4 meses. O conteúdo do campo são os 12 códigos juntos.
 */
public class JEditCampoMesBalRed3x4 extends JEditCampo implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	/**
	 * The array length fixes the count of labels and combos at 12, and its order maps string
	 * position i to month i.
	 */
	private static final String[] MESES = { "Jan", "Fev", "Mar", "Abr", "Mai", "Jun", "Jul", "Ago", "Set", "Out", "Nov", "Dez" };
	/** Código do mês fora do período da escrituração. */
	public static final String FORA_DO_PERIODO = "0";

	private static final Color DISABLED_COLOR = Color.GRAY;
	private static final Color ENABLED_COLOR = Color.BLACK;

	/**
	 * Built lazily by getCombos, so the combos exist with empty models before the descriptor
	 * values are loaded.
	 */
	private JComboBox[] combos;
	private JLabel[] labels;
	protected int incrementoTamanhoFonte;
	protected MetadadosCampo metadadosCampo;
	/**
	 * Set only by the no-argument carregarModel; while false, implementacaoPropertyChange leaves
	 * the combos untouched.
	 */
	protected boolean modelCarregado = false;
	/**
	 * The full list from the descriptor, copied once, so each per-month reload filters the
	 * original codes and not an already filtered list.
	 */
	private Set<RegistroOutro> valoresValidosOri;
	protected boolean obrigatorio = false;
	private ValidadorNaoNulo validadorObrigatorio = null;
	private ValidadorNaoDevePreencher validadorNaoPreencher = null;

	public JEditCampoMesBalRed3x4() {
		super(new EditAlfaModel());
	}

	/** Meses por linha da grade. */
	protected int getMesesPorLinha() {
		return 4;
	}

	protected void buildComponente() {
		removeAll();
		setLayout(new GridBagLayout());
		// Label and combo for month i share column i % porLinha; each grid row takes two GridBag
		// rows, labels above and combos below. For example, with 4 per line, June (i = 5) goes in
		// column 1, label in row 2, combo in row 3.
		int porLinha = getMesesPorLinha();
		JComboBox[] cs = getCombos();
		for (int i = 0; i < cs.length; i++) {
			GridBagConstraints lbl = new GridBagConstraints();
			lbl.gridx = i % porLinha;
			lbl.gridy = (i / porLinha) * 2;
			lbl.weightx = 1d;
			lbl.insets = new Insets(0, 0, 0, 0);
			add(getLabels()[i], lbl);
			GridBagConstraints cmb = new GridBagConstraints();
			cmb.gridx = i % porLinha;
			cmb.gridy = (i / porLinha) * 2 + 1;
			cmb.weightx = 1d;
			cmb.fill = GridBagConstraints.HORIZONTAL;
			cmb.insets = new Insets(0, 0, 0, 0);
			add(cs[i], cmb);
		}
		JButtonMensagem btnMsg = getButtonMensagem();
		if (btnMsg != null) {
			GridBagConstraints btn = new GridBagConstraints();
			// The message button goes in the column just past the last month, level with the first
			// row of combos.
			btn.gridx = porLinha;
			btn.gridy = 1;
			add(new PainelBotao(btnMsg), btn);
		}
	}

	private JLabel[] getLabels() {
		if (labels == null) {
			labels = new JLabel[MESES.length];
			for (int i = 0; i < MESES.length; i++) {
				labels[i] = new JLabel(MESES[i] + ":");
			}
		}
		return labels;
	}

	public JComboBox[] getCombos() {
		if (combos == null) {
			combos = new JComboBox[MESES.length];
			for (int i = 0; i < MESES.length; i++) {
				combos[i] = new JComboBox<>();
			}
		}
		return combos;
	}

	/** O combo do mês (0 = janeiro). */
	public JComboBox getCombo(int mes) {
		return getCombos()[mes];
	}

	/** O mês do combo está fora do período (código "0"). */
	public static boolean is0_ForaDoPeriodo(JComboBox combo) {
		Object item = combo.getSelectedItem();
		// True only when the selection is an ItemDataSource with code "0"; a plain String or null
		// selection gives false.
		return item instanceof ItemDataSource && FORA_DO_PERIODO.equals(((ItemDataSource) item).getCodigo());
	}

	@Override
	protected void informacaoModificada() {
		// The null event gets past the name filter in implementacaoPropertyChange, so any change
		// to the field's content is copied into the combos.
		implementacaoPropertyChange(null);
	}

	@Override
	protected void habilitadoPropertyChange(boolean habilitado) {
		setEnabled(habilitado);
	}

	@Override
	public void implementacaoPropertyChange(PropertyChangeEvent evt) {
		// Events named "ComboReiniciado" or "habilitado" do not refresh the combos.
		if (evt != null && evt.getPropertyName() != null
				&& (evt.getPropertyName().equals("ComboReiniciado") || evt.getPropertyName().equals("habilitado"))) {
			return;
		}
		// A load attempt may still fail to load when the name is null; then the second check skips
		// the refresh.
		if (!modelCarregado) {
			carregarModel();
		}
		if (modelCarregado) {
			JComboBox[] cs = getCombos();
			// Empty content sets index 0 in every combo, so each model must hold at least one
			// item.
			if (getInformacao() == null || getInformacao().isVazio()) {
				for (JComboBox c : cs) {
					c.setSelectedIndex(0);
				}
			} else {
				String codigo = getInformacao().asString();
				for (int i = 0; i < cs.length; i++) {
					// Each position goes to the model's setSelectedItem as a one-character String.
					// For example, content "EB" gives Jan "E", Feb "B" and a blank " " for the
					// other ten months.
					cs[i].getModel().setSelectedItem(i < codigo.length() ? codigo.substring(i, i + 1) : " ");
				}
			}
		}
	}

	@Override
	protected void readOnlyPropertyChange(boolean readOnly) {
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (JComboBox c : getCombos()) {
			c.setEnabled(enabled);
			// The text color follows the enabled state, gray when off and black when on.
			c.setForeground(enabled ? ENABLED_COLOR : DISABLED_COLOR);
		}
	}

	public void desabilitaCombo(JComboBox combo, int index) {
		// The index is chosen before the combo is disabled, and the selection fires the same
		// listener that updates the field.
		combo.setSelectedIndex(index);
		UtilPpgdEdits.habilitar(combo, false);
		combo.setForeground(DISABLED_COLOR);
	}

	public void desabilitaCombos() {
		for (JComboBox c : getCombos()) {
			desabilitaCombo(c, 0);
		}
	}

	public void habilitaCombo(JComboBox combo, int index) {
		combo.setSelectedIndex(index);
		habilitaCombo(combo);
	}

	public void habilitaCombo(JComboBox combo) {
		UtilPpgdEdits.habilitar(combo, true);
		combo.setForeground(ENABLED_COLOR);
	}

	@Override
	public JComponent getComponenteEditor() {
		// The January combo stands for the whole component as both its editor and its focus
		// target.
		return getCombos()[0];
	}

	@Override
	public JComponent getComponenteFoco() {
		return getCombos()[0];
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

	public void setObrigatorio(String obrigatorio) {
		setObrigatorio(Boolean.parseBoolean(obrigatorio));
	}

	@Override
	public void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
		// The validator is created on the first call only; later calls just switch it on or off.
		if (validadorObrigatorio == null) {
			validadorObrigatorio = UtilPpgdEdits.setValidadorObrigatorio(this);
		}
		validadorObrigatorio.setValidadorAtivo(obrigatorio);
	}

	public boolean isObrigatorio() {
		return obrigatorio;
	}

	@Override
	public void ativarValidadorNaoPreencher(boolean ativar) {
		if (validadorNaoPreencher == null) {
			validadorNaoPreencher = UtilPpgdEdits.setValidadorNaoDevePreencher(this);
		}
		validadorNaoPreencher.setValidadorAtivo(ativar);
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		// The January combo gets the name plus "_SPED", and the field model gets the bare name,
		// which carregarModel later uses as the descriptor key.
		getComponenteEditor().setName(name + "_SPED");
		getInformacao().setNomeCampo(name);
		// os meses oferecem os códigos do descritor já com o nome (o campo vazio não muda e não os carrega)
		carregarModel();
	}

	/** Carrega os valores válidos do campo (descritor, registro 0010) em todos os combos. */
	public void carregarModel() {
		// The name is the key of the field inside register 0010, so nothing can load without it;
		// after one success, further calls do nothing.
		if (!modelCarregado && getName() != null) {
			MetadadosRegistro metadados0010 = UtilVepXml.getDescritor().getMetadadosRegistro("0010");
			metadadosCampo = metadados0010.getMetadadosCampo(getName());
			if (valoresValidosOri == null) {
				valoresValidosOri = new TreeSet<>(metadadosCampo.getMetadadosEdicao().getOutros());
			}
			for (JComboBox c : getCombos()) {
				c.setModel(new ComboMesBalRedModel(metadadosCampo));
				// Every combo gets its own listener, so picking a code in any month rebuilds the
				// whole content.
				c.addItemListener(listenerAtualizarInformacao());
			}
			modelCarregado = true;
		}
	}

	/**
	 * Recarrega o combo do mês só com os códigos que casam com a expressão dada (ex.: "E|B"); o código escolhido
	 * fica escolhido se a nova lista o oferece.
	 */
	public void carregarModel(String valoresValidos, int mes) {
		carregarModel(valoresValidos, getCombo(mes));
	}

	public void carregarModel(String valoresValidos, JComboBox combo) {
		// The current code is read before the model is replaced, because the new model starts
		// without that selection.
		String escolhido = getCodigo(combo.getModel());
		Set<RegistroOutro> valores = new TreeSet<>();
		if (valoresValidosOri != null) {
			valores.addAll(valoresValidosOri);
		}
		Iterator<RegistroOutro> iter = valores.iterator();
		while (iter.hasNext()) {
			// The whole id must match the regular expression: "E|B" keeps only ids "E" and "B".
			if (!iter.next().getId().matches(valoresValidos)) {
				iter.remove();
			}
		}
		combo.setModel(new ComboMesBalRedModel(valores, true));
		combo.addItemListener(listenerAtualizarInformacao());
		// The earlier code is selected again only if it matches the expression; otherwise the
		// selection is left to the new model.
		if (escolhido.matches(valoresValidos)) {
			combo.getModel().setSelectedItem(escolhido);
		}
	}

	private ItemListener listenerAtualizarInformacao() {
		return new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evento) {
				// A change of selection also fires a DESELECTED event for the old item; only
				// SELECTED triggers an update, so the content is rebuilt once.
				if (evento.getStateChange() == ItemEvent.SELECTED) {
					atualizarInformacao();
				}
			}
		};
	}

	protected void atualizarInformacao() {
		StringBuilder codigo = new StringBuilder();
		for (JComboBox c : getCombos()) {
			codigo.append(getCodigo(c.getModel()));
		}
		// If every month is blank, the field is stored as "" rather than 12 spaces. Otherwise the
		// padded string is kept whole; for example, only March set to "B" stores "  B" followed by
		// nine spaces.
		getInformacao().setConteudo(codigo.toString().trim().isEmpty() ? "" : codigo.toString());
		chamaValidacao();
	}

	protected String getCodigo(ComboBoxModel model) {
		Object item = model.getSelectedItem();
		if (!(item instanceof ItemDataSource)) {
			// A blank placeholder for a missing or non-code selection keeps the later months at
			// their positions.
			return " ";
		}
		String codigo = ((ItemDataSource) item).getCodigo();
		return codigo == null || codigo.trim().isEmpty() ? " " : codigo;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		setOpaque(true);
		UtilPpgdEdits.pintarSimboloDeObrigatorio(g, this);
	}

	@Override
	public synchronized boolean chamaValidacao() {
		// The message button is re-enabled before the inherited validation runs.
		setDisableButtonMensagem(false);
		return super.chamaValidacao();
	}
}
