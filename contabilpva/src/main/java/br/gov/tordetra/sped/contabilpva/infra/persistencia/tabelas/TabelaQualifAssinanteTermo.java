/*
 * Supplies one shared reader for the external table keyed by
 * EnumTabelasExternas.TabelaQualifAssinanteTermo. The instance is created on first request, and
 * its file path is resolved by SistemaTabelas.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class TabelaQualifAssinanteTermo extends TabelaExterna	{

	private static TabelaQualifAssinanteTermo singleton = null;
	
	public TabelaQualifAssinanteTermo() throws ExcecaoLeituraTabelaExterna {
		super();
	}
	
	/**
	 * Holds the class lock so only one instance is ever stored. If construction throws
	 * ExcecaoLeituraTabelaExterna, nothing is stored and the next call retries.
	 */
	public static synchronized TabelaQualifAssinanteTermo obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna	{
		if (singleton==null)	{
			singleton = new TabelaQualifAssinanteTermo();
		}
		return singleton;
	}
	
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_QUALIF_ASSIN_TERMO";
	}
	
    public boolean implementaFiltro() {
        return false;
    }

	
	@Override
	protected EnumTabelasExternas getEnumTabela()	{
		return EnumTabelasExternas.TabelaQualifAssinanteTermo;
	}
	
}
