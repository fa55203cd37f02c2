/*
 * Loads each external table of the U150A type through that type's DAO and keeps the result in a
 * lazily built shared instance. getSingleton creates the instance on first use, and its
 * constructor runs inicializar, which configures the base class, attaches the DAO and fills the
 * store from every listed table. inicializar does not clear the store itself; recarregar clears it
 * before a new instance performs the load again.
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

public class TabelaDinamicaU150A extends TabelaExternaDinamicaRegistroBalanco {
    /**
     * Shared instance: null until the first getSingleton call, and replaced by recarregar.
     */
    private static TabelaDinamicaU150A singleton;
    
    /**
     * Retorna a instância desta classe.
     * 
     * @return TabelaDinamicaU150A
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public static synchronized TabelaDinamicaU150A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // If the constructor throws, the field stays null and the load is retried on the next
        // call.
        if (singleton == null) singleton = new TabelaDinamicaU150A();
        return singleton;
    }
    
    /**
     * Construtor privado.
     * 
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    private TabelaDinamicaU150A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }
    
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU150A());

        // The code of the getEnumTabela entry selects the tables read here; an empty list leaves
        // the store unchanged.
        List<Tabela> tabelasU150A = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
        
        for (Tabela tabela : tabelasU150A){
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
    
    @Override
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // The store is cleared and then a new instance reloads it. getSingleton returns that new
        // instance afterwards, while old references keep this cleared one.
        esvaziarTabela();
        singleton = new TabelaDinamicaU150A();
    }
    
    /**
     * Enum entry whose code chooses the tables inicializar loads.
     */
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TabelaDinamicaU150A;
    }
    
    /**
     * Every call returns a new list of these six names in this order, so callers may change it
     * without side effects.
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
}
