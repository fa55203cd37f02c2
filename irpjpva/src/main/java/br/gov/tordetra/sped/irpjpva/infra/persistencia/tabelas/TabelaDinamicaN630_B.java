/*
 * Holds the N630_B register table as one lazily built shared instance, loaded from the dynamic
 * table package. The constructor calls inicializar. That method applies parametros, sets the
 * N630_B DAO, resolves the table descriptor for the DINAMICO package of the current package year,
 * and fills the table from the descriptor path when one exists. TabelaDinamicaN630_B_Regras reads
 * this instance's item list.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaN630_B extends TabelaExternaDinamicaRegistro {

    private static TabelaDinamicaN630_B singleton;

    public static synchronized TabelaDinamicaN630_B getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            // Assigned only after loading succeeds, so a failed load leaves the field null and a
            // later call tries again.
            singleton = new TabelaDinamicaN630_B();
        }
        return singleton;
    }

    private TabelaDinamicaN630_B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN630_B());
        // The package key has the form "<DINAMICO code>_<package year>", and the table inside it
        // is selected by getEnumTabela's code.
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // A missing descriptor skips filling but still yields a cached, unfilled instance.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Old references keep the emptied instance. If construction throws here, the field still
        // holds that emptied one.
        singleton = new TabelaDinamicaN630_B();
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N630_B;
    }

}
