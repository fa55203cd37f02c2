/*
 * Reacts to a row selection in a tabular panel by rebuilding the panel's lower area with tabs for
 * the selected record's visible child types. The target panel is either the one given at
 * construction or, with the second constructor, the nearest PainelExibirRegistrosTabular enclosing
 * the table. Child tab settings inherit the panel's properties minus the tab-creator and filter
 * entries. Any earlier lower panel is closed before it is replaced or removed.
 */
package br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.SwingUtilities;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.ISelecaoRegistroListener;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Ao selecionar um registro, abre embaixo do painel tabular as abas dos seus registros filhos. */
public class SelecaoRegistroListenerCarregaRegistrosFilhos implements ISelecaoRegistroListener {

	/**
	 * Null when built with the second constructor; registroSelecionado then finds the panel from
	 * the table and takes the edit mode from modoEdicao instead of from the panel.
	 */
	protected PainelExibirRegistrosTabular painel;
	protected DescritorEscrituracao descritor;
	protected FabricaObjetosVep fabricaObjetos;
	protected boolean modoEdicao;
	/** Altura das tabelas dos registros filhos; 0 = a padrão. */
	protected int alturaTabela;

	public SelecaoRegistroListenerCarregaRegistrosFilhos(PainelExibirRegistrosTabular painel, DescritorEscrituracao descritor,
			FabricaObjetosVep fabricaObjetos) {
		this.painel = painel;
		this.descritor = descritor;
		this.fabricaObjetos = fabricaObjetos;
	}

	/** Com o modo de edição do painel; as tabelas dos filhos têm a altura dada. */
	public SelecaoRegistroListenerCarregaRegistrosFilhos(boolean modoEdicao, DescritorEscrituracao descritor,
			FabricaObjetosVep fabricaObjetos, int alturaTabela) {
		this.modoEdicao = modoEdicao;
		this.descritor = descritor;
		this.fabricaObjetos = fabricaObjetos;
		this.alturaTabela = alturaTabela;
	}

	@Override
	public void registroSelecionado(JTabelaRegistro tabela, Registro registro) {
		PainelExibirRegistrosTabular alvo = painel != null ? painel
				: (PainelExibirRegistrosTabular) SwingUtilities.getAncestorOfClass(PainelExibirRegistrosTabular.class, tabela);
		// The table is not inside a tabular panel, so there is nowhere to show the children.
		if (alvo == null) {
			return;
		}
		boolean edicao = painel != null ? alvo.isModoEdicao() : modoEdicao;
		List<ConfiguracaoAba> configuracoes = new ArrayList<ConfiguracaoAba>();
		// As abas dos filhos levam as propriedades da aba do registro (como a operação de uma aba de entradas), menos o
		// criador de abas e os filtros, que são do registro dela.
		Map<String, String> propriedades = new HashMap<String, String>();
		if (alvo.getPropriedadesRegistroExibido() != null) {
			propriedades.putAll(alvo.getPropriedadesRegistroExibido());
		}
		propriedades.remove(UtilEdicao.PROPRIEDADE_CRIADOR_ABAS);
		// Drops every key starting with "filtro.", for example "filtro.COD" = "10", because
		// filtrarModelo would otherwise apply the parent record's filter to the child tables.
		propriedades.keySet().removeIf(chave -> chave.startsWith(CriadorAbaPorRegistro.PREFIXO_FILTRO));
		// With no record selected the list stays empty, which clears the lower area below.
		if (registro != null) {
			for (MetadadosRegistro filho : registro.getMetadadosRegistro().getMetadadosRegistros()) {
				if (filho.getMetadadosEdicaoRegistro() == null || filho.getMetadadosEdicaoRegistro().isExibir()) {
					// Each child gets its own copy of the map, so one tab's changes do not leak
					// into another's.
					configuracoes.add(new ConfiguracaoAba(filho, new HashMap<String, String>(propriedades), edicao));
				}
			}
		}
		// The old child panel is closed even when no new one replaces it.
		if (alvo.getBottomComponent() instanceof IPainelExibirRegistro) {
			((IPainelExibirRegistro) alvo.getBottomComponent()).fechar();
		}
		if (configuracoes.isEmpty()) {
			alvo.setBottomComponent(null);
			return;
		}
		PainelExibirRegistrosModoAbas filhos = new PainelExibirRegistrosModoAbas(registro, configuracoes, edicao, descritor,
				fabricaObjetos, false);
		// Only the height is overridden and the preferred width is kept; zero or a negative value
		// keeps the default height.
		if (alturaTabela > 0) {
			filhos.setPreferredSize(new Dimension(filhos.getPreferredSize().width, alturaTabela));
		}
		alvo.setBottomComponent(filhos);
	}
}
