/*
 * Keeps the rules for the U100B dynamic table as one lazily built, shared instance with string
 * codes. It loads like the record table, but with the rules DAO and the rules table code. Like
 * TabelaDinamicaU100B, it answers true to usarAnoEscrituracao. getItensTabelaNaoRegras returns the
 * items of the TabelaDinamicaU100B singleton as the non-rule data. recarregar rebuilds only this
 * rules instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaU100BRegras extends TabelaExternaDinamicaRegrasCodigoString {
	private static TabelaDinamicaU100BRegras singleton = null;
	
	/**
	 * Synchronized lazy creation. A constructor that throws leaves the field null, so a later call
	 * retries the load.
	 */
	public static synchronized TabelaDinamicaU100BRegras getSingleton()	throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
	if (singleton == null) {
			singleton = new TabelaDinamicaU100BRegras();
		}
		return singleton;
	}
	/**
	 * Returns true whatever reg0000 holds, which matches the answer given by TabelaDinamicaU100B.
	 */
	@Override
	protected boolean usarAnoEscrituracao(Registro reg0000) {
		return true;
	}
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_U100B_REGRAS;
	}
	private TabelaDinamicaU100BRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100BRegras());
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote() ,getEnumTabela().getCod());
		// When the package has no rules table, only the DAO is set and no rows are loaded.
		if (tabela != null) {		
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}		
	}
	/**
	 * Does not reload TabelaDinamicaU100B or its chained tables. The rules are rebuilt against
	 * whatever record table is current.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();	
		singleton = new TabelaDinamicaU100BRegras();
	}
	/**
	 * The first call can construct and load TabelaDinamicaU100B as a side effect, and it can throw
	 * that table's load exceptions.
	 */
	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		return TabelaDinamicaU100B.getSingleton().getListaItens();
	}	
}
