/*
 * Builds one shared, lazily created table from every external table registered under the L100A
 * type, then the L300A type, then the L300R type, all loaded through a single DAO from the PVA
 * persistence factory. getSingleton creates the instance on first use, and the private constructor
 * fills it at once by running inicializar. recarregar empties the data and replaces the shared
 * instance with a newly loaded one, so callers should fetch it through getSingleton again.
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
 * Tabela dinâmica L100A, L300A e L300R para o PVA.
 * @see TabelaDinamicaL300A
 */
public class TabelaDinamicaL100AL300AL300R extends TabelaExternaDinamicaRegistroBalanco {

    /**
     * Null until getSingleton first completes; each recarregar replaces it.
     */
    private static TabelaDinamicaL100AL300AL300R singleton;

    /**
     * Synchronized to keep concurrent first calls from building two instances. A constructor
     * failure leaves the field null, so a later call retries the load.
     */
    public static synchronized TabelaDinamicaL100AL300AL300R getSingleton() throws ExcecaoLeituraTabelaExterna,
                                                                                   ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaL100AL300AL300R();
        }
        return singleton;
    }

    private TabelaDinamicaL100AL300AL300R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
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
        singleton = new TabelaDinamicaL100AL300AL300R();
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

    private EnumTabelasExternas getEnumTabelaL300R() {
        return EnumTabelasExternas.TabelaDinamicaL300R;
    }

    /**
     * Steps run in a set order: parameters, DAO, emptying, then three loading passes. Within each
     * pass, setTabelaAlvo comes before preencherTabela, so every fill reads the path of its own
     * target table. The passes follow the order L100A, L300A, L300R, and a type with no registered
     * tables adds no rows.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100AL300AL300R());
        esvaziarTabela();
        List<Tabela> tabelasL100A = SistemaTabelas.getTabelasPorTipo(getEnumTabelaL100A().getCod());
        for (Tabela tabela : tabelasL100A) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

        List<Tabela> tabelasL300A = SistemaTabelas.getTabelasPorTipo(getEnumTabelaL300A().getCod());
        for (Tabela tabela : tabelasL300A) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

        List<Tabela> tabelasL300R = SistemaTabelas.getTabelasPorTipo(getEnumTabelaL300R().getCod());
        for (Tabela tabela : tabelasL300R) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
}
