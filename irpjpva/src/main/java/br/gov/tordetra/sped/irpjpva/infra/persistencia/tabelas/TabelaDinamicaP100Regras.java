/*
 * Loads the rules of the dynamic P100 rules table into a single, lazily created instance and ties
 * them to the items of TabelaDinamicaP100. Construction sets the parameters and the DAO, then
 * fills the structure if the year's dynamic package holds the table. recarregar empties the
 * current object and installs a new one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaP100Regras extends TabelaExternaDinamicaRegrasCodigoString {	
	
	private static TabelaDinamicaP100Regras singleton = null;

	public static synchronized TabelaDinamicaP100Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100Regras();			
		}
		return singleton;
	}

	private TabelaDinamicaP100Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP100Regras());
		
		// Identifica a tabela no pacote dinâmico do ano e a preenche
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + 
				"_" + getAnoPacote(), getEnumTabela().getCod());
		// If the table is not in the package, the structure stays unfilled and no exception is
		// raised.
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// TabelaDinamicaP100.recarregar does not reach this class; these rules are reloaded only
		// through this method.
		singleton = new TabelaDinamicaP100Regras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P100_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// Reads the items from the current P100 singleton, building it first if needed.
		return TabelaDinamicaP100.getSingleton().getListaItens(); 
	}		
}
