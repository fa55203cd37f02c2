/*
 * Keeps one shared, lazily built instance of the S700 rules table, which pairs with the S700
 * register table. getSingleton creates it on first request, and the constructor runs inicializar.
 * inicializar parametrizes the base class, takes the S700 rules DAO from the persistence factory
 * and looks up the descriptor in the year-specific dynamic package. When a descriptor is found, it
 * fills the table from that descriptor's path. getItensTabelaNaoRegras supplies the S700 register
 * items to the base class. recarregar empties the data and installs a fresh instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaS700Regras extends TabelaExternaDinamicaRegras {

    // instancia local no padrão singleton
    private static TabelaDinamicaS700Regras singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamicaRegras
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaS700Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // Synchronized, so concurrent first callers trigger a single load. If construction fails,
        // the field stays null and is retried on the next call.
        if (singleton == null) {
            singleton = new TabelaDinamicaS700Regras();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaS700Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaS700Regras());
        // The package key joins the dynamic package code, an underscore and the package year; the
        // table code comes from getEnumTabela.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // If no descriptor exists for that package and code, nothing is loaded.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The data is emptied first; objects already held elsewhere are not replaced.
        esvaziarTabela();
        singleton = new TabelaDinamicaS700Regras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_S700_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

        // Gives the base class the S700 register table's items. If that table has not been
        // requested yet, this call builds and loads it first, and its load errors propagate here.
        return TabelaDinamicaS700.getSingleton().getListaItens();
    }

    @Override
    protected boolean usarInicioMesParaAnual() {
        return true;
    }
}
