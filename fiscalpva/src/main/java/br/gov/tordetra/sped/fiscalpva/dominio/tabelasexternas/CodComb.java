/*
 * Singleton for the ANP table. It resolves the file path from the Anp enum's package and code,
 * supplies its message key and applies no filter.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CodComb extends TabelaExterna {
	
	private static CodComb singleton;

	public synchronized static CodComb getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodComb();
		}
		return singleton;
	}
	
	private CodComb() throws ExcecaoLeituraTabelaExterna {
		super();
	}
	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_COMB";
	}

	/**
	 * Names Anp directly instead of calling getEnumTabela, which returns the same constant, so the
	 * two must change together.
	 */
	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = EnumTabelasExternas.Anp;
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(),enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}
	
	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.Anp;
	}

}
