/*
 * Loads the P230 table of the dynamic package into a lazily created static instance. inicializar
 * prepares parameters and the P230 DAO before looking the table up, then records it as the target
 * and fills it from its path. recarregar empties the instance and constructs a replacement.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaP230 extends TabelaExternaDinamicaRegistro {
    
    private static TabelaDinamicaP230 singleton;
 
    public synchronized static TabelaDinamicaP230 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
       if (singleton == null) {
          singleton = new TabelaDinamicaP230();
       }
       return singleton;
    }
 
    private TabelaDinamicaP230() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
       inicializar();
    }
    
    /**
     * Callable again on the live instance, where it repeats parameter, DAO and lookup steps;
     * recarregar instead empties the table and builds a new instance.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.parametrizar(parametros);        
        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP230());
        Tabela tabela = SistemaTabelas.getTabela(
                EnumPacotesTabelasExternas.DINAMICO.getCod()+"_"+this.getAnoPacote(),this.getEnumTabela().getCod());
        if (tabela!=null) {                                 
            // The same Tabela object is kept as the target and supplies the path passed to
            // preencherTabela.
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
    
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.esvaziarTabela();
        singleton = new TabelaDinamicaP230();
    }
    
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_P230;
    }
}
