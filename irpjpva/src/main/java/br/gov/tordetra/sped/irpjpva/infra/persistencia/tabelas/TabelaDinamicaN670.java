/*
 * Holds the N670 register table as one lazily built shared instance, loaded from the dynamic table
 * package. The constructor calls inicializar. That method applies parametros, sets the N670 DAO,
 * resolves the descriptor under the DINAMICO package of the package year, and fills the table from
 * the descriptor path only when a descriptor exists. recarregar empties this instance and caches a
 * new one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaN670 extends TabelaExternaDinamicaRegistro {

    private static TabelaDinamicaN670 singleton;

    public static synchronized TabelaDinamicaN670 getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            // The field is set only after loading completes, so an exception leaves it null and
            // the next call tries again.
            singleton = new TabelaDinamicaN670();
        }
        return singleton;
    }

    private TabelaDinamicaN670() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN670());
        // The package key is "<DINAMICO code>_<package year>", and the table inside it is selected
        // by getEnumTabela's code.
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // A missing descriptor skips filling, but the unfilled instance is still cached.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Earlier references keep the emptied instance. If building the new one throws, the field
        // still holds it.
        singleton = new TabelaDinamicaN670();
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N670;
    }

}
