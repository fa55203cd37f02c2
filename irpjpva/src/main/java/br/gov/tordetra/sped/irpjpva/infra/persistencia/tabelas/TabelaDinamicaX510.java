/*
 * Loads the X510 table of the dynamic package and keeps it as a lazily built singleton.
 * Construction runs inicializar, which sets the parameters and the X510 DAO, then looks up the
 * table by the DINAMICO code plus an underscore plus the year from getAnoPacote, along with the
 * X510 code. It fills the table from its path only if the lookup found it.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaX510 extends TabelaExternaDinamicaRegistro {

    private static TabelaDinamicaX510 singleton;

    /**
     * Synchronized so that only one instance is built. If construction throws, the field remains
     * null and a later call retries.
     */
    public static synchronized TabelaDinamicaX510 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (TabelaDinamicaX510.singleton == null) {
            TabelaDinamicaX510.singleton = new TabelaDinamicaX510();
        }
        return TabelaDinamicaX510.singleton;
    }

    private TabelaDinamicaX510() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaX510());

        final Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(),
                getEnumTabela().getCod());

        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Emptying happens before the field is replaced, so any earlier reference now holds an
        // empty table.
        esvaziarTabela();
        TabelaDinamicaX510.singleton = new TabelaDinamicaX510();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_X510;
    }

}
