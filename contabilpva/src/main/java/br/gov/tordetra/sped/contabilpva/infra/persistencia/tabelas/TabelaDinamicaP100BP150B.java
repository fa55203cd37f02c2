/*
 * Keeps one lazily built instance that merges tables of two types into one dynamic balance-record
 * table. The types are TabelaDinamicaP100B and TabelaDinamicaP150B, and they share a single
 * combined dao. The constructor calls inicializar, which parametrizes, attaches the dao, calls
 * esvaziarTabela, and then fills every listed P100B table and every listed P150B table, in that
 * order. recarregar empties the current instance and replaces it with a freshly loaded one.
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

public class TabelaDinamicaP100BP150B extends
		TabelaExternaDinamicaRegistroBalanco {

	/**
	 * Null until getSingleton or recarregar completes a build.
	 */
	private static TabelaDinamicaP100BP150B singleton = null;

	/**
	 * Synchronized lazy creation. If loading throws partway, the field stays null and the next
	 * call starts the whole load again.
	 */
	public static synchronized TabelaDinamicaP100BP150B getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100BP150B();
		}
		return singleton;
	}

	private TabelaDinamicaP100BP150B() throws ExcecaoLeituraTabelaExterna,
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
		singleton = new TabelaDinamicaP100BP150B();
	}

	/**
	 * Private helpers that supply the two type codes used for the lookups in inicializar.
	 */
	private EnumTabelasExternas getEnumTabelaP100B() {
		return EnumTabelasExternas.TabelaDinamicaP100B;
	}

	private EnumTabelasExternas getEnumTabelaP150B() {
		return EnumTabelasExternas.TabelaDinamicaP150B;
	}

	@SuppressWarnings("unchecked")
	public void inicializar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		parametrizar(this.parametros);
		this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoDinamicaP100BP150B());
		// Called after the dao is set and before any fill, so nothing it clears can undo the loads
		// that follow.
		esvaziarTabela();
		// The P100B tables are filled first. Each table is set as the target just before its path
		// is filled.
		List<Tabela> tabelasP100B = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP100B().getCod());
		for (Tabela tabela : tabelasP100B) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		// The P150B tables are filled next into the same instance. An empty list for either type
		// simply skips that loop.
		List<Tabela> tabelasP150B = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP150B().getCod());
		for (Tabela tabela : tabelasP150B) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}


}
