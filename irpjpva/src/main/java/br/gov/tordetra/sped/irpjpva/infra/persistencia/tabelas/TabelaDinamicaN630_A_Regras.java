/*
 * Loads the N630_A rules table from the dynamic table package into one lazily built shared
 * instance, and links it to the item list of TabelaDinamicaN630_A. Building the instance runs
 * inicializar. That call applies the inherited parametros, takes the DAO from the PersistenciaPVA
 * table DAO factory, and looks up the table descriptor in SistemaTabelas. When a descriptor is
 * found, it becomes the target and the table is filled from its path. recarregar empties the
 * current instance and stores a new one, so callers must call getSingleton again to see reloaded
 * data.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaN630_A_Regras extends TabelaExternaDinamicaRegras {

    private static TabelaDinamicaN630_A_Regras singleton;

    /**
     * Recupera o singleton da classe
     * <p/>
     * return singleton da classe
     */
    public static synchronized TabelaDinamicaN630_A_Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // The field is assigned only after the constructor returns. If loading throws, it stays
        // null and the next call retries the whole load.
        if (singleton == null) {
            singleton = new TabelaDinamicaN630_A_Regras();
        }
        return singleton;

    }

    /**
     * Construtor padrao
     */
    private TabelaDinamicaN630_A_Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        super();
        // Runs inside the constructor, so the overridden getEnumTabela is already called here;
        // this works because it only returns a constant.
        inicializar();
    }

    /**
     * Efetua a carga dos dados da fonte
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN630_A_Regras());
        // The package key joins the DINAMICO code and the package year with an underscore, so code
        // D and year Y give "D_Y". Within that package, the table is chosen by this class's enum
        // code.
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // If no descriptor is found, no target is set and nothing is filled, but the instance is
        // still created and cached.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // If building the replacement throws, the field keeps pointing at the instance just
        // emptied.
        singleton = new TabelaDinamicaN630_A_Regras();
    }

    /**
     * Informa qual eh o enum da tabela
     * 
     * @return enum da tabela
     */
    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N630_A_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // Fetches the list through the companion singleton, so the first call here builds and
        // loads TabelaDinamicaN630_A if it does not exist yet.
        return TabelaDinamicaN630_A.getSingleton().getListaItens();
    }

}
