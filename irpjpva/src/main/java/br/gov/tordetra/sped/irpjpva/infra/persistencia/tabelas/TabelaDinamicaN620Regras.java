/*
 * Loads the rules of the dynamic N620 table for the package year into one shared instance created
 * on first use. Its constructor runs inicializar to parametrize, attach the rules DAO and fill
 * from the table found for that year. recarregar empties it and installs a reloaded instance.
 * getItensTabelaNaoRegras returns the items of the TabelaDinamicaN620 singleton, linking these
 * rules to the N620 data.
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
 * Classe que representa as regras da tabela dinâmica N620
 */
public class TabelaDinamicaN620Regras extends TabelaExternaDinamicaRegras {

	private static TabelaDinamicaN620Regras singleton;

	public static synchronized TabelaDinamicaN620Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaN620Regras();
		}
		return singleton;
	}

	private TabelaDinamicaN620Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaN620Regras());
		// The table is found by the DINAMICO package code plus "_" plus getAnoPacote(); if none is
		// found, nothing is loaded and no error is raised.
		final Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton  = new TabelaDinamicaN620Regras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_N620_REGRAS;
	}

	@Override
	protected  List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// Goes through the N620 singleton, which may be built and loaded on this call and can
		// throw that table's exceptions.
		return TabelaDinamicaN620.getSingleton().getListaItens();
	}
}
