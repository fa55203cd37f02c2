/*
 * Keeps one shared, lazily built instance of the S300 dynamic register table. getSingleton creates
 * it on first request, and the constructor runs inicializar. inicializar parametrizes the base
 * class, takes the S300 DAO from the persistence factory and looks up the table descriptor in the
 * year-specific dynamic package. When a descriptor is found, it fills the table from that
 * descriptor's path. recarregar clears the current data and swaps in a freshly loaded instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaS300 extends TabelaExternaDinamicaRegistro {

    // instancia local no padrão singleton
    private static TabelaDinamicaS300 singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamica
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaS300 getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // The method is synchronized, so concurrent first callers build and load the table only
        // once. If the constructor throws, the field stays null and the next call tries again.
        if (singleton == null) {
            singleton = new TabelaDinamicaS300();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaS300() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaS300());
        // The package key is the dynamic package code, an underscore and getAnoPacote(), so the
        // package year selects which package the table is read from.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // A missing descriptor is not an error: no target is set and this call loads nothing.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The data is cleared before the replacement loads. Code still holding the old object
        // keeps that object, and only getSingleton hands out the new one.
        esvaziarTabela();
        singleton = new TabelaDinamicaS300();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_S300;
    }

    @Override
    protected boolean usarInicioMesParaAnual() {
        return true;
    }
}
