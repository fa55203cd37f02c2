/*
 * Supplies the one shared TabelaExterna instance for the TABELA_PAIS_ACORDO table, built on the
 * first getSingleton call from the DAO that PersistenciaPVA's table factory returns for it. The
 * constructor passes that DAO to the superclass and then calls ordenarItens with column index 1.
 * The package code, table code and data-source path are all derived from the same enum constant,
 * so getEnumTabela and the code getters agree.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaPaisAcordo extends TabelaExterna {

    private static TabelaPaisAcordo singleton;

    private static final int COLUNA_DESCRICAO = 1;

    /**
     * Lazy, synchronized creation; a failed construction leaves the field null, so a later call
     * retries instead of returning a half-built table.
     */
    public static synchronized TabelaPaisAcordo getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaPaisAcordo();
        }
        return singleton;
    }

    private TabelaPaisAcordo() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoPaisAcordo());
        super.ordenarItens(COLUNA_DESCRICAO);
    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_PAIS_ACORDO";
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_PAIS_ACORDO;
    }

    @Override
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_PAIS_ACORDO.getPacote().getCod();
    }

    @Override
    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_PAIS_ACORDO.getCod();
    }

}
