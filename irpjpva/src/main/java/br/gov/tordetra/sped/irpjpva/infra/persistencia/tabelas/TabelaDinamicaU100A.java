/*
 * Keeps the U100A dynamic balance table as one lazily built, shared instance that is loaded from
 * the dynamic package for the package year. Reloading it also reloads TabelaDinamicaU100AU150A,
 * which reads the U100A table again together with U150A. That keeps the combined table in step
 * with this one. getNomesOutrosCampos names the extra columns that this table carries beyond those
 * handled by its base class.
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

public class TabelaDinamicaU100A extends TabelaExternaDinamicaRegistroBalanco {
	private static TabelaDinamicaU100A singleton = null;

	/**
	 * Synchronized so that concurrent first calls build only one instance. If the constructor
	 * throws, the field stays null and the next call tries again.
	 */
	public static synchronized TabelaDinamicaU100A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
		if (singleton == null) {
			singleton = new TabelaDinamicaU100A();
		}
		return singleton;
	}
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_U100A;
	}
	
	private TabelaDinamicaU100A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100A());
		// The package key is the DINAMICO code, an underscore and getAnoPacote(). When no matching
		// table exists, only the DAO is set.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote() ,getEnumTabela().getCod());
		if (tabela != null) {		
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}		
	}
	
	/**
	 * The order matters: first this instance is emptied and replaced, then the combined
	 * U100A/U150A table is reloaded. If the first step throws, the combined table is not reloaded.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaU100A();
		
		//recarrega relacionada U150A
		TabelaDinamicaU100AU150A.getSingleton().recarregar();
	}
	
	/**
	 * Builds a new list on every call, so a caller can change it without affecting others. The six
	 * names always come in this fixed order.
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
