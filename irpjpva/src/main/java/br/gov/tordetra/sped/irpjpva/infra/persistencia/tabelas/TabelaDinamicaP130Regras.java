/*
 * Keeps one shared instance of the P130 rules table, loaded at construction like the other dynamic
 * tables. The steps are the parameters, the P130 rules DAO, a lookup in the year's dynamic
 * package, and a fill from the table file when one is found. Its non-rules items come from the
 * TabelaDinamicaP130 singleton, so asking for them may first build and load that table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaP130Regras extends TabelaExternaDinamicaRegras {

	private static TabelaDinamicaP130Regras singleton;

	public synchronized static TabelaDinamicaP130Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

		if (singleton == null) {
			singleton = new TabelaDinamicaP130Regras();
		}

		return singleton;

	}

	private TabelaDinamicaP130Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP130Regras());
		
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(),
				getEnumTabela().getCod());

		if (tabela != null) {

			super.setTabelaAlvo(tabela);

			String caminhoTabela = SistemaTabelas.getCaminho(tabela);
			this.preencherTabela(caminhoTabela);

		}
	}

	/**
	 * The old instance is emptied before the static field is replaced. If building the new one
	 * throws, the field still refers to the emptied instance.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP130Regras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P130_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// The first call builds TabelaDinamicaP130 if it does not exist yet. Any load exception
		// from it reaches this method's caller.
		return TabelaDinamicaP130.getSingleton().getListaItens();
	}

}
