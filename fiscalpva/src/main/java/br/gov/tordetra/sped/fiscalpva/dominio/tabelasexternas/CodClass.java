/*
 * Singleton for the item classification table. It resolves its file path from the package and code
 * of the enum that getEnumTabela returns, supplies its message key and applies no filter.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CodClass extends TabelaExterna {
	
	private static CodClass singleton;
	
	public synchronized static CodClass getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodClass();
		}
		return singleton;
	}

	private CodClass() throws ExcecaoLeituraTabelaExterna {
		super();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_CLASS";
	}

	/**
	 * Finds the table by package code and table code, then returns its path from SistemaTabelas.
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
		return EnumTabelasExternas.ClassificacaoItem;
	}
}
