/*
 * Keeps one lazily built instance that merges TabelaDinamicaP100 and TabelaDinamicaP150 tables
 * into one dynamic balance-record table backed by a combined dao. The private constructor calls
 * inicializar. That method parametrizes, attaches the dao, calls esvaziarTabela, and then fills
 * from each listed P100 table followed by each listed P150 table. recarregar empties the current
 * instance and assigns a newly loaded one.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaP100P150 extends
		TabelaExternaDinamicaRegistroBalanco {

	/**
	 * Null until getSingleton or recarregar builds an instance.
	 */
	private static TabelaDinamicaP100P150 singleton = null;

	/**
	 * Synchronized lazy creation. If loading fails, the field stays null and the next call starts
	 * over.
	 */
	public static synchronized TabelaDinamicaP100P150 getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100P150();
		}
		return singleton;
	}

	private TabelaDinamicaP100P150() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		inicializar();
	}

	@Override
	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>(6);
		campos.add("tipo");
		campos.add("cod_cta_sup");
		campos.add("nivel");
		campos.add("cod_nat");
		campos.add("utilizacao");
		campos.add("ordem");
		return campos;
	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP100P150();
	}

	/**
	 * Private helpers that supply the two type codes looked up in inicializar.
	 */
	private EnumTabelasExternas getEnumTabelaP100() {
		return EnumTabelasExternas.TabelaDinamicaP100;
	}

	private EnumTabelasExternas getEnumTabelaP150() {
		return EnumTabelasExternas.TabelaDinamicaP150;
	}

	@SuppressWarnings("unchecked")
	public void inicializar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		parametrizar(this.parametros);
		this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoDinamicaP100_P150());
		// Called before any fill, so whatever it clears cannot undo the loads that follow.
		esvaziarTabela();
		// P100 tables are loaded first. Each one is set as the target right before its path is
		// filled.
		List<Tabela> tabelasP100 = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP100().getCod());
		for (Tabela tabela : tabelasP100) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		// P150 tables are then added to the same instance. If a type lists no tables, its loop is
		// skipped.
		List<Tabela> tabelasP150 = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP150().getCod());
		for (Tabela tabela : tabelasP150) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}
}
