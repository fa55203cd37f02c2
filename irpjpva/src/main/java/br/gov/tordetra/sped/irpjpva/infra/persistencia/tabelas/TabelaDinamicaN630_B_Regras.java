/*
 * Loads the N630_B rules table from the dynamic table package into one lazily built shared
 * instance. Its non-rules items come from TabelaDinamicaN630_B. Construction runs inicializar in a
 * fixed order: apply parametros, set the rules DAO, resolve the descriptor from the DINAMICO
 * package of the package year, then set the target and fill from its path only if the descriptor
 * exists. recarregar empties this instance and replaces the cached one.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaN630_B_Regras extends TabelaExternaDinamicaRegras {

    private static TabelaDinamicaN630_B_Regras singleton;

    public static synchronized TabelaDinamicaN630_B_Regras getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // A constructor exception leaves the field null, so the next getSingleton repeats the
        // load.
        if (singleton == null) {
            singleton = new TabelaDinamicaN630_B_Regras();
        }
        return singleton;

    }

    private TabelaDinamicaN630_B_Regras() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        super();
        // getEnumTabela is reached from inicializar during construction, which is fine because it
        // returns a constant.
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN630_B_Regras());
        // For a DINAMICO code D and package year Y, the package key is "D_Y".
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // With no descriptor, the instance stays cached but holds nothing filled from a file.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Callers must ask getSingleton again after this call. If the new load throws, the emptied
        // instance remains cached.
        singleton = new TabelaDinamicaN630_B_Regras();
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N630_B_REGRAS;
    }

    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
       // Calling this may build and load the TabelaDinamicaN630_B singleton first, with its own
       // possible exceptions.
       return TabelaDinamicaN630_B.getSingleton().getListaItens();
    }

}
