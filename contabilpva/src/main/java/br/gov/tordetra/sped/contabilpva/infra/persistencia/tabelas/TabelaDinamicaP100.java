/*
 * Keeps one lazily built instance of a dynamic balance-record table for the TabelaDinamicaP100
 * type. The constructor does the whole load. It parametrizes, attaches the P100 dao, and then
 * fills from the path of each table that the table system lists for this type's code. recarregar
 * empties the live instance and then swaps in a newly constructed one.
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

public class TabelaDinamicaP100 extends TabelaExternaDinamicaRegistroBalanco {


    /**
     * Shared instance. It stays null until the first successful getSingleton or recarregar.
     */
    private static TabelaDinamicaP100 singleton = null;


    /**
     * Synchronized so that only one instance is created. If construction throws, the field stays
     * null and the next call runs the whole load again.
     */
    public static synchronized TabelaDinamicaP100 getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaP100();
        }
        return singleton;
    }


    private TabelaDinamicaP100() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }


    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(this.parametros);
        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP100());
        // If no table has this code, the loop does not run.
        List<Tabela> tabelasP100 = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
        for (Tabela tabela : tabelasP100) {
            // The target is set before each fill so the superclass has the current table when that
            // table's path is filled.
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }


    @Override
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        singleton = new TabelaDinamicaP100();
    }


    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TabelaDinamicaP100;
    }


    @Override
    public List<String> getNomesOutrosCampos() {
        // Builds a new list of the same six names in the same order on each call.
        List<String> campos = new ArrayList<String>(6);
        campos.add("tipo");
        campos.add("cod_cta_sup");
        campos.add("nivel");
        campos.add("cod_nat");
        campos.add("utilizacao");
        campos.add("ordem");
        return campos;
    }

}
