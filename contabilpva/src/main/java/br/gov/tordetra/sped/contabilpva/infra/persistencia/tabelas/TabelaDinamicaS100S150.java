/*
 * Fills one combined table from two table types through a single DAO, loading all S100 tables
 * before any S150 table. The constructor runs inicializar, which empties the table itself before
 * loading. getSingleton creates the shared instance lazily, and recarregar empties it and swaps in
 * a newly loaded one.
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

/**
 * Tabela externa de dados dinâmica da EFD ECD.
 * 
 */
public class TabelaDinamicaS100S150 extends TabelaExternaDinamicaRegistroBalanco {

	/**
	 * A new list with the six extra column names is returned on every call.
	 */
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

	/**
	 * This empties the current instance, then builds a replacement that loads S100 and S150 again.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaS100S150(); // a versão anterior será destruída.
	}

	private static TabelaDinamicaS100S150 singleton;

	/**
	 * A failed load throws, leaves singleton null, and the next call retries the load.
	 */
	public synchronized static TabelaDinamicaS100S150 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaS100S150();
		}
		return singleton;
	}

	private TabelaDinamicaS100S150() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	/**
	 * Only inicializar uses these two private codes, and S100 is queried before S150.
	 */
	private EnumTabelasExternas getEnumTabelaS100() {
		return EnumTabelasExternas.TabelaDinamicaS100;
	}

	private EnumTabelasExternas getEnumTabelaS150() {
		return EnumTabelasExternas.TabelaDinamicaS150;
	}

	/**
	 * It loads two types through one shared DAO: every
	 * S100 table first, then every S150 table.
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaS100_S150());

		// This runs once per load, after setDao and before both loops, so rows filled by the S100
		// loop are never cleared by it.
		esvaziarTabela();

		List<Tabela> tabelasS100 = SistemaTabelas.getTabelasPorTipo(getEnumTabelaS100().getCod());

		for (Tabela s100 : tabelasS100) {
			super.setTabelaAlvo(s100);
			preencherTabela(SistemaTabelas.getCaminho(s100));
		}

		// When a type has no tables, its loop is simply skipped and the other type still loads.
		List<Tabela> tabelasS150 = SistemaTabelas.getTabelasPorTipo(getEnumTabelaS150().getCod());
		for (Tabela s150 : tabelasS150) {
			super.setTabelaAlvo(s150);
			preencherTabela(SistemaTabelas.getCaminho(s150));
		}
	}

}
