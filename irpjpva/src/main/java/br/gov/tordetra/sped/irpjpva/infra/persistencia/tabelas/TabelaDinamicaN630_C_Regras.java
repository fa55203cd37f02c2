/*
 * Loads the N630_C rules table from the dynamic table package into one lazily built shared
 * instance, and takes its non-rules items from TabelaDinamicaN630_C. Building runs inicializar.
 * That call applies the inherited parametros, sets the rules DAO from the PersistenciaPVA factory,
 * and looks up the descriptor in SistemaTabelas. If a descriptor exists, the method sets it as
 * target and fills the table from its path. recarregar empties the current instance and caches a
 * freshly loaded one, so earlier references go stale.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaN630_C_Regras extends TabelaExternaDinamicaRegras {

    private static TabelaDinamicaN630_C_Regras singleton;

    /**
     * Recupera o singleton da classe
     * <p/>
     * return singleton da classe
     */
    public static synchronized TabelaDinamicaN630_C_Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // The field is set only once the constructor finishes, so a failed load leaves it null for
        // a retry on the next call.
        if (singleton == null) {
            singleton = new TabelaDinamicaN630_C_Regras();
        }
        return singleton;

    }

    /**
     * Construtor padrao
     */
    private TabelaDinamicaN630_C_Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        super();
        // Calls the overridden getEnumTabela during construction, which only returns a constant.
        inicializar();
    }

    /**
     * Efetua a carga dos dados da fonte
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN630_C_Regras());
        // Code D of DINAMICO and package year Y form the package key "D_Y"; the table inside is
        // chosen by the enum code.
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // If no descriptor is found, no target is set and nothing is filled, though the instance
        // is still kept.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Callers must call getSingleton again to see the reloaded data. If this load throws, the
        // emptied instance stays cached.
        singleton = new TabelaDinamicaN630_C_Regras();
    }

    /**
     * Informa qual eh o enum da tabela
     * 
     * @return enum da tabela
     */
    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N630_C_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // Goes through the TabelaDinamicaN630_C singleton, which is built and loaded on first use
        // if it does not exist yet.
        return TabelaDinamicaN630_C.getSingleton().getListaItens();
    }

}
