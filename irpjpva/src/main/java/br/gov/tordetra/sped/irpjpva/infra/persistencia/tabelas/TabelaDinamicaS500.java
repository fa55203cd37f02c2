/*
 * Keeps one shared, lazily built instance of the S500 dynamic register table. getSingleton creates
 * it on first request, and the constructor runs inicializar. inicializar parametrizes the base
 * class, selects the S500 DAO from the persistence factory and looks up the table descriptor in
 * the year-specific dynamic package. When a descriptor is found, it fills the table from that
 * descriptor's path. recarregar empties the loaded data and replaces the shared instance with a
 * newly loaded one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaS500 extends TabelaExternaDinamicaRegistro {

    // instancia local no padrão singleton
    private static TabelaDinamicaS500 singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamica
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaS500 getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // The method is synchronized, so only one caller builds the table. If loading throws, the
        // field remains null and the next call retries.
        if (singleton == null) {
            singleton = new TabelaDinamicaS500();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaS500() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaS500());
        // The lookup pairs the package name, built from the dynamic package code, "_" and the
        // package year, with this table's code.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // If the package has no such table, nothing is loaded and no target is set.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The data is cleared before the new instance loads, and callers holding the old object
        // keep it.
        esvaziarTabela();
        singleton = new TabelaDinamicaS500();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_S500;
    }

    @Override
    protected boolean usarInicioMesParaAnual() {
        return true;
    }
}
