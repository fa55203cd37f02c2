/*
 * Fills one combined table from two table types through the DAO returned by
 * getDaoDinamicaU100AU150A, loading every U100A table and then every U150A table. The constructor
 * runs inicializar, which starts by emptying the table. getSingleton creates one shared instance
 * on first use. recarregar empties the instance and replaces it with a freshly loaded one.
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
public class TabelaDinamicaU100AU150A extends TabelaExternaDinamicaRegistroBalanco {

	/**
	 * The six extra column names come in fixed order, in a new list for each caller.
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
	 * The current instance is emptied before a replacement is constructed that loads U100A and
	 * U150A again.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaU100AU150A(); // a versão anterior será destruída.
	}

	private static TabelaDinamicaU100AU150A singleton;

	/**
	 * This is synchronized and lazy. If the load throws, the field stays null and a later call
	 * retries it.
	 */
	public synchronized static TabelaDinamicaU100AU150A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaU100AU150A();
		}
		return singleton;
	}

	private TabelaDinamicaU100AU150A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	/**
	 * Only inicializar reads these private codes, and the U100A one is queried first.
	 */
	private EnumTabelasExternas getEnumTabelaU100A() {
		return EnumTabelasExternas.TabelaDinamicaU100A;
	}

	private EnumTabelasExternas getEnumTabelaU150A() {
		return EnumTabelasExternas.TabelaDinamicaU150A;
	}

	/**
	 * An initializer that fills a combined table through one DAO. All U100A tables are
	 * loaded first, then all U150A tables.
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100AU150A());
		// The table is emptied once, before both loops, so nothing the U100A loop loads is cleared
		// by this step.
		esvaziarTabela();

		List<Tabela> tabelasU100A = SistemaTabelas.getTabelasPorTipo(getEnumTabelaU100A().getCod());
		for (Tabela u100A : tabelasU100A) {
			super.setTabelaAlvo(u100A);
			preencherTabela(SistemaTabelas.getCaminho(u100A));
		}

		// This loop starts only after every U100A table is filled. An empty list for a type skips
		// that type alone.
		List<Tabela> tabelasU150A = SistemaTabelas.getTabelasPorTipo(getEnumTabelaU150A().getCod());
		for (Tabela u150A : tabelasU150A) {
			super.setTabelaAlvo(u150A);
			preencherTabela(SistemaTabelas.getCaminho(u150A));
		}

	}

}
