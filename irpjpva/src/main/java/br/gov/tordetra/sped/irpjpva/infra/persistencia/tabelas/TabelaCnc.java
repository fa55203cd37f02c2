/*
 * Provides the CNC table as one shared TabelaExterna backed by the DAO from the PersistenciaPVA
 * factory. Its message code, enum constant, and package and table codes all point to TABELA_CNC,
 * and the data source path is resolved from those codes.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaCnc extends TabelaExterna {

    private static TabelaCnc singleton;

    /**
     * Lazy creation under a class lock. If the constructor throws, the null field means the next
     * call builds the instance again.
     */
    public static synchronized TabelaCnc getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaCnc();
        }
        return singleton;
    }

    private TabelaCnc() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoCnc());
    }

    /**
     * The path lookup depends on getCodigoPacote and getCodigoTabela naming the same table as
     * getEnumTabela.
     */
    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_CNC";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_CNC;
    }

    /**
     * Both code getters name the enum constant directly, so renaming or replacing the table means
     * updating each method.
     */
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_CNC.getPacote().getCod();
    }

    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_CNC.getCod();
    }
}
