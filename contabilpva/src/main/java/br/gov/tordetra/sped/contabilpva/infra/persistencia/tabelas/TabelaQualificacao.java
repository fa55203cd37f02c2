/*
 * Holds one shared reader for the table keyed by EnumTabelasExternas.TabelaQualificacao. It also
 * rebuilds the list and the code map of entries that are valid on the configured date. The rebuild
 * walks the per-code item lists in the inherited hashMapTabelaExterna and keeps each item whose
 * start/end window contains dataValidaDosCodigos. It then sorts the kept items by the inherited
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

/*
 * A administração da tabela pode alterar o tipo e ordem das colunas.
 * Manter a priori:
 * coluna 1 = código
 * coluna 2 = descrição da qualificação
 * */

public class TabelaQualificacao extends TabelaExterna	{

	private static TabelaQualificacao singleton = null;
	
	/**
	 * Synchronized lazy creation: a failing constructor leaves singleton null, so the next call
	 * tries again.
	 */
	public static synchronized TabelaQualificacao obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna	{
		if (singleton==null) {
			singleton = new TabelaQualificacao();
		}
		return singleton;
	}
	
	public TabelaQualificacao() throws ExcecaoLeituraTabelaExterna	{
		super();
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_ASSINANTE";
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela()	{
		return EnumTabelasExternas.TabelaQualificacao;
	}

    public boolean implementaFiltro() {
        return false;
    }
    
    /**
     * New collections are assigned rather than cleared, so a list or map fetched before this call
     * keeps its old contents. The map is keyed by code: when two valid items share a code, the one
     * reached last replaces the other in the map, while the list keeps both.
     */
    protected void carregarItensValidosComADataConfigurada() {
        //reiniciar as colecoes
        itensValidosComADataConfigurada = new ArrayList<IItemDataSourceComValidade>();
        mapItensValidosComADataConfigurada = new HashMap<String,IItemDataSourceComValidade>();
        //Passar ITENS
        for (String codigo : hashMapTabelaExterna.keySet()) {
            // Each code maps to a list, so one code can carry several versions with different
            // validity windows.
            List<IItemDataSourceComValidade> listaItensDoCodigo = (List<IItemDataSourceComValidade>) hashMapTabelaExterna.get(codigo);
            for (IItemDataSourceComValidade itemTabelaExterna : listaItensDoCodigo) {
                // A null reference date turns the date check off, so every item is kept.
                if (dataValidaDosCodigos==null){
                    //nao verificou se é valido, entao é
                    itensValidosComADataConfigurada.add(itemTabelaExterna);
                    mapItensValidosComADataConfigurada.put(itemTabelaExterna.getCodigo(),itemTabelaExterna);
                }else{
                    Date dataIniItemTabela = itemTabelaExterna.getDtIni();
                    Date dataFinItemTabela = itemTabelaExterna.getDtFin();
                    // Both bounds are inclusive, because every test uses !after. With reference
                    // date D: an item starting on D with no end passes the second test. An item
                    // starting after D with no end fails all four tests and is dropped. An item
                    // with no start that ends on D passes the third test. The second test runs
                    // only with a non-null dtIni, because the first test already took the case
                    // where both dates are null.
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
