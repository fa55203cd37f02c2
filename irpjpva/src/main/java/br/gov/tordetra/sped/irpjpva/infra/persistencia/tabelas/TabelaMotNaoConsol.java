/*
 * Keeps one shared TabelaExterna for an external table loaded through the getDaoMotNaoConsol DAO
 * of the PVA persistence factory, created on first request. The enum constant, package code and
 * table code are all taken from TABELA_MOT_NAO_CONSOL. The resource path comes from the
 * SistemaTabelas descriptor found by that package and table pair.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaMotNaoConsol extends TabelaExterna {

    private static TabelaMotNaoConsol singleton;

    /**
     * Synchronized so the check and the creation cannot interleave between threads. When
     * construction throws, the field remains null and the following call retries.
     */
    public synchronized static TabelaMotNaoConsol getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaMotNaoConsol();
        }
        return singleton;
    }

    private TabelaMotNaoConsol() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoMotNaoConsol());
    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_MOT_NAO_CONSOL";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_MOT_NAO_CONSOL;
    }

    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_MOT_NAO_CONSOL.getPacote().getCod();
    }

    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_MOT_NAO_CONSOL.getCod();
    }
}
