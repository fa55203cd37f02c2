/*
 * Ties TabelaContasRefTse to its EnumTabelasExternas entry and keeps one lazily created instance.
 * Its data source path is taken from SistemaTabelas for the package and table codes supplied by
 * the superclass.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class TabelaContasRefTse extends TabelaContasRefAbstrata {
	
	private static TabelaContasRefTse singleton;
	public static final String COD_TABELA_ENTIDADE = "30";
	public static final String COD_TABELA_ENTIDADE_NOVA = "9";

	/**
	 * tratarComum locates this public static method by name via reflection, so its name and empty
	 * parameter list must not change.
	 */
	public static synchronized TabelaContasRefTse obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna {
		if(singleton == null) {
			singleton = new TabelaContasRefTse();
		}
		return singleton;
	}

	public TabelaContasRefTse() throws ExcecaoLeituraTabelaExterna {
		super();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaContasRefTse;
	}

	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

}
