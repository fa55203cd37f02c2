/*
 * Supplies one shared reader for the external table keyed by
 * EnumTabelasExternas.TabelaQualifAssinante. The instance is built on first request, and its data
 * file is located through SistemaTabelas.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/*
 * A administração da tabela pode alterar o tipo e ordem das colunas.
 * Manter a priori:
 * coluna 1 = Código
 * coluna 2 = Descrição
 * */
public 	class TabelaQualifAssinante extends TabelaExterna	{

	private static TabelaQualifAssinante singleton = null;
	
	public TabelaQualifAssinante() throws ExcecaoLeituraTabelaExterna {
		super();
	}
	
	/**
	 * Creation is synchronized and lazy. A constructor failure leaves singleton null, so a later
	 * call retries instead of keeping a broken instance.
	 */
	public static synchronized TabelaQualifAssinante obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna	{
		if (singleton==null)	{
			singleton = new TabelaQualifAssinante();
		}
		return singleton;
	}
	
	public String getNomeRecursoDataSource() {
		// Fetches the table descriptor that matches the inherited package and table codes, then
		// returns that descriptor's file path.
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_QUALIF_ASSINANTE";
	}
	
    public boolean implementaFiltro() {
        return false;
    }

	
	@Override
	protected EnumTabelasExternas getEnumTabela()	{
		return EnumTabelasExternas.TabelaQualifAssinante;
	}


}
