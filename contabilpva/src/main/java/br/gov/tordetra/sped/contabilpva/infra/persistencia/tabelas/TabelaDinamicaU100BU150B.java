/*
 * Loads the external tables of the U100B and U150B types into one store reached through a single
 * DAO, and keeps the result in one lazily built instance. getSingleton builds that instance once,
 * and the constructor runs inicializar. inicializar configures the base class, attaches the DAO
 * and empties the store. It then fills the store from every U100B table, followed by every U150B
 * table. recarregar empties the store and replaces the static instance with a freshly loaded one.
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

public class TabelaDinamicaU100BU150B extends TabelaExternaDinamicaRegistroBalanco {
    /**
     * Shared instance: null until the first getSingleton call, and replaced by recarregar.
     */
    private static TabelaDinamicaU100BU150B singleton;
    
    /**
     * Retorna a instância desta classe.
     * 
     * @return TabelaDinamicaU100BU150B
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public static synchronized TabelaDinamicaU100BU150B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // If the constructor throws, the field stays null, so the next call attempts the whole
        // load again.
        if (singleton == null) singleton = new TabelaDinamicaU100BU150B();
        return singleton;
    }
    
    /**
     * Construtor privado.
     * 
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    private TabelaDinamicaU100BU150B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }
    
    /**
     * Builds a new six-element list on each call, so a caller can change it without affecting
     * later calls; the names always come in this order.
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
        // The instance this runs on is emptied but not refilled. Only the replacement built below
        // reads the tables again, and later getSingleton calls return that replacement.
        esvaziarTabela();
        singleton = new TabelaDinamicaU100BU150B();
    }
    
    private EnumTabelasExternas getEnumTabelaU100B() {
        return EnumTabelasExternas.TabelaDinamicaU100B;
    }
    
    private EnumTabelasExternas getEnumTabelaU150B() {
        return EnumTabelasExternas.TabelaDinamicaU150B;
    }
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        // The DAO is attached once before both loops, so U100B and U150B rows end up in the same
        // store.
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100BU150B());
        // Emptying before the loops keeps rows from an earlier load out; if neither type lists any
        // table, the store is left empty.
        esvaziarTabela();
        
        List<Tabela> tabelasU100B = SistemaTabelas.getTabelasPorTipo(getEnumTabelaU100B().getCod());
        
        // Each table is made the target before its file path goes to preencherTabela, one table at
        // a time; an empty list skips the loop.
        for (Tabela tabela : tabelasU100B) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
        
        // U150B tables are read only after every U100B table has been loaded.
        List<Tabela> tabelasU150B = SistemaTabelas.getTabelasPorTipo(getEnumTabelaU150B().getCod());
        
        for (Tabela tabela : tabelasU150B) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
}
