/*
 * Keeps one lazily built instance that merges tables of three types into one dynamic
 * balance-record table. The types are TabelaDinamicaP100B, TabelaDinamicaP150B and
 * TabelaDinamicaP150R, read through one combined dao. The constructor calls inicializar, which
 * parametrizes, attaches the dao, calls esvaziarTabela, and then fills each listed table of the
 * three types in that fixed order. recarregar empties the current instance before replacing it
 * with a newly loaded one.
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

public class TabelaDinamicaP100BP150BP150R extends
		TabelaExternaDinamicaRegistroBalanco {

	/**
	 * Shared instance. It stays null until a build succeeds.
	 */
	private static TabelaDinamicaP100BP150BP150R singleton = null;

	/**
	 * Synchronized so that only one instance is created. A construction exception leaves the field
	 * null, so the next call retries the full three-type load.
	 */
	public static synchronized TabelaDinamicaP100BP150BP150R getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100BP150BP150R();
		}
		return singleton;
	}

	private TabelaDinamicaP100BP150BP150R() throws ExcecaoLeituraTabelaExterna,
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
		singleton = new TabelaDinamicaP100BP150BP150R();
	}

	/**
	 * Private helpers that supply the three type codes for the lookups in inicializar.
	 */
	private EnumTabelasExternas getEnumTabelaP100B() {
		return EnumTabelasExternas.TabelaDinamicaP100B;
	}

	private EnumTabelasExternas getEnumTabelaP150B() {
		return EnumTabelasExternas.TabelaDinamicaP150B;
	}

	private EnumTabelasExternas getEnumTabelaP150R() {
		return EnumTabelasExternas.TabelaDinamicaP150R;
	}

	@SuppressWarnings("unchecked")
	public void inicializar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		parametrizar(this.parametros);
		this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoDinamicaP100BP150BP150R());
		// Runs after the dao is attached and before the first fill, so every load below happens
		// after it.
		esvaziarTabela();
		// First pass covers the P100B tables. Each table is set as the target just before its path
		// is filled.
		List<Tabela> tabelasP100B = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP100B().getCod());
		for (Tabela tabela : tabelasP100B) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		// Second pass covers the P150B tables and adds them to the same instance.
		List<Tabela> tabelasP150B = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP150B().getCod());
		for (Tabela tabela : tabelasP150B) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		// Last pass covers the P150R tables. Any type with an empty list adds nothing.
		List<Tabela> tabelasP150R = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP150R().getCod());
		for (Tabela tabela : tabelasP150R) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}
}
