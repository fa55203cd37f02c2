package br.gov.tordetra.vepxml.edicao.view.tabela;

import java.awt.Component;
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

	protected List<ISelecaoRegistroListener> listenersSelecaoRegistro = new ArrayList<ISelecaoRegistroListener>();

	public JTabelaRegistro(MetadadosRegistro metadadosRegistro, ITratadorExcecao tratadorExcecao, Component componentPai) {
		this.metadadosRegistro = metadadosRegistro;
		this.tratadorExcecao = tratadorExcecao;
		this.componentPai = componentPai;
	}

	/** Liga os ouvintes de mouse, teclado e seleção da tabela. */
	protected void inicializar() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Configura colunas, larguras e formatadores a partir dos metadados. */
	protected void configurarTabela(MetadadosRegistro metadadosRegistro) {
		throw new UnsupportedOperationException("TODO");
	}

	protected void configurarTabela() {
		configurarTabela(metadadosRegistro);
	}

	public int getLarguraTabela() {
		return larguraTabela;
	}

	/** Duplo clique ou Enter numa linha: abre o registro da linha. */
	public void linha2ClicksOuEnter() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Avisa os ouvintes de seleção do registro da linha selecionada. */
	public void linhaSelecionada() {
		int linha = getSelectedRow();
		if (linha == -1 || !(getModel() instanceof TableModelRegistro)) {
			return;
		}
		Registro registro = ((TableModelRegistro) getModel()).getRow(convertRowIndexToModel(linha));
		for (ISelecaoRegistroListener listener : listenersSelecaoRegistro) {
			listener.registroSelecionado(this, registro);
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
			if (r != null && Objects.equals(r.getId(), registro.getId())) {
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
