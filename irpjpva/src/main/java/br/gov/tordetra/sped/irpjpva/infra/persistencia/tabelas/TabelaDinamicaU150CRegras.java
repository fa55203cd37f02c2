/*
 * Keeps one shared rules table for U150C, built on TabelaExternaDinamicaRegrasCodigoString and
 * filled from the dynamic package keyed by code and year. getSingleton creates it lazily through
 * the constructor, which runs inicializar. recarregar runs esvaziarTabela on the current instance
 * and stores a replacement. The non-rule items it is paired with come from the TabelaDinamicaU150C
 * singleton.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaU150CRegras extends TabelaExternaDinamicaRegrasCodigoString {

    private static TabelaDinamicaU150CRegras singleton;

    /**
     * Synchronized so only one instance is built; a throwing constructor leaves the field null,
     * and the next call retries.
     */
    public static synchronized TabelaDinamicaU150CRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaU150CRegras();
        }
        return singleton;
    }

    private TabelaDinamicaU150CRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);

        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150CRegras());

        // The key joins the DINAMICO code, "_" and getAnoPacote(). A null lookup loads nothing,
        // but the DAO is already set.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    /**
     * Holders of the earlier reference keep the instance esvaziarTabela ran on. If the rebuild
     * throws, the field still holds it.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    	esvaziarTabela();
        singleton = new TabelaDinamicaU150CRegras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_U150C_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaU150C.getSingleton().getListaItens();
    }
}
