/*
 * When the tree selection changes, it builds one tab configuration per record type listed by the
 * selected node and wraps them in a tab panel under a header taken from the first configuration.
 * It can preselect the first record, then hands the panel to the navigation listener. It does
 * nothing during a select-only call of abrirArvoreNoRegistro, for nodes that are not NodoRegistro,
 * or for nodes with no action or no record properties. Runtime exceptions go to the handler when
 * one was given.
 */
package br.gov.tordetra.vepxml.edicao.view.arvore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeSelectionEvent;

import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/**
 * Ouvinte da árvore quando o XML não declara outro: o nó selecionado abre, em abas, os registros
 * que lista (uma tabela por tipo) com cabeçalho, e entrega o painel ao ouvinte de navegação. Um
 * registro "único sem tabela" já vem selecionado.
 */
public class SelecaoArvoreEdicaoListenerPadrao implements IArvoreEdicaoSelectionListener {

	private final ArvoreEdicao arvore;
	private final DescritorEscrituracao descritor;
	private final FabricaObjetosVep fabricaObjetos;
	private final ITratadorExcecao tratadorExcecao;

	public SelecaoArvoreEdicaoListenerPadrao(ArvoreEdicao arvore, DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos,
			ITratadorExcecao tratadorExcecao) {
		this.arvore = arvore;
		this.descritor = descritor;
		this.fabricaObjetos = fabricaObjetos;
		this.tratadorExcecao = tratadorExcecao;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		Object selecionado = arvore.getLastSelectedPathComponent();
		// abrirArvoreNoRegistro with false sets this flag around its selection, so that selection
		// moves the tree without opening records.
		if (arvore.isAberturaSuspensa() || !(selecionado instanceof NodoRegistro)) {
			return;
		}
		NodoRegistro no = (NodoRegistro) selecionado;
		// An empty property map would leave no configuration, and get(0) below would fail.
		if (!no.isActionHabilitado() || no.getPropriedadesRegistros().isEmpty()) {
			return;
		}
		try {
			List<ConfiguracaoAba> configuracoes = new ArrayList<ConfiguracaoAba>();
			for (Map.Entry<String, Map<String, String>> registro : no.getPropriedadesRegistros().entrySet()) {
				// Tabs follow the map's iteration order, so the first entry decides which record
				// type supplies the header.
				configuracoes.add(new ConfiguracaoAba(descritor.getMetadadosRegistro(registro.getKey()), registro.getValue(),
						arvore.isModoEdicao()));
			}
			PainelExibirRegistrosModoAbas abas = new PainelExibirRegistrosModoAbas(null, configuracoes, arvore.isModoEdicao(),
					descritor, fabricaObjetos, false);
			MetadadosRegistro metadados = configuracoes.get(0).getMetadadosRegistro();
			PainelEditarDadosComCabecalho painel = new PainelEditarDadosComCabecalho(metadados, abas, fabricaObjetos);
			// Preselection happens only when the first type asks to show its single record without
			// a table and the first tab really is a table panel.
			if (metadados.getMetadadosEdicaoRegistro() != null && metadados.getMetadadosEdicaoRegistro().isExibirRegistroUnicoSemTabela()
					&& abas.getTabCount() > 0 && abas.getComponentAt(0) instanceof PainelExibirRegistrosTabular) {
				PainelExibirRegistrosTabular tabular = (PainelExibirRegistrosTabular) abas.getComponentAt(0);
				// Selects the first record of that table, the one at position 0.
				Registro primeiro = tabular.getModelRegistro().getPrimeiroRegistro();
				tabular.getTabelaRegistros().selecionarRegistro(primeiro);
			}
			// With no navigation listener, the panel is built but handed to no one.
			if (arvore.getNavegacaoArvoreListener() != null) {
				arvore.getNavegacaoArvoreListener().painelDoRegistroNavegado(painel);
			}
		} catch (RuntimeException ex) {
			// Without a handler, the exception goes back to the Swing caller unchanged.
			if (tratadorExcecao == null) {
				throw ex;
			}
			tratadorExcecao.tratarExcecao(ex);
		}
	}
}
