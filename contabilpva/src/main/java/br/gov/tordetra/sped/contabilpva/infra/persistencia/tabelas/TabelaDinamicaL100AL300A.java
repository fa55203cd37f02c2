/*
 * Builds one shared, lazily created table that holds the rows of every external table registered
 * under the L100A type and then every one under the L300A type, all loaded through one DAO taken
 * from the PVA persistence factory. The private constructor runs inicializar, so getting the
 * instance through getSingleton also fills it. recarregar empties the current data and puts a
 * freshly loaded instance in place of the shared one.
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
 * Tabela dinâmica L100A e L300A para o PVA.
 * @see TabelaDinamicaL300A
 */
public class TabelaDinamicaL100AL300A extends TabelaExternaDinamicaRegistroBalanco {

    /**
     * Null until the first getSingleton call completes, and reassigned by every recarregar.
     */
    private static TabelaDinamicaL100AL300A singleton;

    /**
     * Synchronized, so concurrent first calls build only one instance. If the constructor throws,
     * the field stays null and the next call tries again.
     */
    public static synchronized TabelaDinamicaL100AL300A getSingleton() throws
                                                                       ExcecaoLeituraTabelaExterna,
                                                                       ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaL100AL300A();
        }
        return singleton;
    }

    private TabelaDinamicaL100AL300A() throws ExcecaoLeituraTabelaExterna,
                                              ExcecaoAcessoPersistencia {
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
        singleton = new TabelaDinamicaL100AL300A();
    }

    /*#########################################*
     *        METODOS INTERNOS
     *#########################################*/

    private EnumTabelasExternas getEnumTabelaL100A() {
        return EnumTabelasExternas.TabelaDinamicaL100A;
    }

    private EnumTabelasExternas getEnumTabelaL300A() {
        return EnumTabelasExternas.TabelaDinamicaL300A;
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Order of steps: parameters first, then the DAO, then emptying, then loading. The table
        // is empty before any rows are read.
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100AL300A());
        esvaziarTabela();
        List<Tabela> tabelasL100A = SistemaTabelas.getTabelasPorTipo(getEnumTabelaL100A()
                                                                         .getCod());
        // Each preencherTabela reads the path of the table set as target just before it. All L100A
        // tables are loaded before any L300A table, and an empty list adds nothing.
        for (Tabela tabela : tabelasL100A) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

        List<Tabela> tabelas300A = SistemaTabelas.getTabelasPorTipo(getEnumTabelaL300A()
                                                                        .getCod());
        for (Tabela tabela : tabelas300A) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
}
