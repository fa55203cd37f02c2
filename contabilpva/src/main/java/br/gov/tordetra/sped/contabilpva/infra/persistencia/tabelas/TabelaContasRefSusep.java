/*
 * Ties TabelaContasRefSusep to its EnumTabelasExternas entry and keeps a single instance made on
 * first use. The location of its data file is looked up in SistemaTabelas by package and table
 * code.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class TabelaContasRefSusep extends TabelaContasRefAbstrata{
	
	private static TabelaContasRefSusep singleton;

	/**
	 * Reached by reflection from tratarComum, which looks up exactly this name with no parameters.
	 */
	public static synchronized TabelaContasRefSusep obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna {
		if(singleton == null) {
			singleton = new TabelaContasRefSusep();
		}
		return singleton;
	}

	public TabelaContasRefSusep() throws ExcecaoLeituraTabelaExterna {
		super();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaContasRefSusep;
	}

	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

}
