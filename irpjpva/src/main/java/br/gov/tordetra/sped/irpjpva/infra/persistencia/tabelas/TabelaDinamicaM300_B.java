/*
 * Keeps one lazily built dynamic register table for TABELA_DINAMICA_M300_B. Building it runs
 * inicializar, which calls parametrizar, attaches the DAO from the PersistenciaPVA factory, looks
 * up the current year's table in the dynamic package and fills from that table's path when one
 * exists. TabelaDinamicaM300_BRegras reads this singleton's items.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM300_B extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaM300_B singleton = null;

	/**
	 * Checa se a instancia do Singleton já existe. Se não existir, é criada.
	 * 
	 * @return instancia do singleton da tabela
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public static synchronized TabelaDinamicaM300_B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// Synchronized, so concurrent first calls build a single instance; if the constructor
		// throws, singleton stays null and the next call tries again.
		if (singleton == null) {
			singleton = new TabelaDinamicaM300_B();
		}
		return singleton;
	}

	/**
	 * Construtor da classe. Faz a inicialização da tabela
	 * 
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	private TabelaDinamicaM300_B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		PersistenciaPVA persistencia = PersistenciaPVA.getSingleton();
		setDao(persistencia.getFabricaDaoTabelas().getDaoDinamicaM300_B());

		// The package code is DINAMICO's code, an underscore and getAnoPacote(), so a year of 2016
		// gives a code ending in _2016; a null lookup skips both target and fill.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), this.getEnumTabela().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaM300_B();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M300_B;
	}

	public List<String> getNomesOutrosCampos() {
		// A new list is built on each call, so a caller may change it freely.
		List<String> campos = new ArrayList<String>();
		campos.add("tipo_lancamento");
		return campos;
	}
	

}
