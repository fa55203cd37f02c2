/*
 * Offers one shared TabelaExterna, created on first use, for an external table read through the
 * getDaoNatureza DAO of the PVA persistence factory. The enum constant, package code and table
 * code are all taken from TABELA_NATUREZA. getNomeRecursoDataSource looks up the SistemaTabelas
 * descriptor for those codes and returns its path.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaNatureza extends TabelaExterna {

    private static TabelaNatureza singleton;

    public synchronized static TabelaNatureza getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaNatureza();
        }
        return singleton;
    }

    /**
     * Any exception from reaching the PVA persistence singleton or its DAO factory leaves
     * getSingleton's field unset, so the next request retries.
     */
    private TabelaNatureza() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoNatureza());
    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_EXISTE_COD_NAT";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_NATUREZA;
    }

    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_NATUREZA.getPacote().getCod();
    }

    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_NATUREZA.getCod();
    }
}
