/*
 * Keeps one rules table, loaded from the dynamic package, in a static instance created on first
 * request, and reads its non-rules items from the TabelaDinamicaP150 singleton. inicializar keeps
 * one order: parameters, then the DAO from the PersistenciaPVA factory, then the lookup and fill.
 * recarregar clears the current table contents before building the replacement.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaP150Regras extends TabelaExternaDinamicaRegrasCodigoString {
    
    private static TabelaDinamicaP150Regras singleton;
 
    public synchronized static TabelaDinamicaP150Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
       if (singleton == null) {
          singleton = new TabelaDinamicaP150Regras();
       }
       return singleton;
    }
 
    private TabelaDinamicaP150Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
       inicializar();
    }
    
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.parametrizar(parametros);
        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150Regras());
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod()+"_"+this.getAnoPacote(),this.getEnumTabela().getCod());
        // With no matching table, setTabelaAlvo and preencherTabela are skipped and the instance
        // stays unfilled.
        if (tabela!=null) {                                 
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
    
    /**
     * Only the static field is swapped, so a caller still holding the old reference keeps working
     * on the emptied instance, while later getSingleton calls return the new one.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.esvaziarTabela();
        singleton = new TabelaDinamicaP150Regras();
    }
    
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_P150_REGRAS;
    }
    
    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaP150.getSingleton().getListaItens();
    }
}
