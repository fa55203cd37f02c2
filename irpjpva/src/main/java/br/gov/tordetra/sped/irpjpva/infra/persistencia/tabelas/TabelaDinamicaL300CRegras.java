/*
 * Holds the rule entries for the L300C dynamic table as a lazily created shared instance, loaded
 * at construction from the L300C-rules file of the year's dynamic package. The items the rules
 * apply to are fetched on each request from the TabelaDinamicaL300C singleton, which that lookup
 * creates and loads if needed. recarregar empties this instance and makes a freshly loaded one the
 * shared reference.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaL300CRegras extends TabelaExternaDinamicaRegrasCodigoString {

    private static TabelaDinamicaL300CRegras singleton;

    /**
     * Synchronized so that concurrent first calls construct and load the table only once.
     */
    public static synchronized TabelaDinamicaL300CRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaDinamicaL300CRegras();
        }
        return singleton;
    }

    private TabelaDinamicaL300CRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.parametrizar(parametros);

        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300CRegras());

        Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.esvaziarTabela();
        singleton = new TabelaDinamicaL300CRegras();
    }
    
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_L300C_REGRAS;
    }

    /**
     * Reloading TabelaDinamicaL300C alone is enough for this method to return the new rows, since
     * it asks the current singleton each time.
     */
    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaL300C.getSingleton().getListaItens();
    }

}
