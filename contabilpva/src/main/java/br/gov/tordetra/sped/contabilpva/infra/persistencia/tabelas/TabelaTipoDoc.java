/*
 * Shared reader for the document type table keyed by EnumTabelasExternas.TabelaTipoDoc, created on
 * first request. It also recomputes which entries are valid on the configured date: it scans each
 * code's item list in the inherited hashMapTabelaExterna, keeps items whose validity window
 * contains dataValidaDosCodigos, fills both a list and a code map, and finally sorts by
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
 * coluna 2 = descrição do documento
 * */

public class TabelaTipoDoc extends TabelaExterna	{

	private static TabelaTipoDoc singleton = null;
	
	/**
	 * Lazy creation runs under the class lock. When the constructor throws, singleton remains null
	 * and a later call retries.
	 */
	public static synchronized TabelaTipoDoc obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna	{
		if (singleton==null) {
			singleton = new TabelaTipoDoc();
		}
		return singleton;
	}
	
	public TabelaTipoDoc() throws ExcecaoLeituraTabelaExterna	{
		super();
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_TIPO_DOC";
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela()	{
		return EnumTabelasExternas.TabelaTipoDoc;
	}

    public boolean implementaFiltro() {
        return false;
    }
    
    /**
     * Each run replaces the inherited collections with new ones, so references obtained earlier
     * still point to the previous results. Items sharing a code all stay in the list, but only the
     * last one reached remains in the map.
     */
    protected void carregarItensValidosComADataConfigurada() {
        //reiniciar as colecoes
        itensValidosComADataConfigurada = new ArrayList<IItemDataSourceComValidade>();
        mapItensValidosComADataConfigurada = new HashMap<String,IItemDataSourceComValidade>();
        //Passar ITENS
        for (String codigo : hashMapTabelaExterna.keySet()) {
            // The value stored per code is a list, so one code can hold several dated entries.
            List<IItemDataSourceComValidade> listaItensDoCodigo = (List<IItemDataSourceComValidade>) hashMapTabelaExterna.get(codigo);
            for (IItemDataSourceComValidade itemTabelaExterna : listaItensDoCodigo) {
                // Without a reference date no filtering is done, and every item is accepted.
                if (dataValidaDosCodigos==null){
                    //nao verificou se é valido, entao é
                    itensValidosComADataConfigurada.add(itemTabelaExterna);
                    mapItensValidosComADataConfigurada.put(itemTabelaExterna.getCodigo(),itemTabelaExterna);
                }else{
                    Date dataIniItemTabela = itemTabelaExterna.getDtIni();
                    Date dataFinItemTabela = itemTabelaExterna.getDtFin();
                    // The tests are inclusive at both ends because they use !after. For reference
                    // date D: start before D and no end passes the second test. Start after D
                    // fails every test. No start and end on D passes the third test. Start and end
                    // both around D passes the fourth. The second test only sees a non-null dtIni,
                    // because the both-null case is taken first.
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
