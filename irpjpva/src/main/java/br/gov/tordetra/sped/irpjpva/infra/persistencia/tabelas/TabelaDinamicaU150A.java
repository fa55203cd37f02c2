/*
 * Holds the shared balance-record table loaded from the U150A dynamic-package table, through a
 * lazily built singleton whose constructor runs inicializar. inicializar parametrizes, binds the
 * U150A DAO, and fills the table from its path when the package lookup finds it. recarregar
 * rebuilds this table and then reloads TabelaDinamicaU100AU150A as well.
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

public class TabelaDinamicaU150A extends TabelaExternaDinamicaRegistroBalanco {

    private static TabelaDinamicaU150A singleton;

    /**
     * Synchronized; a constructor failure leaves the field null for a retry.
     */
    public static synchronized TabelaDinamicaU150A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaU150A();
        }
        return singleton;
    }

    private TabelaDinamicaU150A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);

        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150A());

        // A null lookup is not an error: the DAO stays bound and nothing is filled.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

    }

    /**
     * This singleton is replaced before the combined table reloads, so a failure here skips that
     * reload. If the combined table was never built, getSingleton builds it and recarregar then
     * builds it a second time.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        singleton = new TabelaDinamicaU150A();
        
        TabelaDinamicaU100AU150A.getSingleton().recarregar();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_U150A;
    }

    /**
     * Returns a fresh six-name list on each call, in a fixed order.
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
