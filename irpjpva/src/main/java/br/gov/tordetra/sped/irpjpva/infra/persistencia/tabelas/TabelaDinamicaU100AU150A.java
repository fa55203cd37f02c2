/*
 * Keeps a combined balance table built from two dynamic tables of the same package: U100A is
 * loaded first and U150A second. Both use one DAO, and both fills are applied to the same instance
 * in turn. The instance is shared and built lazily. TabelaDinamicaU100A.recarregar triggers a
 * rebuild of it, and it can also be reloaded directly.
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

public class TabelaDinamicaU100AU150A extends TabelaExternaDinamicaRegistroBalanco {
	private static TabelaDinamicaU100AU150A singleton = null;

	/**
	 * Synchronized so that concurrent first calls build only one instance. If the constructor
	 * throws, the field stays null and the next call tries again.
	 */
	public static synchronized TabelaDinamicaU100AU150A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
		if (singleton == null) {
			singleton = new TabelaDinamicaU100AU150A();
		}
		return singleton;
	}
	protected EnumTabelasExternas getEnumTabelaU100A() {
		return EnumTabelasExternas.TABELA_DINAMICA_U100A;
	}
	
	protected EnumTabelasExternas getEnumTabelaU150A() {
		return EnumTabelasExternas.TABELA_DINAMICA_U150A;
	}
	
	private TabelaDinamicaU100AU150A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	
	/**
	 * Both tables are looked up under the same key: the DINAMICO code, an underscore and
	 * getAnoPacote().
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100AU150A());
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote() ,getEnumTabelaU100A().getCod());
		// If U100A is missing, the lookup still goes on to U150A, so the table can end up holding
		// only U150A rows, or nothing at all.
		if (tabela != null) {		
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}		
		// When U150A exists, the second setTabelaAlvo call overwrites the first. The last table
		// that was found becomes the target, while the content from both fills has already been
		// loaded.
		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote() ,getEnumTabelaU150A().getCod());
		if (tabela != null) {		
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}		
	}
	
	/**
	 * Only this combined table is rebuilt here. The U100A table is not reloaded.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();	
		singleton = new TabelaDinamicaU100AU150A();
	}
	
	/**
	 * Builds a new six-name list on each call, in the same order as the U100A table, so both
	 * tables expose the same extra columns.
	 */
	public List<String> getNomesOutrosCampos() {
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
