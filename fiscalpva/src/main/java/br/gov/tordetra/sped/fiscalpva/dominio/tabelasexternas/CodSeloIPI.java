/*
 * Ties the SeloControleIpi external table to the parent's lookup, supplying the message key
 * MSG_EXISTE_COD_SELO_IPI and the file path that SistemaTabelas gives for that table's package and
 * code.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CodSeloIPI extends TabelaExterna {

	private static CodSeloIPI singleton;

	/**
	 * Built once, on the first call, under the class lock; a constructor exception leaves the
	 * field null so a later call retries.
	 */
	public static synchronized CodSeloIPI getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodSeloIPI();
		}
		return singleton;
	}

	private CodSeloIPI() throws ExcecaoLeituraTabelaExterna {
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_SELO_IPI";
	}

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
		return EnumTabelasExternas.SeloControleIpi;
	}
}
