/*
 * Loads the Y681 rules table of the dynamic package and keeps it as a lazily built singleton.
 * Construction sets the parameters and DAO, looks up the table by package name and the rules code,
 * and fills it from that table's path when the lookup succeeds. getItensTabelaNaoRegras hands back
 * the items of the TabelaDinamicaY681 singleton, so that table is built and loaded the first time
 * the rules need it.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaY681Regras extends TabelaExternaDinamicaRegras {

    private static TabelaDinamicaY681Regras singleton;

    /**
     * Synchronized lazy creation. If the constructor throws, the field stays null and the next
     * call tries again.
     */
    public static synchronized TabelaDinamicaY681Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (TabelaDinamicaY681Regras.singleton == null) {
            TabelaDinamicaY681Regras.singleton = new TabelaDinamicaY681Regras();
        }
        return TabelaDinamicaY681Regras.singleton;
    }

    private TabelaDinamicaY681Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaY681Regras());
        final Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(),
                getEnumTabela().getCod());
        // A table missing from the package is skipped without error, which leaves this instance
        // empty.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // The replacement repeats inicializar. References taken earlier still point to the emptied
        // instance.
        esvaziarTabela();
        TabelaDinamicaY681Regras.singleton = new TabelaDinamicaY681Regras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_Y681_REGRAS;
    }

    /**
     * Reaches Y681 through getSingleton on each call, so it follows reloads, and its loading
     * errors pass through.
     */
    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaY681.getSingleton().getListaItens();
    }

}
