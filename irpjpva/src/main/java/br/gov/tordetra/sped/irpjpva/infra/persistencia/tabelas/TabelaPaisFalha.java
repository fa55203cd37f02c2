/*
 * Provides a single shared TabelaExterna for the TABELA_PAIS_FALHA table, created on first request
 * from the DAO that PersistenciaPVA's table factory yields. Right after the superclass has been
 * given that DAO, the constructor calls ordenarItens with column index 1. The remaining methods
 * report the message key and the codes and resource path taken from the same enum constant, the
 * path being looked up through SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaPaisFalha extends TabelaExterna {

    private static TabelaPaisFalha singleton;

    private static final int COLUNA_DESCRICAO = 1;

    /**
     * Only the first successful call builds the table; because construction can throw, the null
     * check repeats on each call until it succeeds.
     */
    public static synchronized TabelaPaisFalha getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaPaisFalha();
        }
        return singleton;
    }

    private TabelaPaisFalha() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoPaisFalha());
        super.ordenarItens(COLUNA_DESCRICAO);
    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_PAIS_FALHA";
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_PAIS_FALHA;
    }

    @Override
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_PAIS_FALHA.getPacote().getCod();
    }

    @Override
    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_PAIS_FALHA.getCod();
    }

}
