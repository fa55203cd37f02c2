/*
 * Builds one shared instance of the rules table for M350 A, loaded from the current year's dynamic
 * package through its own DAO. The rules read the items of TabelaDinamicaM350_A as their non-rules
 * data. Construction and inicializar run together, and recarregar empties the instance and swaps
 * in a freshly built one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaM350_ARegras extends TabelaExternaDinamicaRegras {

	/**
	 * The single instance, created on the first getSingleton call and replaced by recarregar.
	 */
	private static TabelaDinamicaM350_ARegras singleton;

	public static synchronized TabelaDinamicaM350_ARegras getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM350_ARegras();
		}
		return singleton;
	}

	private TabelaDinamicaM350_ARegras() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		super();
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoDinamicaM350_ARegras());
                // The table is found by joining the DINAMICO package code and getAnoPacote() with
                // an underscore. A null result skips setTabelaAlvo and filling, which leaves the
                // DAO as the only setup done.
                Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
                if (tabela != null) {
                    super.setTabelaAlvo(tabela);
                    preencherTabela(SistemaTabelas.getCaminho(tabela));
                }
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// The emptied instance is not reused; references taken before this call still point to it.
		singleton = new TabelaDinamicaM350_ARegras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M350_A_REGRAS;
	}

        @Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// Reaching this list may create and fill the TabelaDinamicaM350_A singleton if nothing has
		// built it yet.
		return TabelaDinamicaM350_A.getSingleton().getListaItens();
	}

}
