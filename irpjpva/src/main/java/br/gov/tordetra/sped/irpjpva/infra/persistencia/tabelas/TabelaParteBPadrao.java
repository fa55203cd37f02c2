/*
 * Holds the single shared TabelaExterna for the TABELA_PARTEB_PADRAO table, built lazily from the
 * DAO that PersistenciaPVA's table factory provides. Besides the package and table codes, resource
 * path and message key, which all come from one enum constant, it adds "tributo" to the names of
 * extra fields that the superclass reports.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.util.List;

/**
 * Esta classe implementa um Singleton pois representa o conteudo total de uma tabela externa.
 *
 */
public class TabelaParteBPadrao extends TabelaExterna {
    private static TabelaParteBPadrao singleton;
    /**
     * Synchronized lazy creation; if the constructor throws ExcecaoLeituraTabelaExterna, nothing
     * is stored and the next call attempts construction again.
     */
    public static synchronized TabelaParteBPadrao getSingleton() throws ExcecaoLeituraTabelaExterna{
        if(singleton == null){
            singleton = new TabelaParteBPadrao();
        }
        return singleton;
    }

    private TabelaParteBPadrao() throws ExcecaoLeituraTabelaExterna{
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoParteBPadrao());
    }

    @Override
    public String getNomeRecursoDataSource() {
        Tabela t = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(t);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_PARTEB_PADRAO";
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_PARTEB_PADRAO;
    }
    
    @Override
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_PARTEB_PADRAO.getPacote().getCod();
    }

    @Override
    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_PARTEB_PADRAO.getCod();
    }

    @Override
    public List<String> getNomesOutrosCampos() {
        // Takes the superclass's list, appends "tributo" to the end of that same list and returns
        // it, so the extra name always follows the inherited ones.
        List<String> aux = super.getNomesOutrosCampos();
        aux.add("tributo");
        return aux;
    }
}
