/*
 * Keeps one lazily built instance that merges tables of the types TabelaDinamicaP100,
 * TabelaDinamicaP150 and TabelaDinamicaP150R into one dynamic balance-record table read through a
 * combined dao. The constructor calls inicializar. That method parametrizes, attaches the dao,
 * calls esvaziarTabela, and then fills from every listed table of each of the three types in that
 * order. recarregar empties the current instance and then replaces it with a freshly loaded one.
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

public class TabelaDinamicaP100P150P150R extends
		TabelaExternaDinamicaRegistroBalanco {

	/**
	 * Shared instance. It is null until the first successful build.
	 */
	private static TabelaDinamicaP100P150P150R singleton = null;

	/**
	 * Synchronized so concurrent first calls share one instance. An exception during loading
	 * leaves the field null, so a later call retries all three loads.
	 */
	public static synchronized TabelaDinamicaP100P150P150R getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100P150P150R();
		}
		return singleton;
	}

	private TabelaDinamicaP100P150P150R() throws ExcecaoLeituraTabelaExterna,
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
		singleton = new TabelaDinamicaP100P150P150R();
	}

	/**
	 * Private helpers that supply the three type codes for the lookups in inicializar.
	 */
	private EnumTabelasExternas getEnumTabelaP100() {
		return EnumTabelasExternas.TabelaDinamicaP100;
	}

	private EnumTabelasExternas getEnumTabelaP150() {
		return EnumTabelasExternas.TabelaDinamicaP150;
	}

	private EnumTabelasExternas getEnumTabelaP150R() {
		return EnumTabelasExternas.TabelaDinamicaP150R;
	}

	@SuppressWarnings("unchecked")
	public void inicializar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		parametrizar(this.parametros);
		this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoDinamicaP100P150P150R());
		// Placed after the dao is set and before the first fill, so none of the loads below is
		// followed by this call.
		esvaziarTabela();
		// P100 tables come first. Each one is set as the target just before its path is filled.
		List<Tabela> tabelasP100 = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP100().getCod());
		for (Tabela tabela : tabelasP100) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		// P150 tables come second and are added to the same instance.
		List<Tabela> tabelasP150 = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP150().getCod());
		for (Tabela tabela : tabelasP150) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		// P150R tables come last. An empty list for any type leaves that loop idle.
		List<Tabela> tabelasP150R = SistemaTabelas.getTabelasPorTipo(getEnumTabelaP150R().getCod());
		for (Tabela tabela : tabelasP150R) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}
}
