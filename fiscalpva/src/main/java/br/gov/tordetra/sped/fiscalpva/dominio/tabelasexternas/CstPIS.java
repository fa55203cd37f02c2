/*
 * Single shared instance of the PIS tax-situation table, which lives in one package rather than
 * one per UF, so no UF is chosen before lookups.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CstPIS extends TabelaExterna {

	private static CstPIS singleton;

	/**
	 * Creates the instance lazily; synchronized so two concurrent first calls cannot each build
	 * one.
	 */
	public static synchronized CstPIS getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CstPIS();
		}
		return singleton;
	}

	private CstPIS() throws ExcecaoLeituraTabelaExterna {
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.SituacaoTributariaPis;
	}

	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = this.getEnumTabela();
		// Looks the table up with package "SPEDFISCAL_ST" and code "SIT_TRIB_PIS" from
		// SituacaoTributariaPis, then returns its path.
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_CST_PIS";
	}

	public boolean implementaFiltro() {
		return false;
	}

}
