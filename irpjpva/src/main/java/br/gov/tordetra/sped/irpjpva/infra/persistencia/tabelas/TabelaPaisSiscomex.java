/*
 * Exposes one shared TabelaExterna for the TABELA_PAIS_SISCOMEX table, built lazily by
 * getSingleton from the DAO that PersistenciaPVA's table factory returns. The constructor gives
 * that DAO to the superclass, then calls ordenarItens with column index 1. The package and table
 * codes both come from the enum constant that getEnumTabela returns, and getNomeRecursoDataSource
 * combines them to look up the table entry and its path through SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaPaisSiscomex extends TabelaExterna {
    private static TabelaPaisSiscomex singleton;
    private static final int COLUNA_DESCRICAO = 1;

    /**
     * Retorna a instancia singleton da tabela.
     * 
     * @return A instancia singleton.
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public static synchronized TabelaPaisSiscomex getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaPaisSiscomex();
        }
        return singleton;
    }

    /**
     * Construtor privado da classe.
     * 
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    private TabelaPaisSiscomex() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoPaisSiscomex()
                );
        // Runs only after the superclass constructor has received the DAO, passing
        // COLUNA_DESCRICAO, which is 1.
        super.ordenarItens(COLUNA_DESCRICAO);
    }

    public String getNomeRecursoDataSource() {
        // The lookup key is the pair of codes below, so changing the enum constant in only one of
        // the getters would make this resolve a different table from the one getEnumTabela names.
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_PAIS_SISCOMEX";
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_PAIS_SISCOMEX;
    }

    @Override
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_PAIS_SISCOMEX.getPacote().getCod();
    }

    @Override
    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_PAIS_SISCOMEX.getCod();
    }
}
