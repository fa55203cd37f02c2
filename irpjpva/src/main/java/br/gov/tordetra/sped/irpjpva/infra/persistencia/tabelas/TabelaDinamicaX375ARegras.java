/*
 * Rules table whose non-rule items come from the X375A table. Construction sets the parameters,
 * sets the DAO and loads the package file, in that order. The package name is built from the
 * DINAMICO package code and the package year. getSingleton creates the shared instance on first
 * use. recarregar empties the current instance and puts a new one in its place.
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
 * Rules table whose non-rule items come from the TabelaDinamicaX375A singleton. One shared instance
 * is created lazily.
 */
public class TabelaDinamicaX375ARegras extends TabelaExternaDinamicaRegras {

	private static TabelaDinamicaX375ARegras singleton;

	/**
	 * Synchronized so two threads cannot build two instances. If the constructor throws, the field
	 * stays null and the next call tries again.
	 */
	public static synchronized TabelaDinamicaX375ARegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null)
			singleton = new TabelaDinamicaX375ARegras();
		return singleton;
	}

	private TabelaDinamicaX375ARegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(this.parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaX375ARegras());
		// The package key is the DINAMICO code, "_" and the package year; the table is chosen by
		// this class's enum code.
		Tabela t = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabela().getCod());
		// With no table for this package and year, no target is set and nothing is loaded, so the
		// table stays empty.
		if (t != null) {
			super.setTabelaAlvo(t);
			this.preencherTabela(SistemaTabelas.getCaminho(t));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		this.esvaziarTabela();
		// Callers that kept the old reference hold the emptied instance; getSingleton has to be
		// called again after a reload.
		singleton = new TabelaDinamicaX375ARegras();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_X375_A_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// This may build and load the X375 table on first use.
		return TabelaDinamicaX375A.getSingleton().getListaItens();
	}
}
