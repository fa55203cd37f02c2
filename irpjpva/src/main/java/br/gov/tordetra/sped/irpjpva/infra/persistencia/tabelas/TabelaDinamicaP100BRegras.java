/*
 * Loads the rules of the dynamic P100B rules table into one lazily created instance and links them
 * to the items of the P100B table. Construction runs inicializar, which sets the parameters and
 * the P100_BRegras DAO, then fills the structure when the year's dynamic package holds the table.
 * recarregar empties this instance and builds a new one.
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

public class TabelaDinamicaP100BRegras extends TabelaExternaDinamicaRegrasCodigoString {

	private static TabelaDinamicaP100BRegras singleton = null;

	public static synchronized TabelaDinamicaP100BRegras getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100BRegras();			
		}
		return singleton;
	}

	@Override
	protected boolean usarAnoEscrituracao(Registro reg0000) {
		return true;
	}

	private TabelaDinamicaP100BRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP100_BRegras());
		
		// Identifica a tabela no pacote dinâmico do ano e a preenche
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// Unlike TabelaDinamicaP100B.recarregar, this reloads no other table, and reloading P100B
		// does not reload these rules.
		singleton = new TabelaDinamicaP100BRegras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P100B_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
	    // Getting the P100B singleton may build and load that table first, so its read errors
	    // surface here.
	    return TabelaDinamicaP100B.getSingleton().getListaItens(); 
	}		
}
