/*
 * Loads the X500 table of the dynamic package and keeps it as a lazily built singleton. On
 * construction, inicializar sets the parameters and the X500 DAO, finds the table named by the
 * DINAMICO code, an underscore and the year from getAnoPacote, and fills it from that table's
 * path. If the lookup returns null, the instance stays empty.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaX500 extends TabelaExternaDinamicaRegistro {

    private static TabelaDinamicaX500 singleton;

    /**
     * Synchronized so that concurrent first calls share one instance. A construction failure
     * leaves the field null for a retry.
     */
    public static synchronized TabelaDinamicaX500 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (TabelaDinamicaX500.singleton == null) {
            TabelaDinamicaX500.singleton = new TabelaDinamicaX500();
        }
        return TabelaDinamicaX500.singleton;
    }

    private TabelaDinamicaX500() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaX500());

        final Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(),
                getEnumTabela().getCod());

        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // The current instance is emptied before a fresh one takes its place, so stale references
        // see no rows.
        esvaziarTabela();
        TabelaDinamicaX500.singleton = new TabelaDinamicaX500();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_X500;
    }

}
