/*
 * Supplies one shared reader for the table keyed by EnumTabelasExternas.TabelaSituacao. It is
 * built on first use, and its file path is resolved through SistemaTabelas.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class TabelaSituacao extends TabelaExterna	{

	private static TabelaSituacao singleton = null;
	
	/**
	 * Synchronized so that only one instance is created. A failed construction stores nothing, and
	 * a later call tries again.
	 */
	public static synchronized TabelaSituacao obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna {
		if (singleton==null) {
			singleton = new TabelaSituacao();
		}
		return singleton;
	}
	
	public TabelaSituacao() throws ExcecaoLeituraTabelaExterna	{
		super();
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_SITUACAO";
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela()	{
		return EnumTabelasExternas.TabelaSituacao;
	}

    public boolean implementaFiltro() {
        return false;
    }


}
