/*
 * Holds the rule rows of the dynamic U180 table as one lazily created shared instance. inicializar
 * applies the parameters, sets the U180Regras DAO, and fills the rows from the file of the table
 * found in the dynamic package for the package year. getItensTabelaNaoRegras feeds the base class
 * the items of the TabelaDinamicaU180 singleton, creating that table first if needed. recarregar
 * rebuilds this table alone, not TabelaDinamicaU180.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaU180Regras extends TabelaExternaDinamicaRegras {

	private static TabelaDinamicaU180Regras singleton;

	public static synchronized TabelaDinamicaU180Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// A failure while building leaves singleton null for the next attempt.
		if (singleton == null) {
			singleton = new TabelaDinamicaU180Regras();
		}
		return singleton;
	}

	private TabelaDinamicaU180Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU180Regras());
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela()
				.getCod());
		// Without a matching table the instance has no rows.
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// If construction throws, the emptied instance remains the singleton, and any old
		// references still see it empty.
		singleton = new TabelaDinamicaU180Regras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_U180_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// This may build TabelaDinamicaU180 on first use and pass along its exceptions.
		return TabelaDinamicaU180.getSingleton().getListaItens();
	}

}
