/*
 * Keeps one shared, lazily built instance of the S700 dynamic register table. getSingleton creates
 * it on first request, and the constructor runs inicializar. inicializar parametrizes the base
 * class, takes the S700 DAO from the persistence factory and looks up the table descriptor in the
 * year-specific dynamic package. When a descriptor is found, it fills the table from that
 * descriptor's path. recarregar clears the data and swaps in a freshly loaded instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaS700 extends TabelaExternaDinamicaRegistro {

    // instancia local no padrão singleton
    private static TabelaDinamicaS700 singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamica
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaS700 getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // Synchronized, so the table is built and loaded once. An exception from the constructor
        // leaves the field null, and the next call tries again.
        if (singleton == null) {
            singleton = new TabelaDinamicaS700();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaS700() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaS700());
        // The package is named by the dynamic package code, "_" and the package year, so the year
        // decides which package is read.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // Without a descriptor, nothing is loaded and no target is set, but the instance still
        // exists.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The data is cleared before the new instance is built. Old references are not updated;
        // only getSingleton returns the new object.
        esvaziarTabela();
        singleton = new TabelaDinamicaS700();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_S700;
    }

    @Override
    protected boolean usarInicioMesParaAnual() {
        return true;
    }
}
