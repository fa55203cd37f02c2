/*
 * Merges the P150 and P150R dynamic tables into one shared instance loaded through a single DAO.
 * inicializar looks each table up in the year's dynamic package and, for each one found, makes it
 * the target and fills from its file. After a full load the target is therefore the P150R table,
 * or the P150 table when P150R is missing. TabelaDinamicaP150R's reload also reloads this
 * instance.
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

public class TabelaDinamicaP150P150R extends TabelaExternaDinamicaRegistroBalanco {
	
	private static TabelaDinamicaP150P150R singleton;
	
	public synchronized static TabelaDinamicaP150P150R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		
		if (singleton == null) {
			singleton = new TabelaDinamicaP150P150R();
		}
		
		return singleton;
		
	}
	
	private TabelaDinamicaP150P150R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}	
	
	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150P150R());
		
		// First step: the P150 table. If it is null, only the P150R step below can load anything.
		Tabela tabela = SistemaTabelas.getTabela(
				EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), 
				getEnumTabelaP150().getCod());
		
		if (tabela != null) {

			super.setTabelaAlvo(tabela);

			String caminhoTabela = SistemaTabelas.getCaminho(tabela);
			this.preencherTabela(caminhoTabela);

		}
		
		// The same variable is reused for P150R. A null here leaves the target at the P150 table
		// from the first step, and when both lookups are null the instance stays unloaded.
		tabela = SistemaTabelas.getTabela(
				EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), 
				getEnumTabelaP150R().getCod());
		
		if (tabela != null) {

			super.setTabelaAlvo(tabela);

			String caminhoTabela = SistemaTabelas.getCaminho(tabela);
			this.preencherTabela(caminhoTabela);

		}
		
	}

	/**
	 * Unlike the single-table classes, nothing is cascaded from here.
	 */
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP150P150R();
	}
	 
	/**
	 * Together with getEnumTabelaP150R, this selects which two tables inicializar merges. The
	 * class defines no getEnumTabela of its own.
	 */
	protected EnumTabelasExternas getEnumTabelaP150() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150;
	}	
	
	protected EnumTabelasExternas getEnumTabelaP150R() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150R;
	}	
	
	/**
	 * Returns a new list each call, with the same six names in the same order as
	 * TabelaDinamicaP150 and TabelaDinamicaP150R.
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
