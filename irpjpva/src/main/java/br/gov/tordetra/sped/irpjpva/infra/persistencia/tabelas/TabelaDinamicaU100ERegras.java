/*
 * Keeps one shared rules table, built on TabelaExternaDinamicaRegrasCodigoString and filled from a
 * dynamic-package table found by package key and table code. getSingleton builds it on first use,
 * and the constructor runs inicializar. recarregar runs esvaziarTabela on the current instance and
 * puts a new one in the shared field. The non-rule items it is paired with come from the
 * TabelaDinamicaU100E singleton.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaU100ERegras extends TabelaExternaDinamicaRegrasCodigoString {

    private static TabelaDinamicaU100ERegras singleton;

    /**
     * Synchronized so concurrent first calls build only one instance; if the constructor throws,
     * the field stays null and the next call tries again.
     */
    public static synchronized TabelaDinamicaU100ERegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaU100ERegras();
        }
        return singleton;
    }

    private TabelaDinamicaU100ERegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);

        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100ERegras());

        // The package key is the DINAMICO code, an underscore, then getAnoPacote(); code C and
        // year Y give "C_Y". A null lookup loads nothing but leaves the DAO bound.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    /**
     * Not synchronized with getSingleton. Callers still holding the old reference keep the
     * instance esvaziarTabela ran on. If building the new one throws, the field keeps that old
     * instance.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        singleton = new TabelaDinamicaU100ERegras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_U100E_REGRAS;
    }

    @Override
     protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaU100E.getSingleton().getListaItens();
    }
}
