/*
 * Ties TabelaContasRefBacen to its EnumTabelasExternas entry and keeps one lazily created
 * instance. Its data source path is resolved through SistemaTabelas from the package and table
 * codes supplied by the superclass.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class TabelaContasRefBacen extends TabelaContasRefAbstrata{

	private static TabelaContasRefBacen singleton;
	public static final String COD_TABELA_ENTIDADE = "20";

	/**
	 * tratarComum finds this method by its exact name through reflection, so renaming it stops the
	 * table from being created at load time.
	 */
	public static synchronized TabelaContasRefBacen obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna {
		if(singleton == null) {
			singleton = new TabelaContasRefBacen();
		}
		return singleton;
	}

	public TabelaContasRefBacen() throws ExcecaoLeituraTabelaExterna {
		super();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaContasRefBacen;
	}

	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

}
