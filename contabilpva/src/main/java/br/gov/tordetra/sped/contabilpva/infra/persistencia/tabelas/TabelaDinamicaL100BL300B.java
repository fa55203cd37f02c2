/*
 * Builds one shared, lazily created table from every external table registered under the L100B
 * type and then the L300B type, with all rows loaded through the combined DAO from the PVA
 * persistence factory. getSingleton creates the instance on first use, and the private constructor
 * loads it at once through inicializar. recarregar empties the data and swaps in a new, reloaded
 * instance, so a reference held from before the swap no longer matches the static field.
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
 * Tabela dinâmica L100B e L300B para o PVA.
 * @see TabelaDinamicaL100B
 * @see TabelaDinamicaL300B
 */
public class TabelaDinamicaL100BL300B extends TabelaExternaDinamicaRegistroBalanco {

    /**
     * Null until the first getSingleton call completes; replaced by every recarregar.
     */
    private static TabelaDinamicaL100BL300B singleton;

    /**
     * Synchronized, so concurrent first calls share one instance. If construction throws, the
     * field is left null and the load is retried later.
     */
    public static synchronized TabelaDinamicaL100BL300B getSingleton() throws ExcecaoLeituraTabelaExterna,
                                                                          ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaL100BL300B();
        }
        return singleton;
    }

    private TabelaDinamicaL100BL300B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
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
        singleton = new TabelaDinamicaL100BL300B();
    }

    /*#########################################*
     *        METODOS INTERNOS
     *#########################################*/

    private EnumTabelasExternas getEnumTabelaL100B() {
        return EnumTabelasExternas.TabelaDinamicaL100B;
    }

    private EnumTabelasExternas getEnumTabelaL300B() {
        return EnumTabelasExternas.TabelaDinamicaL300B;
    }

    /**
     * Parameters, DAO and emptying come before any loading. Each preencherTabela uses the target
     * set just before it, and all L100B tables go in before any L300B table. A type with no
     * registered tables adds no rows.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100BL300B());
        esvaziarTabela();
        List<Tabela> tabelasL100B = SistemaTabelas.getTabelasPorTipo(getEnumTabelaL100B()
                                                                         .getCod());

        for (Tabela tabela : tabelasL100B) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

        List<Tabela> tabelas300B = SistemaTabelas.getTabelasPorTipo(getEnumTabelaL300B()
                                                                        .getCod());
        for (Tabela tabela : tabelas300B) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
}
