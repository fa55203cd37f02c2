/*
 * Builds one shared, lazily created table from every external table registered under the L100C
 * type and then the L300C type, through a single combined DAO from the PVA persistence factory.
 * The private constructor runs inicializar, so the first getSingleton call returns a loaded
 * instance. recarregar clears the data and installs a freshly loaded instance in the static field,
 * so callers must go back to getSingleton to see the reload.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabela dinâmica L100C e L300C para o PVA.
 * @see TabelaDinamicaL100C
 */
public class TabelaDinamicaL100CL300C extends TabelaExternaDinamicaRegistroBalanco {

    /**
     * Stays null until a getSingleton call completes; each recarregar replaces it.
     */
    private static TabelaDinamicaL100CL300C singleton;

    /**
     * Synchronized against concurrent first calls. If the constructor throws, nothing is stored,
     * and a later call tries again.
     */
    public static synchronized TabelaDinamicaL100CL300C getSingleton() throws ExcecaoLeituraTabelaExterna,
                                                                          ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaL100CL300C();
        }
        return singleton;
    }

    private TabelaDinamicaL100CL300C() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    @Override
    public List<String> getNomesOutrosCampos() {
        final List<String> campos = new ArrayList<String>(6);
        campos.add("tipo");
        campos.add("cod_cta_sup");
        campos.add("nivel");
        campos.add("cod_nat");
        campos.add("utilizacao");
        campos.add("ordem");
        return campos;
    }

    @Override
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        singleton = new TabelaDinamicaL100CL300C();
    }

    /*#########################################*
     *        METODOS INTERNOS
     *#########################################*/

    private EnumTabelasExternas getEnumTabelaL100C() {
        return EnumTabelasExternas.TabelaDinamicaL100C;
    }

    private EnumTabelasExternas getEnumTabelaL300C() {
        return EnumTabelasExternas.TabelaDinamicaL300C;
    }

    /**
     * Parameters, DAO and emptying run before any rows are read. Every fill uses the target set
     * just before it, and the L100C tables are all loaded ahead of the L300C ones. An empty list
     * for either type adds no rows.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100CL300C());
        esvaziarTabela();
        List<Tabela> tabelasL100C = SistemaTabelas.getTabelasPorTipo(getEnumTabelaL100C()
                                                                         .getCod());

        for (Tabela tabela : tabelasL100C) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

        List<Tabela> tabelas300C = SistemaTabelas.getTabelasPorTipo(getEnumTabelaL300C()
                                                                        .getCod());
        for (Tabela tabela : tabelas300C) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
}
