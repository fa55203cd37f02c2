/*
 * Merges the P150 rules and P150R rules tables into one shared instance through a single DAO. Each
 * table found in the year's dynamic package becomes the target in turn and is filled from its
 * file, so after loading the target is the P150R rules table when present, otherwise the P150
 * rules table. Its non-rules items come from the merged TabelaDinamicaP150P150R singleton, which
 * is built on demand if it does not exist yet.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaP150P150RRegras extends TabelaExternaDinamicaRegrasCodigoString {

	private static TabelaDinamicaP150P150RRegras singleton;

	public synchronized static TabelaDinamicaP150P150RRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

		if (singleton == null) {
			singleton = new TabelaDinamicaP150P150RRegras();
		}

		return singleton;

	}

	private TabelaDinamicaP150P150RRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150P150RRegras());

		// First load: the P150 rules table. A null result skips only this block, not the lookup
		// that follows.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaP150Regras()
				.getCod());

		if (tabela != null) {

			super.setTabelaAlvo(tabela);

			String caminhoTabela = SistemaTabelas.getCaminho(tabela);
			this.preencherTabela(caminhoTabela);

		}

		// Second load into the same instance. When found, it replaces the target set above; when
		// both lookups are null, nothing is loaded.
		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaP150RRegras()
				.getCod());

		if (tabela != null) {

			super.setTabelaAlvo(tabela);

			String caminhoTabela = SistemaTabelas.getCaminho(tabela);
			this.preencherTabela(caminhoTabela);

		}

	}

	/**
	 * Only this rules instance is rebuilt. Its non-rules items are fetched fresh from
	 * TabelaDinamicaP150P150R on each call, so they follow that table's own reloads.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP150P150RRegras();
	}

	/**
	 * Together with getEnumTabelaP150RRegras, this selects the two tables that inicializar merges,
	 * in that order.
	 */
	protected EnumTabelasExternas getEnumTabelaP150Regras() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150_REGRAS;
	}

	protected EnumTabelasExternas getEnumTabelaP150RRegras() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150R_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// Uses the merged P150/P150R instance, not either single table, so the rules see the items
		// of both.
		return TabelaDinamicaP150P150R.getSingleton().getListaItens();
	}

}
