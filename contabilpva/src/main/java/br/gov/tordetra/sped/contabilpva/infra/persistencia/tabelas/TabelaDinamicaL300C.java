/*
 * Keeps one lazily built instance of a dynamic balance-record table for the TabelaDinamicaL300C
 * type. The private constructor does all the loading, so any instance handed out is already
 * filled. Loading sets parameters, takes the dao from the persistence factory, and then fills the
 * table from the path of each table the table system lists for this type. recarregar empties the
 * current instance and replaces it with a newly loaded one.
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

public class TabelaDinamicaL300C extends TabelaExternaDinamicaRegistroBalanco {


    /**
     * Shared instance. It stays null until getSingleton or recarregar finishes building one.
     */
    private static TabelaDinamicaL300C singleton = null;


    /**
     * Synchronized, so two first calls made at the same time cannot build two instances. If the
     * constructor throws, the field stays null and the next call tries again.
     */
    public static synchronized TabelaDinamicaL300C getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaL300C();
        }
        return singleton;
    }


    private TabelaDinamicaL300C() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }


    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(this.parametros);
        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300C());
        // If the list is empty, the loop does nothing and no path is filled.
        List<Tabela> tabelasL300C = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
        for (Tabela tabela : tabelasL300C) {
            // The target is set before each fill call, so the superclass has the table and its
            // path in step for that pass.
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }


    @Override
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        singleton = new TabelaDinamicaL300C();
    }


    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TabelaDinamicaL300C;
    }


    @Override
    public List<String> getNomesOutrosCampos() {
        // A new list is built on each call, so a caller that changes it does not affect other
        // callers.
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
