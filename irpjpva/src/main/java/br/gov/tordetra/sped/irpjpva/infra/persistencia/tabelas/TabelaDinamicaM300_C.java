/*
 * Keeps one lazily built dynamic register table for TABELA_DINAMICA_M300_C. Building it runs
 * inicializar, which calls parametrizar, attaches the M300_C DAO from the PersistenciaPVA factory
 * and fills from the current year's table in the dynamic package when one exists.
 * TabelaDinamicaM300_CRegras takes its items from this singleton.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM300_C extends TabelaExternaDinamicaRegistro {
	
	private static TabelaDinamicaM300_C singleton = null;
	

	/**
	 * Checa se a instancia do Singleton já existe. Se não existir, é criada.
	 * @return instancia do singleton da tabela
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public static synchronized TabelaDinamicaM300_C getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// Synchronized, so only one instance is built; a constructor exception leaves singleton
		// null for a later retry.
		if (singleton == null) {
			singleton = new TabelaDinamicaM300_C();
		}
		return singleton;
	}
	
	
	/**
	 * Construtor da classe. Faz a inicialização da tabela
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	private TabelaDinamicaM300_C() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	    inicializar();
	}
	
	/**
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		PersistenciaPVA persistencia = PersistenciaPVA.getSingleton();
		setDao(persistencia.getFabricaDaoTabelas().getDaoDinamicaM300_C());
		
		// Looks up DINAMICO's code plus an underscore plus getAnoPacote(); for a year of 2017 the
		// package code ends in _2017. A null result means no target and no fill.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), this.getEnumTabela().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}
	
	/**
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// Anyone holding the previous reference keeps the emptied instance; getSingleton returns
		// the rebuilt one.
		singleton = new TabelaDinamicaM300_C();
	}
	
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M300_C;
	}
	
	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>();
		campos.add("tipo_lancamento");
		return campos;
	}
	
}
