/*
 * Keeps one shared, lazily built instance of the M350R rules table and gives the items of
 * TabelaDinamicaM350R as the non-rules data for those rules. The constructor runs inicializar.
 * That call sets parameters, attaches the DAO for this table and fills the table from the dynamic
 * package of the current package year. recarregar empties the current instance and assigns a newly
 * built one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaM350RRegras extends TabelaExternaDinamicaRegras {

    /**
     * Holds the one instance that getSingleton returns; recarregar replaces it.
     */
    private static TabelaDinamicaM350RRegras singleton;

    public static synchronized TabelaDinamicaM350RRegras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaM350RRegras();
        }
        return singleton;
    }

    private TabelaDinamicaM350RRegras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350RRegras());
        // The package code is the DINAMICO code, an underscore and getAnoPacote(), so a year of
        // 2016 gives that code followed by _2016. If the package has no table of this type, tabela
        // is null and only the DAO is set.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Only later getSingleton calls see this replacement; any caller still holding the old
        // instance keeps the one emptied just above.
        singleton = new TabelaDinamicaM350RRegras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_M350_R_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // On first use this can also build and load the TabelaDinamicaM350R singleton.
        return TabelaDinamicaM350R.getSingleton().getListaItens();
    }

}
