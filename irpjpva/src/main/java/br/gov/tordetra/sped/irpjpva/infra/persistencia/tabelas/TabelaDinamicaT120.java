/*
 * Keeps one shared, lazily built instance of the T120 dynamic register table. getSingleton creates
 * it on first request, and the constructor runs inicializar. inicializar parametrizes the base
 * class, takes the T120 DAO from the persistence factory and looks up the table descriptor in the
 * year-specific dynamic package. When a descriptor is found, it fills the table from that
 * descriptor's path. recarregar empties the data and replaces the shared instance with a newly
 * loaded one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaT120 extends TabelaExternaDinamicaRegistro {

    // instancia local no padrão singleton
    private static TabelaDinamicaT120 singleton;

    /**
     * Acesso comum ao singleton
     *
     * @return o singleton de objetos TabelaDinamica
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public synchronized static TabelaDinamicaT120 getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // Synchronized, so the load happens once. If the constructor throws, the field stays null
        // and a later call retries the load.
        if (singleton == null) {
            singleton = new TabelaDinamicaT120();
        }
        return singleton;
    }

    // inicializa o singleton
    private TabelaDinamicaT120() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        inicializar();
    }

    // defini o dao, carrega a tabela e preenche o banco
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaT120());
        // The package name is the dynamic package code, "_" and the package year, paired with this
        // table's code from getEnumTabela.
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                + getAnoPacote(), getEnumTabela().getCod());
        // A missing descriptor leaves the target unset and loads nothing; the instance is still
        // returned.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        // The data is cleared before the replacement loads, and callers holding the old object
        // keep that object.
        esvaziarTabela();
        singleton = new TabelaDinamicaT120();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_T120;
    }
}
