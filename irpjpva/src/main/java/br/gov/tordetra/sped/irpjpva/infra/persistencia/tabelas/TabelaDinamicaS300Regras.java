/*
 * Keeps one shared, lazily built instance of the S300 rules table, which pairs with the S300
 * register table. getSingleton creates it on first request, and the constructor runs inicializar.
 * inicializar parametrizes the base class, takes the S300 rules DAO from the persistence factory
 * and looks up the descriptor in the year-specific dynamic package. When a descriptor is found, it
 * fills the table from that descriptor's path. The base class obtains the matching register items
 * through getItensTabelaNaoRegras. recarregar clears the data and swaps in a fresh instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaS300Regras extends TabelaExternaDinamicaRegras {

    // instancia local no padrão singleton
    private static TabelaDinamicaS300Regras singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamicaRegras
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaS300Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // Because the method is synchronized, concurrent first callers load the table only once. A
        // constructor exception leaves the field null, so a later call retries.
        if (singleton == null) {
            singleton = new TabelaDinamicaS300Regras();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaS300Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaS300Regras());
        // The package key is the dynamic package code plus "_" plus the package year, and the
        // table code comes from getEnumTabela.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // With no descriptor, no target is set and nothing is loaded; the instance is still
        // created.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The current data is emptied first; references to the old object held elsewhere are not
        // redirected to the new instance.
        esvaziarTabela();
        singleton = new TabelaDinamicaS300Regras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_S300_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

        // Hands the base class the item list of the S300 register table. If that singleton does
        // not exist yet, this call builds it and loads its table first, so a load error there
        // surfaces here.
        return TabelaDinamicaS300.getSingleton().getListaItens();
    }

    @Override
    protected boolean usarInicioMesParaAnual() {
        return true;
    }
}
