/*
 * Keeps one shared, lazily built instance of the S500 rules table, which pairs with the S500
 * register table. getSingleton creates it on first request, and the constructor runs inicializar.
 * inicializar parametrizes the base class, takes the S500 rules DAO and looks up the descriptor in
 * the year-specific dynamic package. When a descriptor is found, it fills the table from that
 * descriptor's path. The base class draws the register items from the S500 table through
 * getItensTabelaNaoRegras. recarregar empties the data and installs a fresh instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaS500Regras extends TabelaExternaDinamicaRegras {

    // instancia local no padrão singleton
    private static TabelaDinamicaS500Regras singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamicaRegras
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaS500Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // Synchronized, so the load runs once even with concurrent first callers. A failed
        // construction leaves the field null for a later retry.
        if (singleton == null) {
            singleton = new TabelaDinamicaS500Regras();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaS500Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaS500Regras());
        // The package name is the dynamic package code, an underscore and the package year; the
        // table code comes from getEnumTabela.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // A null descriptor skips both setting the target and filling the table.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The data is emptied first. Callers that kept the old object are not switched to the new
        // one.
        esvaziarTabela();
        singleton = new TabelaDinamicaS500Regras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_S500_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

        // Returns the S500 register table's items to the base class. The first such call builds
        // and loads that table, so its load exceptions propagate from here.
        return TabelaDinamicaS500.getSingleton().getListaItens();
    }

    @Override
    protected boolean usarInicioMesParaAnual() {
        return true;
    }
}
