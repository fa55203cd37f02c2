/*
 * Keeps the rules for the U100A dynamic table as one lazily built, shared instance whose codes are
 * handled as strings by its base class. It loads the same way as the record table, but with the
 * rules DAO and the rules table code. getItensTabelaNaoRegras returns the items of the
 * TabelaDinamicaU100A singleton as the non-rule data. recarregar rebuilds only this rules
 * instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaU100ARegras extends TabelaExternaDinamicaRegrasCodigoString {
	private static TabelaDinamicaU100ARegras singleton = null;
	/**
	 * Synchronized lazy creation. A constructor that throws leaves the field null, so a later call
	 * retries the load.
	 */
	public static synchronized TabelaDinamicaU100ARegras getSingleton()	throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
	if (singleton == null) {
			singleton = new TabelaDinamicaU100ARegras();
		}
		return singleton;
	}
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_U100A_REGRAS;
	}
	private TabelaDinamicaU100ARegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100ARegras());
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote() ,getEnumTabela().getCod());
		// When the package has no rules table, only the DAO is set and no rows are loaded.
		if (tabela != null) {		
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}		
	}
	/**
	 * Does not reload TabelaDinamicaU100A, so the rules are rebuilt against whatever record table
	 * is current.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();	
		singleton = new TabelaDinamicaU100ARegras();
	}	
	/**
	 * The first call can construct and load TabelaDinamicaU100A, and through it the chained
	 * tables, as a side effect.
	 */
	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		return TabelaDinamicaU100A.getSingleton().getListaItens();
	}	
}
