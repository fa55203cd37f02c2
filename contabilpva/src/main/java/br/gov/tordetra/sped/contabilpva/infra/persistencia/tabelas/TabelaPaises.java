package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/*
 * A administração da tabela pode alterar o tipo e ordem das colunas.
 * Manter a priori:
 * coluna 1 = código (sigla) do país
 * coluna 2 = nome do país
 * */
public class TabelaPaises extends TabelaExterna	{

	/**
	 * Stays null until the first successful call to obterUnicaInstancia.
	 */
	private static TabelaPaises singleton = null;
	
	/**
	 * Synchronized lazy creation; a failed constructor leaves singleton null, so a later call
	 * tries loading again.
	 */
	public static synchronized TabelaPaises obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna	{
		if (singleton==null)	{
			singleton = new TabelaPaises();
		}
		return singleton;
	}
	
	public TabelaPaises() throws ExcecaoLeituraTabelaExterna	{
		super();
	}
	
	/**
	 * Path comes from the table registry using this table's package and table codes.
	 */
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_PAISES";
	}
	
	/**
	 * Enum constant that selects which external table the base class loads.
	 */
	@Override
	protected EnumTabelasExternas getEnumTabela()	{
		return EnumTabelasExternas.TabelaPaises;
	}

    /**
     * No filtering for the country table.
     */
    public boolean implementaFiltro() {
        return false;
    }

}
