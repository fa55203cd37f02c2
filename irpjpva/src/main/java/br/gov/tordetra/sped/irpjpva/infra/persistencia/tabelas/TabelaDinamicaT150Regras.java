/*
 * Keeps one shared, lazily built instance of the T150 rules table, which pairs with the T150
 * register table. getSingleton creates it on first request, and the constructor runs inicializar.
 * inicializar parametrizes the base class, takes the T150 rules DAO and looks up the descriptor in
 * the year-specific dynamic package. When a descriptor is found, it fills the table from that
 * descriptor's path. getItensTabelaNaoRegras feeds the T150 register items to the base class.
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

public class TabelaDinamicaT150Regras extends TabelaExternaDinamicaRegras {

    // instancia local no padrão singleton
    private static TabelaDinamicaT150Regras singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamicaRegras
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaT150Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // Synchronized, so concurrent first callers cause one load. A constructor exception leaves
        // the field null for a later retry.
        if (singleton == null) {
            singleton = new TabelaDinamicaT150Regras();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaT150Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaT150Regras());
        // The package key is the dynamic package code, an underscore and the package year, paired
        // with the code from getEnumTabela.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // If the package lacks this table, nothing is set or loaded.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The data is emptied before the new instance loads; objects held elsewhere are not
        // replaced.
        esvaziarTabela();
        singleton = new TabelaDinamicaT150Regras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_T150_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

        // Returns the T150 register table's items to the base class. If that table does not exist
        // yet, this call builds and loads it first, and its load errors propagate here.
        return TabelaDinamicaT150.getSingleton().getListaItens();
    }
}
