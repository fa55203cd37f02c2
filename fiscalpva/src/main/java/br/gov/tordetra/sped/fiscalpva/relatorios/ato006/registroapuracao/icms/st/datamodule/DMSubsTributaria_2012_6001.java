/*
 * Supplies the data model for the ICMS substituição tributária apuração report under the 6001
 * query set; the report controller builds it from a DAO and a search id and reads its lists while
 * filling the report. Each overriding list getter follows the same path: it takes one query id
 * from EnumQueriesApuracaoICMSST_6001, passes it to the inherited obterProvedorParametrosDoXml,
 * runs the result through getDao().executarConsultaComProvedorDeParametros, and maps the rows with
 * CustomResultSet.getListDomainEnt into ValoresDemonstrativoAjustesST objects. Any exception on
 * that path reaches the caller wrapped in ExcecaoBanco. The class keeps its own idParametro
 * through overridden accessors.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.registroapuracao.icms.st.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.queries.EnumQueriesApuracaoICMSST_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustesST;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datamodule.DMSubsTributaria;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe responsável pela geração de informações para geração do relatório de
 * registros fiscais de apuração do ICMS Substituição Tributária.
 */
public class DMSubsTributaria_2012_6001 extends DMSubsTributaria {

	public static final String ID_PARAMETRO = "idParametro";

	/**
	 * Written only by setIdParametro and read only by getIdParametro; the constructor never
	 * assigns it directly.
	 */
	private String idParametro;
	
	/**
	 * Construtor.
	 * 
	 * @param dao
	 *            Objeto responsável pela geração das informações
	 * @param parametro
	 *            
	 * @throws ExcecaoBanco
	 */
    public DMSubsTributaria_2012_6001(IDaoRegistrosFiscaisApuracao dao, String parametro) throws ExcecaoBanco {
		// All setup is delegated to DMSubsTributaria. Because idParametro has no initializer, a
		// value stored by the overridden setIdParametro while the superclass constructor runs is
		// kept after construction.
		super(dao,parametro);
	}
    
    /**
     * Overriding the getter and setter makes any superclass code that calls them read and write
     * this subclass's field, through dynamic dispatch.
     */
    @Override
    public String getIdParametro() {
    	return idParametro;
    }
    
    @Override
    public void setIdParametro(String parametro) {
    	this.idParametro = parametro;
    }

	  /** Retorna os valores do Demonstrativo de Ajustes.
	   * ............................................................................................
	   * <<<< Consulta feita para Demonstrativo de Ajustes
	   * ............................................................................................<<<<<
     *
     * @throws ExcecaoBanco
	   */
    @Override
	  public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustesDebitoST() throws ExcecaoBanco {
	    // The empty list is replaced by the query result; the method returns only from inside the
	    // try block.
	    List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
	    try {
			// The ValoresDemonstrativoAjustesST instance acts as the row prototype, so every
			// element is of that subtype even though the list is typed as
			// ValoresDemonstrativoAjustes; the cast is unchecked.
			listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativoAjustes>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(),
			        getDao().executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST_6001.DEMONSTRATIVODOSAJUSTESDEBITOST.getId())));
		    return listaValoresDemonstrativoAjustes;
		} catch (Exception e) {
			// Every failure is rethrown as ExcecaoBanco, including cast or mapping errors and any
			// ExcecaoBanco already thrown by the DAO, which ends up wrapped a second time.
			throw new ExcecaoBanco(e);
		}
	  }
    
    @Override
	  public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustesCreditoST() throws ExcecaoBanco {
	    // Same path as the debit adjustments, but driven by the credit adjustments query id.
	    List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
	    try {
			listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativoAjustes>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(),
			        getDao().executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST_6001.DEMONSTRATIVODOSAJUSTESACREDITOST.getId())));
		    return listaValoresDemonstrativoAjustes;
		} catch (Exception e) {
			throw new ExcecaoBanco(e);
		}
	  }

  	/** Retorna os valores do Demonstrativo das Deduções provenientes de Documentos Fiscais.
  	 * ............................................................................................
     * <<<< Consulta feita para Demonstrativo das Deduções
     * ............................................................................................<<<<<
  	 * @return List
     */
    @Override
  	public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativodosDasDeducoesProvenientedeDocumentosFiscais() throws ExcecaoBanco {
      // Same query-and-map path, for deductions taken from fiscal documents.
      List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
      try {
  		listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativoAjustes>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(),
          getDao().executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST_6001.DEMONSTRATIVODOSDASDEDUCOESPROVENIENTEDEDOCUMENTOSFISCAIS.getId())));
  	    return listaValoresDemonstrativoAjustes;
  		} catch (Exception e) {
  			throw new ExcecaoBanco(e);
  		}
      }

    /** Retorna os valores do Demonstrativo dos Debitos extemporaneos.
     * ............................................................................................
     * <<<< Consulta feita para Demonstrativo dos Débitos Extemporâneos
     * ............................................................................................<<<<<
     * @return List
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosExtemporaneosST() throws ExcecaoBanco {
    // Same query-and-map path, for extemporaneous debits.
    List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
    try {
        listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativoAjustes>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(), getDao()
                .executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST_6001.DEMONSTRATIVODEBITOSEXTEMPORANEOSST.getId())));
        return listaValoresDemonstrativoAjustes;
    } catch (Exception e) {
        throw new ExcecaoBanco(e);
    }
}
    
  	/** Retorna os valores do Demonstrativo de Ajustes de Débitos Especiais.
  	 * ............................................................................................
     * <<<< Consulta feita para Demonstrativo de Ajustes
     * ............................................................................................<<<<<
  	 * @return List
     * @throws ExcecaoBanco 
     */
    @Override
    public List<ValoresDemonstrativoAjustes> getListaValoresDemonstrativoAjustesDebitoEspeciaisST() throws ExcecaoBanco {
      // Same query-and-map path, using the special-debit adjustments query id.
      List<ValoresDemonstrativoAjustes> listaValoresDemonstrativoAjustes = new ArrayList<ValoresDemonstrativoAjustes>();
      try{
		  listaValoresDemonstrativoAjustes = (List<ValoresDemonstrativoAjustes>) CustomResultSet.getListDomainEnt(new ValoresDemonstrativoAjustesST(),
		      getDao().executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(EnumQueriesApuracaoICMSST_6001.DEMONSTRATIVODOSAJUSTESDEBITOEESPECIAISST_A6E2V1.getId())));
      	  return listaValoresDemonstrativoAjustes;
      } catch (Exception e) {
  			throw new ExcecaoBanco(e);
  	  }
    }


}
