/*
 * Single shared instance of the COFINS tax-situation table, which lives in one package rather than
 * one per UF, so no UF is chosen before lookups.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CstCOFINS extends TabelaExterna {

	private static CstCOFINS singleton;

	/**
	 * Creates the instance lazily; synchronized so two concurrent first calls cannot each build
	 * one.
	 */
	public static synchronized CstCOFINS getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CstCOFINS();
		}
		return singleton;
	}

	private CstCOFINS() throws ExcecaoLeituraTabelaExterna {
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.SituacaoTributariaCofins;
	}

	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = this.getEnumTabela();
		// Looks the table up with package "SPEDFISCAL_ST" and code "SIT_TRIB_COFINS" from
		// SituacaoTributariaCofins, then returns its path.
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_CST_COFINS";
	}

	public boolean implementaFiltro() {
		return false;
	}

}
