package br.gov.tordetra.vepxml.edicao.view.painel.modoabas;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelBotoes;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarPorCampo;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

/**
 * Registros de um tipo em tabela, com pesquisa e botões em cima; a parte de baixo do divisor
 * recebe o painel dos registros filhos do registro selecionado.
 */
public class PainelExibirRegistrosTabular extends JSplitPane implements IPainelExibirRegistro {

	private static final long serialVersionUID = 1L;

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected ITratadorExcecao tratadorExcecao;

	protected MetadadosRegistro metadadosRegistro;
	protected FabricaObjetosVep fabricaObjetos;
	protected JTabelaRegistro tabelaRegistros;
	protected JScrollPane scrpaneTabela;
	protected JPanel contentPane;
	protected PainelPesquisarPorCampo painelPesquisarPorCampo;
	protected PainelBotoes pnlBotoes;

	/** Filtro dos registros que o painel exibe (o filtro do modelo ao abrir). */
	protected List<FiltroCampoValorComparador> filtroDosRegistrosExibidos;

	protected boolean modoEdicao;
	protected boolean exibirPainelBotoes;
	protected Map<String, String> propriedades;

	private final TableModelRegistro modelRegistroInicial;

	public PainelExibirRegistrosTabular(MetadadosRegistro metadadosRegistro, TableModelRegistro modelRegistro,
			FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		// Table and search on top. The children of the selected record go below.
		super(VERTICAL_SPLIT);
		this.metadadosRegistro = metadadosRegistro;
		this.modelRegistroInicial = modelRegistro;
		this.fabricaObjetos = fabricaObjetos;
		this.modoEdicao = modoEdicao;
		this.exibirPainelBotoes = exibirPainelBotoes;
		this.propriedades = propriedades;
		// Captured once. Reload and search both reuse this filter, however the model changes
		// later.
		this.filtroDosRegistrosExibidos = modelRegistro == null ? null : modelRegistro.getFiltro();
		if (fabricaObjetos != null) {
			// Injection must run before any sub-component is built, because the table and the
			// search panel read tratadorExcecao and persistencia.
			fabricaObjetos.injetarAtributosDoObjeto(this);
		}
		// Must exist before getTabelaRegistros runs, since the table receives this scroll pane.
		this.scrpaneTabela = new JScrollPane();
		// Without injection, persistence falls back to the one behind the initial model.
		if (persistencia == null && modelRegistro != null) {
			persistencia = modelRegistro.getPersistenciaEscrituracao();
		}
		montarPainel();
	}

	/** Em cima: pesquisa e botões sobre a tabela; embaixo (vazio até a seleção): os filhos. */
	private void montarPainel() {
		JTabelaRegistro tabela = getTabelaRegistros();
		// An overriding getTabelaRegistros may return a table without the initial model, so the
		// model is set here.
		if (modelRegistroInicial != null && tabela.getModel() != modelRegistroInicial) {
			tabela.setModel(modelRegistroInicial);
		}
		tabela.setPainelContainer(this);
		scrpaneTabela.setViewportView(tabela);
		JPanel topo = new JPanel(new BorderLayout());
		topo.add(getPainelPesquisarPorCampo(), BorderLayout.CENTER);
		if (exibirPainelBotoes && modoEdicao) {
			topo.add(getPnlBotoes(), BorderLayout.SOUTH);
		}
		contentPane = new JPanel(new BorderLayout());
		contentPane.add(topo, BorderLayout.NORTH);
		contentPane.add(scrpaneTabela, BorderLayout.CENTER);
		setTopComponent(contentPane);
		// Left empty until a selection supplies the children panel.
		setBottomComponent(null);
		setResizeWeight(0.5D);
	}

	/** Troca o modelo da tabela, liberando a leitura do anterior. */
	protected void trocarModelo(TableModelRegistro novo) {
		// The previous model is read before the swap and closed after it, so the table never holds
		// a closed model. Re-setting the same instance does not close it.
		TableModelRegistro anterior = getModelRegistro();
		getTabelaRegistros().setModel(novo);
		if (anterior != null && anterior != novo) {
			anterior.fechar();
		}
	}

	/** Tabela dos registros; as subclasses a redefinem para usar tabelas próprias. */
	public JTabelaRegistro getTabelaRegistros() {
		if (tabelaRegistros == null) {
			tabelaRegistros = new JTabelaRegistro(metadadosRegistro, tratadorExcecao, scrpaneTabela);
			if (modelRegistroInicial != null) {
				tabelaRegistros.setModel(modelRegistroInicial);
			}
		}
		return tabelaRegistros;
	}

	/** Painel de pesquisa por campo do registro, com os seus botões ligados (a subclasse que o troca liga os dela). */
	public PainelPesquisarPorCampo getPainelPesquisarPorCampo() {
		if (painelPesquisarPorCampo == null) {
			painelPesquisarPorCampo = new PainelPesquisarPorCampo(metadadosRegistro, fabricaObjetos, persistencia);
			// Listeners are wired only when the panel is created here. A subclass that replaces
			// the panel wires its own.
			painelPesquisarPorCampo.getBotaoPesquisar().addActionListener(e -> btnPesquisarClick());
			painelPesquisarPorCampo.getBotaoRecarregar().addActionListener(e -> btnRecarregarClick());
		}
		return painelPesquisarPorCampo;
	}

	/** Botões do painel (incluir, excluir e os do descritor). */
	public PainelBotoes getPnlBotoes() {
		if (pnlBotoes == null) {
			pnlBotoes = new PainelBotoes(metadadosRegistro, fabricaObjetos, this);
		}
		return pnlBotoes;
	}

	/** Modelo da tabela exibida. */
	@Override
	public TableModelRegistro getModelRegistro() {
		if (tabelaRegistros != null && tabelaRegistros.getModel() instanceof TableModelRegistro) {
			return (TableModelRegistro) tabelaRegistros.getModel();
		}
		return modelRegistroInicial;
	}

	/** Recarrega a tabela com o filtro inicial, descartando a pesquisa do usuário. */
	public void btnRecarregarClick() {
		try {
			TableModelRegistro atual = getModelRegistro();
			// Only the filter changes: persistence and parent id come from the current model. If
			// there is no model, the resulting exception goes to tratarExcecao.
			trocarModelo(TableModelRegistro.getNovaInstancia(atual.getPersistenciaEscrituracao(), metadadosRegistro,
					atual.getIdRegistroPai(), filtroDosRegistrosExibidos, fabricaObjetos));
		} catch (RuntimeException e) {
			tratarExcecao(e);
		}
	}

	/** Pesquisa com o filtro do painel de pesquisa somado ao filtro inicial. */
	protected void btnPesquisarClick() {
		try {
			List<FiltroCampoValorComparador> filtro = getPainelPesquisarPorCampo().getFiltroAPartirDosDadosInformados();
			// A null filter aborts the search and leaves the current model untouched.
			if (filtro == null) {
				return;
			}
			if (filtroDosRegistrosExibidos != null) {
				// Appends to the returned list, so a search can only narrow the panel's records.
				// For example, user filter [A] and initial filter [B] give [A, B].
				filtro.addAll(filtroDosRegistrosExibidos);
			}
			TableModelRegistro atual = getModelRegistro();
			trocarModelo(TableModelRegistro.getNovaInstancia(atual.getPersistenciaEscrituracao(), metadadosRegistro,
					atual.getIdRegistroPai(), filtro, fabricaObjetos));
		} catch (RuntimeException e) {
			tratarExcecao(e);
		}
	}

	private void tratarExcecao(RuntimeException e) {
		// Without a handler, the exception propagates to the caller, such as the button's
		// listener.
		if (tratadorExcecao == null) {
			throw e;
		}
		tratadorExcecao.tratarExcecao(e);
	}

	@Override
	public Registro getRegistroExibido() {
		JTabelaRegistro tabela = getTabelaRegistros();
		int linha = tabela.getSelectedRow();
		TableModelRegistro model = getModelRegistro();
		if (linha < 0 || model == null) {
			return null;
		}
		// The selected view row is converted to the model row, since sorting may reorder the rows
		// on screen.
		return model.getRow(tabela.convertRowIndexToModel(linha));
	}

	@Override
	public MetadadosRegistro getMetadadosRegistroExibido() {
		return metadadosRegistro;
	}

	@Override
	public Map<String, String> getPropriedadesRegistroExibido() {
		return propriedades;
	}

	@Override
	public boolean isModoEdicao() {
		return modoEdicao;
	}

	@Override
	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	@Override
	public void exibirRegistro(Registro registro, boolean modoEdicao) {
		// Only the mode and the selection change. The record must already be among the table's
		// rows to be selected.
		this.modoEdicao = modoEdicao;
		getTabelaRegistros().selecionarRegistro(registro);
	}

	@Override
	public boolean validarRegistroExibido() {
		// A tabela não edita campos: o registro selecionado é o que está gravado.
		return getRegistroExibido() != null;
	}

	@Override
	public void fechar() {
		// The children panel is closed before this panel's own model.
		if (getBottomComponent() instanceof IPainelExibirRegistro) {
			((IPainelExibirRegistro) getBottomComponent()).fechar();
		}
		if (getModelRegistro() != null) {
			getModelRegistro().fechar();
		}
	}
}
