/*
 * Keeps one shared rules table for U150A, built on TabelaExternaDinamicaRegrasCodigoString and
 * loaded from the dynamic package keyed by code and year. getSingleton creates it on first use
 * through the constructor, which runs inicializar. recarregar runs esvaziarTabela on the current
 * instance and stores a new one. The non-rule items it is paired with come from the
 * TabelaDinamicaU150A singleton.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaU150ARegras extends TabelaExternaDinamicaRegrasCodigoString {

    private static TabelaDinamicaU150ARegras singleton;

    /**
     * Synchronized so concurrent first calls share one instance; if construction throws, the field
     * stays null and a later call retries.
     */
    public static synchronized TabelaDinamicaU150ARegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaU150ARegras();
        }
        return singleton;
    }

    private TabelaDinamicaU150ARegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);

        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150ARegras());

        // The key joins the DINAMICO code, "_" and getAnoPacote(). When no table matches, the DAO
        // is still set and nothing is filled.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    /**
     * References taken earlier still point at the old instance. If the constructor throws, the
     * field keeps that old instance.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        singleton = new TabelaDinamicaU150ARegras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_U150A_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaU150A.getSingleton().getListaItens();
    }
}
