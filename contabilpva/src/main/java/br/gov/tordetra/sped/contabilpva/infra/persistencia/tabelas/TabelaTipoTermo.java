/*
 * Shared reader for the term type table keyed by EnumTabelasExternas.TabelaTipoTermo, built on
 * first request. It also rebuilds the entries valid on the configured date: it walks each code's
 * items in the inherited hashMapTabelaExterna, keeps those whose start/end window contains
 * dataValidaDosCodigos, records them in a list and a code-keyed map, and then sorts them by
 * colunaOrdenar.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TabelaTipoTermo extends TabelaExterna	{

	private static TabelaTipoTermo singleton = null;
	
	/**
	 * Synchronized lazy creation; if the constructor throws, nothing is cached and the next call
	 * retries.
	 */
	public static synchronized TabelaTipoTermo obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna	{
		if (singleton==null) {
			singleton = new TabelaTipoTermo();
		}
		return singleton;
	}
	
	public TabelaTipoTermo() throws ExcecaoLeituraTabelaExterna	{
		super();
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_TIPO_TERMO";
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela()	{
		return EnumTabelasExternas.TabelaTipoTermo;
	}

    public boolean implementaFiltro() {
        return false;
    }
    
    /**
     * The collections are replaced, not cleared, so callers holding the old list or map keep stale
     * contents. For duplicate codes the list keeps every valid item, while the map keeps only the
     * last one iterated.
     */
    protected void carregarItensValidosComADataConfigurada() {
        //reiniciar as colecoes
        itensValidosComADataConfigurada = new ArrayList<IItemDataSourceComValidade>();
        mapItensValidosComADataConfigurada = new HashMap<String,IItemDataSourceComValidade>();
        //Passar ITENS
        for (String codigo : hashMapTabelaExterna.keySet()) {
            // One code can map to several items, each with its own validity window.
            List<IItemDataSourceComValidade> listaItensDoCodigo = (List<IItemDataSourceComValidade>) hashMapTabelaExterna.get(codigo);
            for (IItemDataSourceComValidade itemTabelaExterna : listaItensDoCodigo) {
                // A null reference date means no check is made, and every item is included.
                if (dataValidaDosCodigos==null){
                    //nao verificou se é valido, entao é
                    itensValidosComADataConfigurada.add(itemTabelaExterna);
                    mapItensValidosComADataConfigurada.put(itemTabelaExterna.getCodigo(),itemTabelaExterna);
                }else{
                    Date dataIniItemTabela = itemTabelaExterna.getDtIni();
                    Date dataFinItemTabela = itemTabelaExterna.getDtFin();
                    // Comparisons are inclusive, because they use !after. With reference date D:
                    // no dates at all passes the first test. A start on or before D with no end
                    // passes the second. No start with an end on or after D passes the third. Both
                    // dates spanning D pass the fourth. A start after D passes none of them.
                    if (dataIniItemTabela==null&&dataFinItemTabela==null){
                        // entao este item da tabela vigora por tempo eterno :)
                        itensValidosComADataConfigurada.add(itemTabelaExterna);
                        mapItensValidosComADataConfigurada.put(itemTabelaExterna.getCodigo(),itemTabelaExterna);
                    }else if (dataFinItemTabela==null&&!dataIniItemTabela.after(dataValidaDosCodigos)){
                        //entao eu so testo a primeira data
                        itensValidosComADataConfigurada.add(itemTabelaExterna);
                        mapItensValidosComADataConfigurada.put(itemTabelaExterna.getCodigo(),itemTabelaExterna);
                    }else if (dataIniItemTabela==null&&!dataValidaDosCodigos.after(dataFinItemTabela)){
                        //entao eu so testo a segunda data
                        itensValidosComADataConfigurada.add(itemTabelaExterna);
                        mapItensValidosComADataConfigurada.put(itemTabelaExterna.getCodigo(),itemTabelaExterna);
                    }else if (dataIniItemTabela!=null&&(!dataIniItemTabela.after(dataValidaDosCodigos))&&(!dataValidaDosCodigos.after(dataFinItemTabela))){
                        //entao eu testo as duas datas
                        itensValidosComADataConfigurada.add(itemTabelaExterna);
                        mapItensValidosComADataConfigurada.put(itemTabelaExterna.getCodigo(),itemTabelaExterna);
                    }
                }
            }
        }
        //ordenar os itens
        ordenarItens(this.colunaOrdenar);
    }

}
