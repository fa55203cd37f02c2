/*
 * Loads the rules of external table N670-Regras into a single, lazily created instance.
 * inicializar runs from the private constructor. It sets the parameters and the DAO, then looks
 * the table up in the year's dynamic package and fills the structure. recarregar empties the
 * current instance and replaces it with one that is built again. The items the rules refer to come
 * from the TabelaDinamicaN670 singleton.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

/**
 * Pré carrega e mantém uma estrutura com as regras a serem verificadas na tabela externa N670-Regras.
 */
public class TabelaDinamicaN670Regras extends TabelaExternaDinamicaRegras {

	private static TabelaDinamicaN670Regras singleton = null;

	/**
	 * The instance is built on the first call only. If the constructor throws, the field stays
	 * null, so a later call tries the whole load again.
	 */
	public static synchronized TabelaDinamicaN670Regras getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaN670Regras();			
		}
		return singleton;
	}

	private TabelaDinamicaN670Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaN670Regras());
		
		// Identifica a tabela no pacote dinâmico do ano e a preenche
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// Callers that kept the old reference are left with an emptied instance; only getSingleton
		// returns the new one.
		singleton = new TabelaDinamicaN670Regras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_N670_REGRAS;
	}
	
	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		return TabelaDinamicaN670.getSingleton().getListaItens(); 
	}	
}
