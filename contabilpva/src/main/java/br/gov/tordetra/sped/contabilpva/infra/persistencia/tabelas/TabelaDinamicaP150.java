/*
 * Loads every external table of one type into a single shared instance built on first use. The
 * private constructor runs inicializar, so getSingleton hands out a filled object. recarregar
 * empties the current instance and replaces it with a freshly loaded one.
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
public class TabelaDinamicaP150 extends TabelaExternaDinamicaRegistroBalanco {

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150());

		// Tables are looked up by the code from getEnumTabela. If the list is empty, no fill runs
		// and the method returns normally.
		List<Tabela> tabelasP150 = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela p150 : tabelasP150) {
			super.setTabelaAlvo(p150);
			preencherTabela(SistemaTabelas.getCaminho(p150));
		}

	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// The current instance is emptied before its replacement is built, and the new constructor
		// reloads from the table paths.
		esvaziarTabela();
		singleton = new TabelaDinamicaP150(); // a versão anterior será destruída.
	}

	private static TabelaDinamicaP150 singleton;

	/**
	 * The method is synchronized, so concurrent first calls build only one instance. If the
	 * constructor throws, singleton stays null and the next call tries again.
	 */
	public synchronized static TabelaDinamicaP150 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP150();
		}
		return singleton;
	}

	private TabelaDinamicaP150() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaP150;
	}

	/**
	 * A new list of six names is built on every call, always in this order, so a caller can change
	 * it without affecting later calls.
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
