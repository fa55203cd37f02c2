/*
 * Keeps one shared, lazily built instance of the T120 rules table, which pairs with the T120
 * register table. getSingleton creates it on first request, and the constructor runs inicializar.
 * inicializar parametrizes the base class, takes the T120 rules DAO and looks up the descriptor in
 * the year-specific dynamic package. When a descriptor is found, it fills the table from that
 * descriptor's path. The base class reads the T120 register items through getItensTabelaNaoRegras.
 * recarregar empties the data and installs a fresh instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaT120Regras extends TabelaExternaDinamicaRegras {

    // instancia local no padrão singleton
    private static TabelaDinamicaT120Regras singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamicaRegras
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaT120Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // Synchronized, so only one caller performs the load. A failed construction leaves the
        // field null for a retry.
        if (singleton == null) {
            singleton = new TabelaDinamicaT120Regras();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaT120Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaT120Regras());
        // The package key is the dynamic package code, an underscore and the package year; the
        // table code comes from getEnumTabela.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // With no descriptor for this package and code, nothing is set or loaded.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The data is emptied before the new instance loads; old references are not redirected.
        esvaziarTabela();
        singleton = new TabelaDinamicaT120Regras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_T120_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

        // Supplies the T120 register table's items to the base class. The first call builds and
        // loads that table, so its load exceptions surface here.
        return TabelaDinamicaT120.getSingleton().getListaItens();
    }
}
