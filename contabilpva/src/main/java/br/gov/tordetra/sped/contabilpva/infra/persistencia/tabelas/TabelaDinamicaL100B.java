/*
 * Builds one shared, lazily created table from every external table registered under the L100B
 * type, loading each of them through the L100B DAO from the PVA persistence factory. The private
 * constructor runs inicializar, so the first getSingleton call also loads the data. recarregar
 * empties the table and then replaces the shared instance with a new one.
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
 * Tabela dinâmica L100B para o PVA.
 */
public class TabelaDinamicaL100B extends TabelaExternaDinamicaRegistroBalanco {

    /**
     * Stays null until a getSingleton call completes, and is replaced on each recarregar.
     */
    private static TabelaDinamicaL100B singleton;

    /**
     * Synchronized so only one instance is created. If loading throws, nothing is stored, and the
     * next call tries again.
     */
    public static synchronized TabelaDinamicaL100B getSingleton() throws ExcecaoLeituraTabelaExterna,
                                                                          ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaL100B();
        }
        return singleton;
    }

    private TabelaDinamicaL100B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    /**
     * This method does not empty the table before filling it; emptying happens in recarregar. The
     * type code comes from getEnumTabela, and each table found is set as target and then filled
     * from its path.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100B());
        List<Tabela> tabelasL100B = SistemaTabelas.getTabelasPorTipo(getEnumTabela()
                                                                         .getCod());
        for (Tabela tabela : tabelasL100B) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    @Override
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Empties through the current instance before constructing the replacement. A holder of
        // the old reference keeps that object.
        esvaziarTabela();
        singleton = new TabelaDinamicaL100B();
    }

    /*#########################################*
     *        METODOS INTERNOS
     *#########################################*/

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TabelaDinamicaL100B;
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
}
