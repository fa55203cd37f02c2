package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/*
 * A administração da tabela pode alterar o tipo e ordem das colunas.
 * Manter a priori:
 * coluna 1 = Código da UF
 * coluna 2 = Sigla do Estado
 * coluna 3 = Nome do Estado
 * */

public class TabelaUfSiglaCodigo extends TabelaExterna	{

	/**
	 * Lazily created single instance of the state table keyed for code lookups.
	 */
	private static TabelaUfSiglaCodigo singleton = null;
	
	/**
	 * Synchronized lazy creation; a failed load leaves singleton null and propagates.
	 */
	public static synchronized TabelaUfSiglaCodigo obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna	{
		if (singleton==null) {
			singleton = new TabelaUfSiglaCodigo();
		}
		return singleton;
	}
	
	public TabelaUfSiglaCodigo() throws ExcecaoLeituraTabelaExterna	{
		super();
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	/**
	 * Shares its message code with TabelaUfSiglaNome.
	 */
	public String getCodigoMensagem() {
		return "MSG_TABELA_UF";
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela()	{
		return EnumTabelasExternas.TabelaUfSiglaCodigo;
	}

    /**
     * No filtering for this table.
     */
    public boolean implementaFiltro() {
        return false;
    }

}
