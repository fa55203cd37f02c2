/*
 * Fills a table from all external tables whose type code comes from getEnumTabela, using the DAO
 * returned by getDaoDinamicaP150R. One instance is shared through getSingleton, and its
 * constructor does the load. recarregar clears it and installs a newly loaded instance.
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
public class TabelaDinamicaP150R extends TabelaExternaDinamicaRegistroBalanco {

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150R());

		// When no table of this type exists, the loop body never runs and the instance keeps no
		// loaded rows from this call.
		List<Tabela> tabelasP150R = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela p150R : tabelasP150R) {
			// Each pass sets the target and then fills from that table's path from SistemaTabelas,
			// in list order.
			super.setTabelaAlvo(p150R);
			preencherTabela(SistemaTabelas.getCaminho(p150R));
		}
	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// The replacement repeats the full inicializar sequence.
		singleton = new TabelaDinamicaP150R(); // a versão anterior será destruída.
	}

	private static TabelaDinamicaP150R singleton;

	/**
	 * If creation throws, the field stays null, so each later call retries the whole load.
	 */
	public synchronized static TabelaDinamicaP150R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP150R();
		}
		return singleton;
	}

	private TabelaDinamicaP150R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaP150R;
	}

	/**
	 * Returns the same six names each time, in a new list.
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
