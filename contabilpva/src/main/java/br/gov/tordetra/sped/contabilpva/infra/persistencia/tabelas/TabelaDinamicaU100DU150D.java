/*
 * Loads the external tables of the U100D and U150D types into a single store behind one DAO, held
 * in a lazily created shared instance. The constructor runs inicializar, which configures the base
 * class, attaches the DAO and clears the store. It then reads all U100D tables and after them all
 * U150D tables. recarregar clears the store and installs a freshly loaded instance in place of the
 * current one.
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

public class TabelaDinamicaU100DU150D extends TabelaExternaDinamicaRegistroBalanco {
    /**
     * Shared instance: null until the first getSingleton call, and replaced by recarregar.
     */
    private static TabelaDinamicaU100DU150D singleton;
    
    /**
     * Retorna a instância desta classe.
     * 
     * @return TabelaDinamicaU100DU150D
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public static synchronized TabelaDinamicaU100DU150D getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // If the constructor throws, nothing is stored, so the next call retries the full load.
        if (singleton == null) singleton = new TabelaDinamicaU100DU150D();
        return singleton;
    }
    
    /**
     * Construtor privado.
     * 
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    private TabelaDinamicaU100DU150D() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }
    
    /**
     * Returns a new list each call holding the same six names in the same order.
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
        // This instance is cleared but not reloaded. The replacement built next performs the load,
        // and later getSingleton calls return it.
        esvaziarTabela();
        singleton = new TabelaDinamicaU100DU150D();
    }

    private EnumTabelasExternas getEnumTabelaU100D() {
        return EnumTabelasExternas.TabelaDinamicaU100D;
    }
    
    private EnumTabelasExternas getEnumTabelaU150D() {
        return EnumTabelasExternas.TabelaDinamicaU150D;
    }
    
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        // A single DAO is attached before both loops, so both types fill one store.
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100DU150D());
        // Clearing first keeps rows from an earlier load out; if neither type lists tables, the
        // store stays empty.
        esvaziarTabela();
        
        List<Tabela> tabelasU100D = SistemaTabelas.getTabelasPorTipo(getEnumTabelaU100D().getCod());
        
        // The target is set to each table before that table's path is read by preencherTabela; an
        // empty list skips the loop.
        for (Tabela tabela : tabelasU100D) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
        
        // U150D tables are loaded only after all U100D tables.
        List<Tabela> tabelasU150D = SistemaTabelas.getTabelasPorTipo(getEnumTabelaU150D().getCod());
        
        for (Tabela tabela : tabelasU150D) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
}
