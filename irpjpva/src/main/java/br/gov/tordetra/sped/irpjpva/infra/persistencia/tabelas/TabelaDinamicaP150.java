/*
 * Holds the P150 dynamic balance-register table as one shared instance, filled at construction
 * through the P150 DAO from the table found in the year's dynamic package. A reload cascades:
 * after replacing itself, it reloads the combined tables TabelaDinamicaP100_P150 and
 * TabelaDinamicaP100P150P150R. getNomesOutrosCampos supplies six extra column names in a fixed
 * order.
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

public class TabelaDinamicaP150 extends TabelaExternaDinamicaRegistroBalanco {
 
	private static TabelaDinamicaP150 singleton;

	/**
	 * Synchronized lazy creation. A failed construction leaves the field null, so a later call
	 * retries the whole load.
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

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150());

		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(),
				getEnumTabela().getCod());

		if (tabela != null) {

			super.setTabelaAlvo(tabela);

			String caminhoTabela = SistemaTabelas.getCaminho(tabela);
			this.preencherTabela(caminhoTabela);

		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP150();
		// These run after the field is replaced, so any TabelaDinamicaP150.getSingleton call made
		// during them returns the new instance. An exception from the first reload skips the
		// second.
		TabelaDinamicaP100_P150.getSingleton().recarregar();
		TabelaDinamicaP100P150P150R.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P150;
	}

	/**
	 * Builds a new list on each call, so a caller may change it without affecting other callers.
	 * The order of the adds is the order the caller receives.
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
