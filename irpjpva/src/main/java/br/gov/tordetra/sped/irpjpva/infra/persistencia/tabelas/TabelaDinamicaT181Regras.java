/*
 * Keeps the rules for the T181 dynamic table as one lazily built, shared instance. It loads the
 * same way as the record table, but with the rules DAO and the rules table code.
 * getItensTabelaNaoRegras links the two by returning the item list of the TabelaDinamicaT181
 * singleton. recarregar rebuilds only this rules instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaT181Regras extends TabelaExternaDinamicaRegras {
	private static TabelaDinamicaT181Regras singleton = null;
	/**
	 * Synchronized lazy creation. A constructor that throws leaves the field null, so a later call
	 * retries the load.
	 */
	public static synchronized TabelaDinamicaT181Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
		if (singleton == null) {
			singleton = new TabelaDinamicaT181Regras();
		}
		return singleton;
	}
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_T181_REGRAS;
	}
	private TabelaDinamicaT181Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaT181Regras());
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote() ,getEnumTabela().getCod());
		// When the package has no rules table, only the DAO is set and no rows are loaded.
		if (tabela != null) {		
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}		
	}
	/**
	 * Reloads the rules alone. The record table behind getItensTabelaNaoRegras keeps its current
	 * singleton.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaT181Regras();
	}	
	/**
	 * The first call can construct and load TabelaDinamicaT181 as a side effect, and it can throw
	 * that table's load exceptions.
	 */
	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		return TabelaDinamicaT181.getSingleton().getListaItens();
	}	
}
