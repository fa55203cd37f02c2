/*
 * Keeps one lazily built rules table for TABELA_DINAMICA_M300_B_REGRAS, found and filled the way
 * the plain M300_B table is but through the rules DAO. Its link to the plain table is
 * getItensTabelaNaoRegras, which gives the base class the item list of the TabelaDinamicaM300_B
 * singleton and creates that singleton on first use.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaM300_BRegras extends TabelaExternaDinamicaRegras {

	private static TabelaDinamicaM300_BRegras singleton = null;
	
	/**
	 * Checa se a instancia do Singleton já existe. Se não existir, é criada.
	 * @return instancia do singleton da tabela
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public static synchronized TabelaDinamicaM300_BRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM300_BRegras();
		}
		return singleton;
	}
	/**
	 * Construtor da classe. Faz a inicialização da tabela.
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	private TabelaDinamicaM300_BRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// All loading happens here, so a failure in inicializar reaches the getSingleton caller
		// and no instance is stored.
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
		setDao(persistencia.getFabricaDaoTabelas().getDaoDinamicaM300_BRegras());

		// If the dynamic package for getAnoPacote() has no such table, the instance keeps its DAO
		// but gets no target and is not filled.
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
		// Empties the outgoing instance before building the replacement; the plain M300_B
		// singleton is left as it is, so its items are not reread.
		esvaziarTabela();
		singleton = new TabelaDinamicaM300_BRegras();
	}
	
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M300_B_REGRAS;
	}
	
	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// May construct TabelaDinamicaM300_B here, so that table's exceptions propagate through
		// this call.
		return TabelaDinamicaM300_B.getSingleton().getListaItens();
	}
	
}
