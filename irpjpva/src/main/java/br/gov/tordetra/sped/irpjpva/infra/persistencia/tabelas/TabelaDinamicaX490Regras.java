/*
 * Loads the X490 rules table of the dynamic package and keeps it as a lazily built singleton. The
 * table is found by the DINAMICO code joined with the package year by an underscore, together with
 * the X490 rules code, and it is filled from its path only when the lookup succeeds. The rule
 * items are tied to the base items of TabelaDinamicaX490, and that table is loaded on demand
 * through its own singleton.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaX490Regras extends TabelaExternaDinamicaRegras {

    private static TabelaDinamicaX490Regras singleton;

    /**
     * Synchronized lazy creation. A constructor that throws leaves the field null, so a later call
     * retries.
     */
    public static synchronized TabelaDinamicaX490Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (TabelaDinamicaX490Regras.singleton == null) {
            TabelaDinamicaX490Regras.singleton = new TabelaDinamicaX490Regras();
        }
        return TabelaDinamicaX490Regras.singleton;
    }

    private TabelaDinamicaX490Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaX490Regras());
        final Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(),
                getEnumTabela().getCod());
        // A missing table is not an error here. The instance keeps no target and no rows.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // The replacement reloads from scratch through the constructor. References taken before
        // this call point to the emptied instance.
        TabelaDinamicaX490Regras.singleton = new TabelaDinamicaX490Regras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_X490_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaX490.getSingleton().getListaItens();
    }

}
