/*
 * Single shared instance of the IPI tax-situation table, which lives in one package rather than
 * one per UF, so no UF is chosen before lookups.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CstIPI extends TabelaExterna {

	private static CstIPI singleton;

	/**
	 * Creates the instance lazily; synchronized so two concurrent first calls cannot each build
	 * one.
	 */
	public static synchronized CstIPI getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CstIPI();
		}
		return singleton;
	}

	private CstIPI() throws ExcecaoLeituraTabelaExterna {
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.SituacaoTributariaIpi;
	}

	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = this.getEnumTabela();
		// Looks the table up with package "SPEDFISCAL_ST" and code "SIT_TRIB_IPI" from
		// SituacaoTributariaIpi, then returns its path.
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_CST_IPI";
	}

	public boolean implementaFiltro() {
		return false;
	}

}
