/*
 * Lazily built single instance of the external table for TABELA_FORMA_TRIBUTACAO. It uses the DAO
 * from getDaoFormaTributacao and locates its data file through SistemaTabelas by the enum's
 * package and table codes. Unlike the other tables here, it clears the inherited ordenar flag
 * after construction.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaFormaTributacao extends TabelaExterna {

    private static TabelaFormaTributacao singleton;

    /**
     * Synchronized lazy creation. An exception from the constructor propagates and leaves no
     * stored instance.
     */
    public static synchronized TabelaFormaTributacao getSingleton() throws ExcecaoLeituraTabelaExterna,
                                                                             ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaFormaTributacao();
        }
        return singleton;
    }

    private TabelaFormaTributacao() throws ExcecaoLeituraTabelaExterna,
                                                ExcecaoAcessoPersistencia {

        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoFormaTributacao());

        // Set after super returns, so it overrides whatever value the TabelaExterna constructor
        // left in ordenar.
        ordenar = false;
    }

    /**
     * Looks up the Tabela for this table's package and table codes and returns the path
     * SistemaTabelas gives for it.
     */
    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_FORMA_TRIBUTACAO";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_FORMA_TRIBUTACAO;
    }

    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_FORMA_TRIBUTACAO.getPacote().getCod();
    }

    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_FORMA_TRIBUTACAO.getCod();
    }
}
