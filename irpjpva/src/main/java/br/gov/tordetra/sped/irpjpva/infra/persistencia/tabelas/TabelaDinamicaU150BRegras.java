/*
 * Keeps one shared rules table for U150B, built on TabelaExternaDinamicaRegrasCodigoString and
 * filled from the dynamic package keyed by code and year. getSingleton builds it lazily; the
 * constructor runs inicializar, which parametrizes, binds the DAO and loads the table when it is
 * found. usarAnoEscrituracao is fixed to true. The non-rule items it is paired with come from
 * TabelaDinamicaU150B.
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

public class TabelaDinamicaU150BRegras extends TabelaExternaDinamicaRegrasCodigoString {

    private static TabelaDinamicaU150BRegras singleton;

    /**
     * Synchronized; a constructor that throws leaves the field null for a later retry.
     */
    public static synchronized TabelaDinamicaU150BRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaU150BRegras();
        }
        return singleton;
    }

    @Override
    protected boolean usarAnoEscrituracao(Registro reg0000) {
        return true;
    }

    private TabelaDinamicaU150BRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);

        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150BRegras());

        // Key: the DINAMICO code, "_", then getAnoPacote(). When the lookup is null, nothing loads
        // but the DAO remains set.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    /**
     * Old references keep the instance esvaziarTabela ran on. A failed rebuild leaves the field
     * pointing at it.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    	esvaziarTabela();
        singleton = new TabelaDinamicaU150BRegras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_U150B_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaU150B.getSingleton().getListaItens();
    }

}
