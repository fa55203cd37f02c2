/*
 * Exposes the table of EnquadramentoLegalIpi as a lazily created singleton with a single source
 * rather than one per UF. getNomeRecursoDataSource looks the table up by its enum constant's
 * package and code and returns that table's path. Every lookup is inherited from TabelaExterna.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CodEnq extends TabelaExterna{

	private static CodEnq singleton;
	
	/**
	 * synchronized so that concurrent first calls build one instance.
	 */
	public synchronized static CodEnq getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodEnq();
		}
		return singleton;
	}

	private CodEnq() throws ExcecaoLeituraTabelaExterna {
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_ENQ";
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
		return EnumTabelasExternas.EnquadramentoLegalIpi;
	}

}
