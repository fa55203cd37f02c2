/*
 * Loads the N660 rules table from the dynamic table package into one lazily built shared instance,
 * with its non-rules items taken from TabelaDinamicaN660. Building runs inicializar. That call
 * applies parametros, sets the rules DAO, and looks up the descriptor under the DINAMICO package
 * of the package year. If a descriptor is found, it sets it as target and fills the table from its
 * path. recarregar empties the current instance and caches a freshly loaded one, so references
 * obtained earlier no longer reflect the reload.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaN660Regras extends TabelaExternaDinamicaRegras {

    private static TabelaDinamicaN660Regras singleton;

    /**
     * Recupera o singleton da classe
     * <p/>
     * return singleton da classe
     */
    public static synchronized TabelaDinamicaN660Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // The assignment follows the constructor, so if loading throws, the field stays null and
        // the next call retries.
        if (singleton == null) {
            singleton = new TabelaDinamicaN660Regras();
        }
        return singleton;

    }

    /**
     * Construtor padrao
     */
    private TabelaDinamicaN660Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        super();
        // The overridden getEnumTabela is called from here during construction; it returns only a
        // constant.
        inicializar();
    }

    /**
     * Efetua a carga dos dados da fonte
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN660Regras());
        // DINAMICO code D and package year Y give the package key "D_Y"; the enum code then
        // selects the table in it.
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // Without a descriptor, the instance is cached with no target set and nothing filled.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Call getSingleton again afterwards. If the new load throws, the emptied instance remains
        // in the field.
        singleton = new TabelaDinamicaN660Regras();
    }

    /**
     * Informa qual eh o enum da tabela
     * 
     * @return enum da tabela
     */
    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N660_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // Uses the TabelaDinamicaN660 singleton, which is created and loaded on first access if
        // needed.
        return TabelaDinamicaN660.getSingleton().getListaItens();
    }

}
