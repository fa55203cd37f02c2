/*
 * Loads the N650 rules table from the dynamic table package into one lazily built shared instance,
 * and takes its non-rules items from TabelaDinamicaN650. The constructor calls inicializar, which
 * works in order: apply parametros, set the rules DAO, find the descriptor under the DINAMICO
 * package for the package year, then set the target and fill from its path only if the descriptor
 * exists. recarregar empties the instance and replaces the cached one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaN650Regras extends TabelaExternaDinamicaRegras {

    private static TabelaDinamicaN650Regras singleton;

    public static synchronized TabelaDinamicaN650Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            // If the constructor throws, the field remains null and the next getSingleton starts
            // the load again.
            singleton = new TabelaDinamicaN650Regras();
        }
        return singleton;

    }

    private TabelaDinamicaN650Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        super();
        // getEnumTabela runs from here during construction, which is safe to rely on only because
        // it returns a constant.
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN650Regras());
        // For DINAMICO code D and package year Y, the package key becomes "D_Y".
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // A missing descriptor leaves the instance cached but unfilled.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Callers need a new getSingleton call afterwards. If this load throws, the emptied
        // instance stays cached.
        singleton = new TabelaDinamicaN650Regras();
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N650_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // Reading the list may first build and load the TabelaDinamicaN650 singleton, which can
        // throw the declared exceptions.
        return TabelaDinamicaN650.getSingleton().getListaItens();
    }

}
