package br.gov.tordetra.vepxml.edicao.view.tabela;

import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import br.gov.tordetra.comum.swing.tabela.TabelaAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.ISelecaoRegistroListener;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Tabela dos registros de um tipo, com as colunas definidas no descritor. */
public class JTabelaRegistro extends TabelaAbstrata {

	private static final long serialVersionUID = 1L;

	protected MetadadosRegistro metadadosRegistro;
	protected ITratadorExcecao tratadorExcecao;

	/** Componente onde a tabela é exibida (em geral a área de rolagem). */
	protected Component componentPai;

	/** Painel que contém a tabela. */
	protected Component painelContainer;

	/** Soma das larguras das colunas, calculada em configurarTabela. */
	protected int larguraTabela;

	/** Se configurarTabela já configurou as colunas. */
	protected boolean configurado;

	private boolean inicializado;

	protected List<ISelecaoRegistroListener> listenersSelecaoRegistro = new ArrayList<ISelecaoRegistroListener>();

	public JTabelaRegistro(MetadadosRegistro metadadosRegistro, ITratadorExcecao tratadorExcecao, Component componentPai) {
		this.metadadosRegistro = metadadosRegistro;
		this.tratadorExcecao = tratadorExcecao;
		this.componentPai = componentPai;
		// Single selection by default; containers may widen it afterwards.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Liga os ouvintes de mouse, teclado e seleção da tabela; colunas mais largas que o pai desligam o ajuste automático
	 * (rolagem horizontal), senão as colunas preenchem o pai. Ouve a área visível, cuja largura muda também quando a
	 * barra vertical aparece ou some.
	 */
	protected void inicializar() {
		getSelectionModel().addListSelectionListener(e -> {
			// Skips the intermediate events fired while the user drags, so listeners hear once per
			// settled selection.
			if (!e.getValueIsAdjusting()) {
				linhaSelecionada();
			}
		});
		(getParent() instanceof JViewport ? getParent() : componentPai).addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Example: columns totalling 900 px in a 700 px area switch automatic resizing
				// off, so a horizontal scroll bar appears. In a 1000 px area the columns stretch
				// to fill it. getParent() is checked because the table may have left its
				// container.
				setAutoResizeMode(getParent() != null && larguraTabela > getParent().getWidth() ? AUTO_RESIZE_OFF : AUTO_RESIZE_SUBSEQUENT_COLUMNS);
				resizeAndRepaint();
			}
		});
	}

	/** Configura colunas, larguras e formatadores a partir dos metadados. */
	protected void configurarTabela(MetadadosRegistro metadadosRegistro) {
		// Reset so that a second configuration does not add to the previous total.
		larguraTabela = 0;
		if (getModel() instanceof TableModelRegistro) {
			List<MetadadosCampo> campos = ((TableModelRegistro) getModel()).getListaMetadadosCampos();
			// Widths follow the font: the width of the digit 0 is the unit for one character.
			int larguraDigito = getFontMetrics(getFont()).charWidth('0');
			// Bounded by both lists, so a column model with a different column count is never
			// indexed past its end.
			for (int i = 0; i < campos.size() && i < getColumnModel().getColumnCount(); i++) {
				MetadadosCampo campo = campos.get(i);
				MetadadosEdicaoCampo edicao = campo.getMetadadosEdicao();
				// sem largura no descritor: a do tamanho do campo nos dígitos da fonte (um texto sem tamanho, 30 caracteres)
				int caracteres = campo.getTamanho() > 0 || campo.getTipo() != EnumTipoCampo.CARACTER ? campo.getTamanho() : 30;
				// Example with a 7 px digit: size 10 gives 10*7+8 = 78, raised to 80. Size 100
				// gives 708, capped at 400. A text field without size gives 30*7+8 = 218. A width
				// from the descriptor is used as is, without these bounds.
				int largura = edicao != null && edicao.getLargura() > 0 ? edicao.getLargura()
						: Math.max(80, Math.min(400, caracteres * larguraDigito + 8));
				getColumnModel().getColumn(i).setPreferredWidth(largura);
				larguraTabela += largura;
			}
		}
		// Set even when the model is not a TableModelRegistro and no column was sized.
		configurado = true;
	}

	protected void configurarTabela() {
		configurarTabela(metadadosRegistro);
	}

	public int getLarguraTabela() {
		return larguraTabela;
	}

	/** Duplo clique ou Enter numa linha: abre o registro da linha. */
	public void linha2ClicksOuEnter() {
		int linha = getSelectedRow();
		if (linha == -1 || !(getModel() instanceof TableModelRegistro)) {
			return;
		}
		try {
			TableModelRegistro model = (TableModelRegistro) getModel();
			// The selected index is a view index. It must be converted to the model index, which
			// differs once rows are sorted or filtered.
			Registro daLinha = model.getRow(convertRowIndexToModel(linha));
			// The record is read again from persistence by id instead of using the row's instance.
			Registro registro = model.getPersistenciaEscrituracao().getRegistroDAO().selecionarRegistro(metadadosRegistro,
					daLinha.getId());
			// Without an IPainelExibirRegistro container, the form opens read-only, with the
			// model's factory and no properties.
			IPainelExibirRegistro painel = painelContainer instanceof IPainelExibirRegistro ? (IPainelExibirRegistro) painelContainer
					: null;
			UtilEdicao.exibirPainelRegistroEmJanela(registro, painel != null && painel.isModoEdicao(),
					painel == null ? model.fabricaObjetos : painel.getFabricaObjetos(), model,
					painel == null ? null : painel.getPropriedadesRegistroExibido());
		} catch (RuntimeException e) {
			// Without a handler, the exception reaches the caller unchanged.
			if (tratadorExcecao == null) {
				throw e;
			}
			tratadorExcecao.tratarExcecao(e);
		}
	}

	/** Avisa os ouvintes de seleção do registro da linha selecionada. */
	public void linhaSelecionada() {
		int linha = getSelectedRow();
		if (linha == -1 || !(getModel() instanceof TableModelRegistro)) {
			return;
		}
		// Listeners are called in the order they were added.
		Registro registro = ((TableModelRegistro) getModel()).getRow(convertRowIndexToModel(linha));
		for (ISelecaoRegistroListener listener : listenersSelecaoRegistro) {
			listener.registroSelecionado(this, registro);
		}
	}

	/** Liga os ouvintes na primeira vez que a tabela entra numa janela. */
	@Override
	public void addNotify() {
		super.addNotify();
		// addNotify runs again each time the table is re-added to a container; the flag keeps
		// listeners from being registered twice. The setup waits until now because only then can
		// the parent be the scroll viewport.
		if (!inicializado) {
			inicializado = true;
			inicializar();
		}
	}

	/** Ao receber um modelo de registros, configura as colunas. */
	@Override
	public void setModel(TableModel model) {
		// The widths are set after super.setModel so that they apply to the columns built for the
		// new model.
		super.setModel(model);
		// metadadosRegistro is still null if this runs from a superclass constructor, before this
		// constructor's body assigns it.
		if (model instanceof TableModelRegistro && metadadosRegistro != null) {
			configurarTabela(metadadosRegistro);
		}
	}

	public void setPainelContainer(Component painelContainer) {
		this.painelContainer = painelContainer;
	}

	public void adicionarListenerSelecaoRegistro(ISelecaoRegistroListener listener) {
		listenersSelecaoRegistro.add(listener);
	}

	/** Seleciona a linha do registro informado (pelo id), se estiver no modelo. */
	public void selecionarRegistro(Registro registro) {
		if (registro == null || !(getModel() instanceof TableModelRegistro)) {
			return;
		}
		TableModelRegistro model = (TableModelRegistro) getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			Registro r = model.getRow(i);
			// Matches by id, so a different instance of the same record is found. The scan touches
			// every model row until a match.
			if (r != null && Objects.equals(r.getId(), registro.getId())) {
				// Converted to a view index, since selection and scrolling work in view
				// coordinates.
				int linha = convertRowIndexToView(i);
				getSelectionModel().setSelectionInterval(linha, linha);
				scrollRectToVisible(getCellRect(linha, 0, true));
				return;
			}
		}
	}

	@Override
	public void acao() {
		linha2ClicksOuEnter();
	}
}
