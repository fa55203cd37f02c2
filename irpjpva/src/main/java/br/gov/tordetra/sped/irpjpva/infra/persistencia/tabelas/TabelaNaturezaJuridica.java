/*
 * Exposes one external table as a lazily created, shared TabelaExterna backed by the
 * getDaoNaturezaJuridica DAO of the PVA persistence factory. Besides the usual codes, all drawn
 * from TABELA_NATUREZA_JURIDICA, it reports one extra field name, "grupo", through
 * getNomesOutrosCampos. The data source path is found by giving the package and table codes to
 * SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaNaturezaJuridica extends TabelaExterna {

    private static TabelaNaturezaJuridica singleton;

    /**
     * The first successful call stores the instance under the class lock. A failed construction
     * stores nothing, so a later call retries.
     */
    public synchronized static TabelaNaturezaJuridica getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaNaturezaJuridica();
        }
        return singleton;
    }

    private TabelaNaturezaJuridica() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoNaturezaJuridica());
    }

    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

    public String getCodigoMensagem() {
        return "MSG_TABELA_NATUREZA_JURIDICA";
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_NATUREZA_JURIDICA;
    }

    public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_NATUREZA_JURIDICA.getPacote().getCod();
    }

    public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_NATUREZA_JURIDICA.getCod();
    }

    /**
     * Builds a fresh one-element list on each call, so a caller that changes the returned list
     * does not affect later calls.
     */
    @Override
    public List<String> getNomesOutrosCampos() {
        List<String> campos = new ArrayList<String>();
        campos.add("grupo");
        return campos;
    }
    
    
}
