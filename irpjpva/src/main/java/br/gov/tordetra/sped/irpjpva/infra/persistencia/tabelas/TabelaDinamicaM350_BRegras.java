/*
 * Keeps one shared, lazily built instance of the rules table for M350 B. The rules are loaded
 * through their own DAO from the current year's dynamic package and use the items of
 * TabelaDinamicaM350_B as their non-rules data. Creating the instance runs inicializar at once,
 * and recarregar first empties the instance, then puts a new one in its place.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaM350_BRegras extends TabelaExternaDinamicaRegras {

    /**
     * The one instance, set on the first getSingleton call and replaced on each recarregar.
     */
    private static TabelaDinamicaM350_BRegras singleton;

    public static synchronized TabelaDinamicaM350_BRegras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaM350_BRegras();
        }
        return singleton;
    }

    private TabelaDinamicaM350_BRegras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaM350_BRegras());
        // The package code comes from the DINAMICO code, an underscore and the package year. If
        // the table is absent there, the DAO is set but setTabelaAlvo and filling are skipped.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // A new object replaces the emptied one, so holders of the old reference do not see the
        // reload.
        singleton = new TabelaDinamicaM350_BRegras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_M350_B_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // The first call may construct and load the TabelaDinamicaM350_B singleton.
        return TabelaDinamicaM350_B.getSingleton().getListaItens();
    }

}
