/*
 * Keeps one shared, lazily built instance of the T150 dynamic register table. getSingleton creates
 * it on first request, and the constructor runs inicializar. inicializar parametrizes the base
 * class, takes the T150 DAO from the persistence factory and looks up the table descriptor in the
 * year-specific dynamic package. When a descriptor is found, it fills the table from that
 * descriptor's path. recarregar clears the data and swaps in a freshly loaded instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaT150 extends TabelaExternaDinamicaRegistro {

    // instancia local no padrão singleton
    private static TabelaDinamicaT150 singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamica
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaT150 getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // Synchronized, so the table loads once. If construction throws, the field stays null and
        // the next call tries again.
        if (singleton == null) {
            singleton = new TabelaDinamicaT150();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaT150() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaT150());
        // The dynamic package code, "_" and the package year form the package name, so the year
        // selects which package is read.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // Without a descriptor, no target is set and nothing is loaded.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The data is cleared first. Old references stay on the old object, and only getSingleton
        // returns the new one.
        esvaziarTabela();
        singleton = new TabelaDinamicaT150();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_T150;
    }
}
