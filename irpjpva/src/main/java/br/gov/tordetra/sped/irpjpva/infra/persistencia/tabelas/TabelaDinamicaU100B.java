/*
 * Keeps the U100B dynamic balance table as one lazily built, shared instance that is loaded from
 * the dynamic package. Unlike U100A, it answers true to usarAnoEscrituracao. Reloading it also
 * reloads TabelaDinamicaU100BU150B, so the combined table follows this one. getNomesOutrosCampos
 * lists the extra column names.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaU100B extends TabelaExternaDinamicaRegistroBalanco {
	private static TabelaDinamicaU100B singleton = null;

	/**
	 * Synchronized so that concurrent first calls build only one instance. If the constructor
	 * throws, the field stays null and the next call tries again.
	 */
	public static synchronized TabelaDinamicaU100B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
		if (singleton == null) {
			singleton = new TabelaDinamicaU100B();
		}
		return singleton;
	}
	
	/**
	 * Answers true for every reg0000, including null, because the argument is never read.
	 */
	protected boolean usarAnoEscrituracao(Registro reg0000) {
		return true;
	}
	
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_U100B;
	}
	
	private TabelaDinamicaU100B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100B());
		// The package key is the DINAMICO code, an underscore and getAnoPacote(). When no matching
		// table exists, only the DAO is set.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote() ,getEnumTabela().getCod());
		if (tabela != null) {		
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}		
	}
	
	/**
	 * This instance is emptied and replaced before the chained reload runs. If building the new
	 * instance throws, TabelaDinamicaU100BU150B is not reloaded.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaU100B();
		TabelaDinamicaU100BU150B.getSingleton().recarregar();
	}
	
	/**
	 * Builds a new list on every call, so a caller can change it freely. It holds the same six
	 * names, in the same order, as the U100A tables.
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
