/*
 * Keeps the T170 dynamic table as one lazily built, shared instance. The private constructor runs
 * inicializar, which binds the T170 DAO and then fills the table from the dynamic package for the
 * package year. recarregar empties the current content and replaces the shared instance with a
 * freshly loaded one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaT170 extends TabelaExternaDinamicaRegistro {
	private static TabelaDinamicaT170 singleton = null;

	/**
	 * Synchronized so that concurrent first calls build only one instance. If the constructor
	 * throws, the field stays null and the next call tries again.
	 */
	public static synchronized TabelaDinamicaT170 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
		if (singleton == null) {
			singleton = new TabelaDinamicaT170();
		}
		return singleton;
	}
	
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_T170;
	}
	
	private TabelaDinamicaT170() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaT170());
		// The package key is the DINAMICO code, an underscore and getAnoPacote(), which is read
		// only after parametrizar has run.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote() ,getEnumTabela().getCod());
		if (tabela != null) {		
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}		
	}
	
	/**
	 * Callers that still hold the old instance keep the emptied table. Only later getSingleton
	 * calls see the reloaded one.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaT170();
	}
}
