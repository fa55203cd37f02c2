/*
 * Singleton for the document-model table that leaves lookups to the base class and supplies only
 * its message key and the location of its data file.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CodMod extends TabelaExterna {
	private static CodMod singleton;

	public static synchronized CodMod getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodMod();
		}
		return singleton;
	}

	private CodMod() throws ExcecaoLeituraTabelaExterna {
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_MOD";
	}

	/**
	 * Finds the file path by fetching the table from SistemaTabelas with ModelosDocumentos's
	 * package code and table code.
	 */
	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = getEnumTabela();
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.ModelosDocumentos;
	}
}
