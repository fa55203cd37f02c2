/*
 * Keeps one lazily created, shared TabelaExterna instance for the TABELA_NATUREZA_SUBCONTA table,
 * handing the superclass the DAO that PersistenciaPVA's table DAO factory supplies for it. Callers
 * reach it only through getSingleton, and the package code, table code and data-source path it
 * reports all derive from that one enum constant, with the path resolved through SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaNaturezaSubconta extends TabelaExterna {
    private static TabelaNaturezaSubconta singleton;

    /**
     * Synchronized so concurrent first calls create only one instance; if the constructor throws,
     * the field stays null and the next call tries again.
     */
    public static synchronized TabelaNaturezaSubconta getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaNaturezaSubconta();
        }
        return singleton;
    }

    private TabelaNaturezaSubconta() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(  PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoNaturezaSubconta());
    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_VALORES_VALIDOS_INVALIDO";
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_NATUREZA_SUBCONTA;
    }

    @Override
    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_NATUREZA_SUBCONTA.getPacote().getCod();
    }

    @Override
    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_NATUREZA_SUBCONTA.getCod();
    }
}
