/*
 * Holds one shared, lazily built table filled from every external table of its type through the
 * DAO returned by getDaoDinamicaU100A. Building the instance runs inicializar. recarregar empties
 * the current instance and stores a newly loaded one in the static field.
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
public class TabelaDinamicaU100A extends TabelaExternaDinamicaRegistroBalanco {

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		// This DAO is set before the loop begins, after parametrizar has run.
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100A());

		// The list comes from the code of getEnumTabela. If it is empty, nothing is filled.
		List<Tabela> tabelasU100A = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela u100A : tabelasU100A) {
			super.setTabelaAlvo(u100A);
			// Each table's path from SistemaTabelas is filled in list order, after that table is
			// set as the target.
			preencherTabela(SistemaTabelas.getCaminho(u100A));
		}

	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// The emptied instance is left behind, and the new one reloads every table.
		singleton = new TabelaDinamicaU100A(); // a versão anterior será destruída.
	}

	private static TabelaDinamicaU100A singleton;

	/**
	 * Creation is synchronized and lazy. A constructor exception leaves the field null so that a
	 * retry is possible.
	 */
	public synchronized static TabelaDinamicaU100A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaU100A();
		}
		return singleton;
	}

	private TabelaDinamicaU100A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaU100A;
	}

	/**
	 * Each call returns a new six-entry list in this order.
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
