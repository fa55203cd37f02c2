/*
 * Wraps the external table TABELA_QUALIFICACAO_REPRES_LEGAL as one lazily created instance over a
 * DAO from PersistenciaPVA. getQualificacaoPorIndQualifParaY600 reads every item through the
 * inherited getListaItens and keeps the codes allowed for a PF, PJ or FI indicator. The package
 * code, table code and enum all come from the same constant, and getNomeRecursoDataSource passes
 * the codes to SistemaTabelas to locate the file.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaQualificacaoRepresLegal extends TabelaExterna {

    private static TabelaQualificacaoRepresLegal singleton;

    /**
     * Synchronized so that concurrent first calls share one instance. If the constructor fails,
     * the field stays null and a later call retries.
     */
    public static synchronized TabelaQualificacaoRepresLegal getSingleton() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaQualificacaoRepresLegal();
        }

        return singleton;
    }

    private TabelaQualificacaoRepresLegal() 
        throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Gets this table's DAO from the PersistenciaPVA singleton and passes it to TabelaExterna.
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoQualificacaoRepresLegal());
    }
    
    public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }
    
    public String getCodigoMensagem() {
        return "MSG_TABELA_QUALIF_REPRES_LEGAL";
    }
    
    /**
     * Returns a fresh list of the allowed items in table order. PF keeps codes 01 to 06, PJ and FI
     * keep 01 and 06, and any other value, null included, gives an empty list. For example, with
     * "FI" a table holding 01, 02 and 06 yields 01 and 06.
     */
    public List<IItemDataSourceComValidade> getQualificacaoPorIndQualifParaY600(String indQualifSocio) throws ExcecaoAcessoPersistencia{
        final List<IItemDataSourceComValidade> listaItens = getListaItens();
        final List<IItemDataSourceComValidade> qualificacoes = new ArrayList<IItemDataSourceComValidade>();             

        for (IItemDataSourceComValidade item : listaItens) {
            // The indicator is tested for each item but never changes inside the loop, so every
            // item goes through the same branch.
            if("PF".equals(indQualifSocio)){
                if("01".equals(item.getCodigo()) || 
                   "02".equals(item.getCodigo()) ||
                   "03".equals(item.getCodigo()) ||
                   "04".equals(item.getCodigo()) ||
                   "05".equals(item.getCodigo()) ||                       
                   "06".equals(item.getCodigo())){
                    qualificacoes.add(item);
                }
            }else if("PJ".equals(indQualifSocio) || "FI".equals(indQualifSocio)){
                if("01".equals(item.getCodigo()) ||
                   "06".equals(item.getCodigo())){
                    qualificacoes.add(item);
                }
            }            
        }
        return qualificacoes;
    }
    

    /**
     * Supplies the same constant that the two code getters below read from.
     */
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_QUALIFICACAO_REPRES_LEGAL;
    }

	public String getCodigoPacote() {
        return EnumTabelasExternas.TABELA_QUALIFICACAO_REPRES_LEGAL.getPacote().getCod();
    }

	public String getCodigoTabela() {
        return EnumTabelasExternas.TABELA_QUALIFICACAO_REPRES_LEGAL.getCod();
   	}
    

}
