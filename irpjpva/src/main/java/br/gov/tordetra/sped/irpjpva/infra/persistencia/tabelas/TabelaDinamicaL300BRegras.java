/*
 * Holds the rule entries for the L300B dynamic table as a lazily created shared instance, read at
 * construction from the L300B-rules file of the year's dynamic package. As in TabelaDinamicaL300B,
 * the usarAnoEscrituracao hook is overridden to return true. The items the rules are checked
 * against come from the TabelaDinamicaL300B singleton.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaL300BRegras extends TabelaExternaDinamicaRegrasCodigoString {

    private static TabelaDinamicaL300BRegras singleton;

    public static synchronized TabelaDinamicaL300BRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaDinamicaL300BRegras();
        }
        return singleton;
    }

    /**
     * Ignores reg0000 and answers true, the same as TabelaDinamicaL300B, so both tables take the
     * same branch in the base logic.
     */
    @Override
    protected boolean usarAnoEscrituracao(Registro reg0000) {
        return true;
    }

    private TabelaDinamicaL300BRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.parametrizar(parametros);

        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300BRegras());

        Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    /**
     * Reloading replaces only this rules instance; TabelaDinamicaL300B is not reloaded here, and
     * the old rules instance is left empty.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.esvaziarTabela();
        singleton = new TabelaDinamicaL300BRegras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_L300B_REGRAS;
    }

    /**
     * Looking up the L300B singleton builds and loads it first if it does not exist yet.
     */
    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaL300B.getSingleton().getListaItens();
    }

}
