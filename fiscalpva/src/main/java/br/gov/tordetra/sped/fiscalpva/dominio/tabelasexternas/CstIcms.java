/*
 * ICMS tax-situation table, read from one shared package rather than one per UF; the static getter
 * returns a single lazily built instance.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CstIcms extends TabelaExterna {

	private static CstIcms singleton;

	public static synchronized CstIcms getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CstIcms();
		}
		return singleton;
	}

	/**
	 * Being public, unlike the constructors of the sibling tables, it lets callers create
	 * instances besides the one getsingleton holds.
	 */
	public CstIcms() throws ExcecaoLeituraTabelaExterna {
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.SituacaoTributaria;
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_CST_ICMS";
	}

	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = this.getEnumTabela();
		// Looks the table up with package "SPEDFISCAL_ST" and code "SIT_TRIB_ICMS" from
		// SituacaoTributaria, then returns its path.
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}

	public boolean implementaFiltro() {
		return false;
	}

}
