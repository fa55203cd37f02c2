/*
 * Ties the TotalizadorParcialReducaoZ external table to the parent's lookup, with message key
 * MSG_EXISTE_COD_TOT_PAR and no filtering, since implementaFiltro returns false.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class CodTotPar extends TabelaExterna {

	private static CodTotPar singleton;

	public static synchronized CodTotPar getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodTotPar();
		}
		return singleton;
	}

	private CodTotPar() throws ExcecaoLeituraTabelaExterna {

	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_TOT_PAR";
	}

	/**
	 * The enum comes from getEnumTabela, so this path lookup follows whichever table that method
	 * names.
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
		return EnumTabelasExternas.TotalizadorParcialReducaoZ;
	}
}
