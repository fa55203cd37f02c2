/*
 * Holds the shared balance-record table loaded from the U150C dynamic-package table. getSingleton
 * builds it on first use, and the constructor runs inicializar: parametrize, bind the U150C DAO,
 * then fill from the table path when the lookup succeeds. recarregar replaces this singleton and
 * afterwards reloads TabelaDinamicaU100CU150C.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaU150C extends TabelaExternaDinamicaRegistroBalanco {

    private static TabelaDinamicaU150C singleton;

    /**
     * Synchronized lazy creation; if construction throws, the field stays null and the next call
     * retries.
     */
    public static synchronized TabelaDinamicaU150C getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaU150C();
        }
        return singleton;
    }

    private TabelaDinamicaU150C() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);

        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150C());

        // The key is the DINAMICO code plus "_" plus getAnoPacote(). A missing table is skipped
        // silently, leaving the DAO bound.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

    }

    /**
     * This table is rebuilt first; a constructor failure stops before the combined table reloads.
     * If TabelaDinamicaU100CU150C did not exist yet, it is built by getSingleton and then built
     * again by recarregar.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        singleton = new TabelaDinamicaU150C();
        
        TabelaDinamicaU100CU150C.getSingleton().recarregar();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_U150C;
    }

    /**
     * Returns a new six-name list on every call, in this order.
     */
    public List<String> getNomesOutrosCampos() {
        List<String> campos = new ArrayList<String>();
        campos.add("tipo");
        campos.add("cod_cta_sup");
        campos.add("nivel");
        campos.add("cod_nat");
        campos.add("utilizacao");
        campos.add("ordem");

        return campos;
    }
}
