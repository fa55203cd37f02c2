/*
 * Keeps one lazily built rules table that merges TABELA_DINAMICA_M350_A_REGRAS and
 * TABELA_DINAMICA_M350_R_REGRAS from the current year's dynamic package through the combined rules
 * DAO. Each is looked up separately and filled if present, A rules first. getItensTabelaNaoRegras
 * gives the base class the items of the combined TabelaDinamicaM350AM350R singleton, building that
 * singleton if needed.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaM350AM350RRegras extends TabelaExternaDinamicaRegras {

	private static TabelaDinamicaM350AM350RRegras singleton = null;
	
	/**
	 * Checa se a instancia do Singleton já existe. Se não existir, é criada.
	 * @return instancia do singleton da tabela
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public static synchronized TabelaDinamicaM350AM350RRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM350AM350RRegras();
		}
		return singleton;
	}
	
	/**
	 * Construtor da classe. Faz a inicialização da tabela
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	private TabelaDinamicaM350AM350RRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// All lookups and fills run here, so an exception from either reaches getSingleton and
		// nothing is stored.
		inicializar();
	}
	
	/**
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	@SuppressWarnings("unchecked")
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		
		PersistenciaPVA persistencia = PersistenciaPVA.getSingleton();
		setDao(persistencia.getFabricaDaoTabelas().getDaoDinamicaM350AM350RRegras());
		
		// If getAnoPacote() gives 2016, both lookups use a package code ending in _2016; a null
		// result skips only that part.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), this.getEnumTabelaM350ARegras().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		
		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), this.getEnumTabelaM350RRegras().getCod());
		if (tabela != null) {
			// The target is set again so the R rules fill runs with the R rules table as target;
			// with both present, the instance ends on R rules.
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}
	
	/**
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// Rebuilds only this rules table; the combined register table keeps its items unless it is
		// reloaded itself, as TabelaDinamicaM350R.recarregar does.
		esvaziarTabela();
		singleton = new TabelaDinamicaM350AM350RRegras();
	}
	
	protected EnumTabelasExternas getEnumTabelaM350ARegras() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_A_REGRAS;
	}
	
	protected EnumTabelasExternas getEnumTabelaM350RRegras() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_R_REGRAS;
	}
	
	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {		
		return TabelaDinamicaM350AM350R.getSingleton().getListaItens();
	}

}
