/*
 * Keeps one lazily built, process-wide copy of the L300A dynamic table, loaded through its DAO
 * from the file that SistemaTabelas registers for the year's dynamic package. Construction does
 * the loading, so the first getSingleton call reads the file and later calls reuse that instance.
 * Reloading empties the current instance and makes a freshly loaded one the shared reference. It
 * then reloads TabelaDinamicaL100AL300A, TabelaDinamicaL300AL300R and
 * TabelaDinamicaL100AL300AL300R, so they do not keep rows from the old load.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaL300A extends TabelaExternaDinamicaRegistroBalanco {

    /**
     * Shared instance; null until first requested, and replaced on every reload.
     */
    private static TabelaDinamicaL300A singleton;

    public static synchronized TabelaDinamicaL300A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaDinamicaL300A();
        }
        return singleton;
    }

    private TabelaDinamicaL300A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.parametrizar(parametros);

        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300A());

        Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabela().getCod());
        // If the package for this year has no L300A table, no file is read and no error is raised
        // here.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        this.esvaziarTabela();
        // Callers still holding the old reference see an emptied table and must call getSingleton
        // again to reach the reloaded one. If an associated table below was never used, its
        // getSingleton first builds and loads it, and recarregar then loads it a second time.
        singleton = new TabelaDinamicaL300A();

        //Quando uma tabela é recarregada as tabelas associadas a ela também são recarregadas
        TabelaDinamicaL100AL300A.getSingleton().recarregar();
        TabelaDinamicaL300AL300R.getSingleton().recarregar();
        TabelaDinamicaL100AL300AL300R.getSingleton().recarregar();
    }
    
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_L300A;
    }


    public List<String> getNomesOutrosCampos() {
        List<String> campos = new ArrayList<String>();
        campos.add("tipo");
        campos.add("cod_cta_sup");
        campos.add("nivel");
        campos.add("cod_nat");
        campos.add("utilizacao");
        campos.add("ordem");
        return campos;
    }

}
