/*
 * Loads every external table of the U100E type through that type's DAO into one lazily built
 * shared instance. Construction runs inicializar, which configures the base class, attaches the
 * DAO and fills the store from each listed table in turn. inicializar does not clear the store
 * itself; recarregar clears it first and then builds a replacement instance that reloads.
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

public class TabelaDinamicaU100E extends TabelaExternaDinamicaRegistroBalanco {
    /**
     * Shared instance: null until the first getSingleton call, and replaced by recarregar.
     */
    private static TabelaDinamicaU100E singleton;
    
    /**
     * Retorna a instância desta classe.
     * 
     * @return TabelaDinamicaU100E
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    public static synchronized TabelaDinamicaU100E getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // A constructor that throws leaves the field null, so a later call tries again.
        if (singleton == null) singleton = new TabelaDinamicaU100E();
        return singleton;
    }
    
    /**
     * Construtor privado.
     * 
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    private TabelaDinamicaU100E() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }
    
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100E());

        // The code of the getEnumTabela entry picks the tables to read; with none listed, nothing
        // is loaded.
        List<Tabela> tabelasU100E = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());

        for (Tabela tabela : tabelasU100E){
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
    
    @Override
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // After clearing, a new instance reloads and becomes the one getSingleton returns;
        // existing references still point at this cleared instance.
        esvaziarTabela();
        singleton = new TabelaDinamicaU100E();
    }
    
    /**
     * Enum entry whose code determines which tables inicializar loads.
     */
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TabelaDinamicaU100E;
    }
    
    /**
     * Builds a fresh six-name list on each call, always in this order.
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
