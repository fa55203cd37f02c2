/*
 * Singleton for the IPI apuração adjustment table. It names the table through getEnumTabela,
 * resolves the file path from that table's package and code, supplies its message key and applies
 * no filter.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CodAjIPI extends TabelaExterna{
	private static CodAjIPI singleton;

	public synchronized static CodAjIPI getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodAjIPI();
		}
		return singleton;
	}
	
	private CodAjIPI() throws ExcecaoLeituraTabelaExterna {
		super();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_AJ_IPI";
	}

	/**
	 * Looks up the table by its enum's package code and table code, then returns the path
	 * SistemaTabelas gives for it.
	 */
	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = getEnumTabela();
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(),enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.AjusteApuracaoIpi;
	}

}
