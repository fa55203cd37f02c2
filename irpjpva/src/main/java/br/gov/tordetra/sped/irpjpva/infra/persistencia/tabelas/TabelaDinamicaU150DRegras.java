/*
 * Keeps the rule rows of the dynamic U150D table in one shared instance, built lazily by
 * getSingleton. Each rule rows are loaded through the U150DRegras DAO from the file found in the
 * dynamic package for the package year. getItensTabelaNaoRegras supplies the base class with the
 * plain items of the TabelaDinamicaU150D singleton, and it creates that table if it does not exist
 * yet. recarregar rebuilds only this table and leaves TabelaDinamicaU150D untouched.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaU150DRegras extends TabelaExternaDinamicaRegrasCodigoString {

	private static TabelaDinamicaU150DRegras singleton;

	public static synchronized TabelaDinamicaU150DRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// A failed construction leaves singleton null, so the next call retries.
		if (singleton == null) {
			singleton = new TabelaDinamicaU150DRegras();
		}
		return singleton;
	}

	private TabelaDinamicaU150DRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150DRegras());
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela()
				.getCod());
		// When the package has no such table, the instance stays empty.
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// Callers that still hold the old reference keep the emptied instance, so they must call
		// getSingleton again to see new data.
		singleton = new TabelaDinamicaU150DRegras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_U150D_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// This can throw while the companion table is first being built.
		return TabelaDinamicaU150D.getSingleton().getListaItens();
	}

}
