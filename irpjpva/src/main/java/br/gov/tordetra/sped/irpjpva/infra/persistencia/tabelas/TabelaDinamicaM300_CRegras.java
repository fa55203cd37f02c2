/*
 * Keeps one lazily built rules table for TABELA_DINAMICA_M300_C_REGRAS, found in the current
 * year's dynamic package and filled through the M300_C rules DAO. getItensTabelaNaoRegras ties it
 * to the plain table by returning the item list of the TabelaDinamicaM300_C singleton to the base
 * class.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaM300_CRegras extends TabelaExternaDinamicaRegras {
	
	private static TabelaDinamicaM300_CRegras singleton = null;
	
	/**
	 * Checa se a instancia do Singleton já existe. Se não existir, é criada.
	 * @return instancia do singleton da tabela
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public static synchronized TabelaDinamicaM300_CRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// The check and creation are synchronized; a failed construction stores nothing, so the
		// next call tries again.
		if (singleton == null) {
			singleton = new TabelaDinamicaM300_CRegras();
		}
		return singleton;
	}
	
	/**
	 * Construtor da classe. Faz a inicialização da tabela.
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	private TabelaDinamicaM300_CRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	
	/**
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		
		PersistenciaPVA persistencia = PersistenciaPVA.getSingleton();
		setDao(persistencia.getFabricaDaoTabelas().getDaoDinamicaM300_CRegras());
		
		// A missing table for the year is not an error: the DAO stays set, but no target is chosen
		// and nothing is filled.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), this.getEnumTabela().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}
	
	/**
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// Only this rules table is rebuilt; TabelaDinamicaM300_C keeps its current items.
		esvaziarTabela();
		singleton = new TabelaDinamicaM300_CRegras();
	}
	
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M300_C_REGRAS;
	}
	
	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// First use constructs TabelaDinamicaM300_C, and any exception from that loading
		// propagates from here.
		return TabelaDinamicaM300_C.getSingleton().getListaItens();
	}
	
}
