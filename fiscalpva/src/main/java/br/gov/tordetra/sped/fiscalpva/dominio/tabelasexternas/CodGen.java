/*
 * Exposes the table of GeneroItemMercadoriaServico as a lazily created singleton with one source
 * instead of per-UF maps. getNomeRecursoDataSource finds the table through its enum constant's
 * package and code and returns that table's path. All lookups come from TabelaExterna unchanged.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CodGen extends TabelaExterna{

	private static CodGen singleton;
	
	/**
	 * synchronized so that concurrent first calls build one instance.
	 */
	public synchronized static CodGen getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodGen();
		}
		return singleton;
	}

	private CodGen() throws ExcecaoLeituraTabelaExterna {
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_GEN";
	}
	
	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = getEnumTabela();
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(),
			enumTabela.getCod());
		
		return SistemaTabelas.getCaminho(tabela);
	}

	public boolean implementaFiltro() {
		return false;
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.GeneroItemMercadoriaServico;
	}
}
