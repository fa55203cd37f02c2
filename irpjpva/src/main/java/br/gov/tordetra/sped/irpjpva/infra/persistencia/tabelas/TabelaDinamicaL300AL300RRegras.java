/*
 * Holds the rule entries for the combined L300A/L300R table as one shared instance, read from the
 * L300A-rules and L300R-rules files of the year's dynamic package. Construction performs both
 * loads, so the first getSingleton call does the reading. The items these rules work against come
 * from the TabelaDinamicaL300AL300R singleton, which is built and loaded on demand if it does not
 * exist yet. Reloading empties this instance and makes a freshly loaded one the shared reference.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaL300AL300RRegras extends TabelaExternaDinamicaRegrasCodigoString {

    private static TabelaDinamicaL300AL300RRegras singleton;

    public static synchronized TabelaDinamicaL300AL300RRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaDinamicaL300AL300RRegras();
        }
        return singleton;
    }

    private TabelaDinamicaL300AL300RRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.parametrizar(parametros);

        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300AL300RRegras());

        Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabelaL300ARegras().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

        // The target is moved to the L300R rules table before its file is read, so when both
        // tables exist the target ends on L300R. A table absent from the package is skipped.
        tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabelaL300RRegras()
                .getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.esvaziarTabela();
        singleton = new TabelaDinamicaL300AL300RRegras();
    }

    protected EnumTabelasExternas getEnumTabelaL300ARegras() {
        return EnumTabelasExternas.TABELA_DINAMICA_L300A_REGRAS;
    }

    protected EnumTabelasExternas getEnumTabelaL300RRegras() {
        return EnumTabelasExternas.TABELA_DINAMICA_L300R_REGRAS;
    }

    /**
     * Reloading this rules table does not reload TabelaDinamicaL300AL300R; the items returned are
     * whatever that singleton holds at the time of the call.
     */
    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaL300AL300R.getSingleton().getListaItens();
    }

}
