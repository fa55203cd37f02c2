/*
 * Single shared handle on the external table identified by TABELA_FORMA_DOACAO, built lazily on
 * first request and bound to the DAO returned by getDaoFormaDoacao. Package and table codes both
 * come from that enum constant, and together they locate the table's data file through
 * SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaFormaDoacao extends TabelaExterna {

    private static TabelaFormaDoacao singleton;

    /**
     * Exceptions from the constructor reach the caller unchanged. No instance is stored in that
     * case, so a later call builds it anew.
     */
    public static synchronized TabelaFormaDoacao getSingleton() throws ExcecaoLeituraTabelaExterna,
                                                                             ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaFormaDoacao();
        }
        return singleton;
    }

    private TabelaFormaDoacao() throws ExcecaoLeituraTabelaExterna,
                                                ExcecaoAcessoPersistencia {

        // The DAO is fixed here for the life of the instance, since this class calls no setter for
        // it.
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoFormaDoacao());

    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_FORMA_DOACAO";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_FORMA_DOACAO;
    }

    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_FORMA_DOACAO.getPacote().getCod();
    }

    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_FORMA_DOACAO.getCod();
    }
}
