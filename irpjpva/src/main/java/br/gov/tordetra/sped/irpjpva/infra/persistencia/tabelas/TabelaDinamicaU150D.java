/*
 * Loads one dynamic external table into a single shared instance and supplies the names of its
 * extra columns. getSingleton builds the instance on first use. The private constructor runs
 * inicializar, which applies the parameters, takes the DAO from the persistence factory, and fills
 * the table from the file registered in the dynamic package for the package year. recarregar
 * empties the current instance and swaps in a fresh one. It then reloads TabelaDinamicaU100DU150D,
 * so that table is always rebuilt after this one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaU150D extends TabelaExternaDinamicaRegistroBalanco {

	private static TabelaDinamicaU150D singleton;

	public static synchronized TabelaDinamicaU150D getSingleton() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		// If the constructor throws, singleton stays null and the next call tries again from
		// scratch.
		if (singleton == null) {
			singleton = new TabelaDinamicaU150D();
		}
		return singleton;
	}

	private TabelaDinamicaU150D() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150D());
		// The package key joins the dynamic package code and the year with an underscore, and the
		// table code comes from getEnumTabela.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela()
				.getCod());
		// With no matching table, no target is set and nothing is filled, so the instance holds no
		// items.
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// If rebuilding throws, the assignment never happens and singleton keeps this emptied
		// instance.
		singleton = new TabelaDinamicaU150D();
		TabelaDinamicaU100DU150D.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_U150D;
	}

	public List<String> getNomesOutrosCampos() {
		// Each call builds a new list, so a caller that changes it does not affect later calls.
		List<String> campos = new ArrayList<String>();
		campos.add("tipo");
		campos.add("cod_cta_sup");
		campos.add("nivel");
		campos.add("cod_nat");
		campos.add("utilizacao");
		campos.add("ordem");
		return campos;
	}

}
