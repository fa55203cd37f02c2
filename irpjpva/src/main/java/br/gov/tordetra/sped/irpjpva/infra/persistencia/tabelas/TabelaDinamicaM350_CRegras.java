/*
 * Provides one shared, lazily built instance of the M350 C rules table. The table is filled
 * through its own DAO from the current year's dynamic package, and its non-rules data is taken
 * from the items of TabelaDinamicaM350_C. The private constructor runs inicializar, and recarregar
 * empties the current instance and stores a freshly constructed replacement.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaM350_CRegras extends TabelaExternaDinamicaRegras {

    /**
     * Set by the first getSingleton call and replaced on each recarregar.
     */
    private static TabelaDinamicaM350_CRegras singleton;

    public static synchronized TabelaDinamicaM350_CRegras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaM350_CRegras();
        }
        return singleton;
    }

    private TabelaDinamicaM350_CRegras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_CRegras());
        // The lookup key joins the DINAMICO package code and the package year with an underscore.
        // A missing table leaves the target unset and nothing filled, though the DAO is already
        // attached.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Any caller holding the previous object keeps the emptied copy; only new getSingleton
        // calls see this one.
        singleton = new TabelaDinamicaM350_CRegras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_M350_C_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // Calling this can trigger construction and loading of the TabelaDinamicaM350_C singleton
        // if it does not exist yet.
        return TabelaDinamicaM350_C.getSingleton().getListaItens();
    }

}
