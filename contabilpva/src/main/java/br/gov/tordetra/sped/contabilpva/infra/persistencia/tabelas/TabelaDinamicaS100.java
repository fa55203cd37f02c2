/*
 * Gives a single shared table filled from every external table of its own type code, read through
 * the DAO returned by getDaoDinamicaS100. The first getSingleton call constructs it, and
 * construction means running inicializar. recarregar empties the current instance and builds
 * another one.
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
public class TabelaDinamicaS100 extends TabelaExternaDinamicaRegistroBalanco {

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaS100());

		// getEnumTabela supplies the type code used to ask SistemaTabelas for the tables.
		List<Tabela> tabelasS100 = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela s100 : tabelasS100) {
			// The target is updated on every pass, so each fill goes with the table whose path it
			// reads.
			super.setTabelaAlvo(s100);
			preencherTabela(SistemaTabelas.getCaminho(s100));
		}
	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// Emptying happens before construction, so the old instance is cleared even if the new
		// load throws.
		singleton = new TabelaDinamicaS100(); // a versão anterior será destruída.
	}

	private static TabelaDinamicaS100 singleton;

	/**
	 * The monitor is held while building, so a first call waits for the full load.
	 */
	public synchronized static TabelaDinamicaS100 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaS100();
		}
		return singleton;
	}

	private TabelaDinamicaS100() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaS100;
	}

	/**
	 * There are six fixed names in a fixed order, with a fresh list for each caller.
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

}
