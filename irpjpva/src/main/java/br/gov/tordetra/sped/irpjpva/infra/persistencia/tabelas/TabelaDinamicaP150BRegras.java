/*
 * Shared P150B rules table, built like the other dynamic tables. The steps are the parameters, the
 * P150B rules DAO, a lookup in the year's dynamic package, and a fill from the table file when it
 * exists. Like TabelaDinamicaP150B, it answers true to usarAnoEscrituracao for any register. Its
 * non-rules items are read from the TabelaDinamicaP150B singleton each time they are requested.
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

public class TabelaDinamicaP150BRegras extends TabelaExternaDinamicaRegrasCodigoString {

	private static TabelaDinamicaP150BRegras singleton;

	public synchronized static TabelaDinamicaP150BRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

		if (singleton == null) {
			singleton = new TabelaDinamicaP150BRegras();
		}

		return singleton;

	}

	/**
	 * Ignores reg0000 and always answers true, the same answer TabelaDinamicaP150B gives.
	 */
	@Override
	protected boolean usarAnoEscrituracao(Registro reg0000) {
		return true;
	}
	
	private TabelaDinamicaP150BRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150_BRegras());
		
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(),
				getEnumTabela().getCod());

		if (tabela != null) {

			super.setTabelaAlvo(tabela);

			String caminhoTabela = SistemaTabelas.getCaminho(tabela);
			this.preencherTabela(caminhoTabela);

		}
	}

	/**
	 * Does not cascade to other tables. The non-rules items are fetched from TabelaDinamicaP150B
	 * at call time, so they follow that table's latest reload.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP150BRegras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150B_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// May build and load TabelaDinamicaP150B on first use. Its exceptions pass straight to the
		// caller.
		return TabelaDinamicaP150B.getSingleton().getListaItens();
	}

}
