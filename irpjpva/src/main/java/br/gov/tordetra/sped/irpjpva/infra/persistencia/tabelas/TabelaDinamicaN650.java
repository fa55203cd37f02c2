/*
 * Keeps the N650 register table as one lazily built shared instance, loaded from the dynamic table
 * package. The constructor runs inicializar. That method applies parametros, sets the N650 DAO,
 * resolves the table descriptor under the DINAMICO package of the package year, and fills the
 * table from the descriptor path only when one exists. TabelaDinamicaN650Regras reads the item
 * list of this instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaN650 extends TabelaExternaDinamicaRegistro {

    private static TabelaDinamicaN650 singleton;

    public static synchronized TabelaDinamicaN650 getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            // The assignment happens only after loading succeeds, so an exception leaves the field
            // null and the next call retries.
            singleton = new TabelaDinamicaN650();
        }
        return singleton;
    }

    private TabelaDinamicaN650() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN650());
        // The package key is "<DINAMICO code>_<package year>", and the table inside it is picked
        // by getEnumTabela's code.
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // With no descriptor, filling is skipped, but the instance is still cached.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Existing references keep the emptied instance. If building the new one throws, the field
        // still points at the emptied one.
        singleton = new TabelaDinamicaN650();
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N650;
    }

}
