/*
 * Supplies one shared reader for the table keyed by EnumTabelasExternas.TabelaRelacionamento. It
 * is built on first request, and its data file path comes from SistemaTabelas.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class TabelaRelacionamento extends TabelaExterna	{

	private static TabelaRelacionamento singleton = null;
	
	/**
	 * Only one instance is stored, under the class lock. A constructor exception leaves the field
	 * null, so the next call retries.
	 */
	public static synchronized TabelaRelacionamento obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna	{
		if (singleton==null) {
			singleton = new TabelaRelacionamento();
		}
		return singleton;
	}
	
	public TabelaRelacionamento() throws ExcecaoLeituraTabelaExterna	{
		super();
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_RELACIONAMENTO";
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela()	{
		return EnumTabelasExternas.TabelaRelacionamento;
	}

    public boolean implementaFiltro() {
        return false;
    }

}
