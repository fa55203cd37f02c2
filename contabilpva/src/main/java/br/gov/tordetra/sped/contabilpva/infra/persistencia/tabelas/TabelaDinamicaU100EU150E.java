/*
 * Loads the external tables of the U100E and U150E types into one store behind a single DAO, held
 * in a lazily built shared instance. The constructor calls inicializar, which configures the base
 * class, attaches the DAO and clears the store. It then reads every U100E table before any U150E
 * table. recarregar clears the store and replaces the static instance with a newly loaded one.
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

public class TabelaDinamicaU100EU150E extends TabelaExternaDinamicaRegistroBalanco {
    /**
     * Shared instance: null until the first getSingleton call, and replaced by recarregar.
     */
    private static TabelaDinamicaU100EU150E singleton;
    
    /**
     * Retorna a instância desta classe.
     * 
     * @return TabelaDinamicaU100EU150E
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public static synchronized TabelaDinamicaU100EU150E getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // If construction throws, the field remains null and the next call repeats the load.
        if (singleton == null) singleton = new TabelaDinamicaU100EU150E();
        return singleton;
    }
    
    /**
     * Construtor privado.
     * 
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    private TabelaDinamicaU100EU150E() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }
    
    /**
     * The same six names in the same order, placed in a new list on every call.
     */
    public List<String> getNomesOutrosCampos() {
        List<String> campos = new ArrayList<String>(6);
         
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
        // Only the replacement instance is refilled. This one remains cleared for any caller still
        // holding it, while getSingleton returns the new instance.
        esvaziarTabela();
        singleton = new TabelaDinamicaU100EU150E();
    }

    private EnumTabelasExternas getEnumTabelaU100E() {
        return EnumTabelasExternas.TabelaDinamicaU100E;
    }
    
    private EnumTabelasExternas getEnumTabelaU150E() {
        return EnumTabelasExternas.TabelaDinamicaU150E;
    }
    
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        // Both types load through this one DAO, so their rows share a store.
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100EU150E());
        // Clearing before the loops keeps earlier rows out; if neither type has tables, the store
        // is left empty.
        esvaziarTabela();

        List<Tabela> tabelasU100E = SistemaTabelas.getTabelasPorTipo(getEnumTabelaU100E().getCod());
        
        // Each table is set as the target before its path is given to preencherTabela, one pair at
        // a time; an empty list skips the loop.
        for (Tabela tabela : tabelasU100E) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
        
        // U150E tables are read only after all U100E tables are done.
        List<Tabela> tabelasU150E = SistemaTabelas.getTabelasPorTipo(getEnumTabelaU150E().getCod());
        
        for (Tabela tabela : tabelasU150E) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
}
