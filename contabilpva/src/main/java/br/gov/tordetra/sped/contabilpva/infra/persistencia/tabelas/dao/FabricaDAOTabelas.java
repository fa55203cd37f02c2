package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100AL300A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100AL300AL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100BL300B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100CL300C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100P150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100P150P150R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100_BP150_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100_BP150_B_P150R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS100;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS100S150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100AU150A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100BU150B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100CU150C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100DU150D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100E;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100EU150E;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150E;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.tabelaexterna.ItemTabelaVersaoLeiaute;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.ItemTabelaDinamicaNulo;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/**
 * Provê os DAOs referentes a cada tabela
 * 
 *
 */
@SuppressWarnings("unchecked")
public class FabricaDAOTabelas {

	/** atributos **/
	private BDEmbutidoFachada fachadaBDEmbutido;
	
	/**
	 * Construtor da classe que recebe a fachada do BANCO EMBUTIDO
	 * @param fachadaBanco
	 */
	public FabricaDAOTabelas(BDEmbutidoFachada fachadaBanco) {
		// Every getter delegates to this facade without a null check, so passing null here only
		// fails later, with a NullPointerException on the first getter call.
		this.fachadaBDEmbutido = fachadaBanco;
	}
	
	/** retorna o DAO da tabela ItemTabelaVersaoLeiaute **/
	public IDAOGenerico<IItemDataSourceComValidade> getDaoVersaoLeiaute() {
		// The raw Class cast drops the generic type so that any entity class can be passed in and
		// the result typed as a DAO of IItemDataSourceComValidade. The unchecked warning this
		// raises is suppressed for the whole class, so a wrong entity class is not caught at
		// compile time here.
		IDAOGenerico<IItemDataSourceComValidade> dao  =  fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaVersaoLeiaute.class);
		return dao;
	}	
			
	/** retorna o DAO da tabela ItemTabelaDinamicaL100A **/ 
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100A() {
		// Each getter asks the facade again on every call and holds no DAO in this class. Any
		// reuse of DAO instances depends only on the facade.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL100A.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL100B **/  
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100B() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL100B.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL100C **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100C() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL100C.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL300A **/       
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300A() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL300A.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL300B **/        
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300B() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL300B.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL300C **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300C() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL300C.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL300R **/       
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL300R() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL300R.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaP100 **/        
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaP100.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaP150 **/       
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaP150.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaP150_B **/       
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150B() {
		// This returns the DAO for ItemTabelaDinamicaP150_B, whose name keeps the underscore that
		// getDaoDinamicaP150B drops.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaP150_B.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaP150R **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP150R() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaP150R.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaS100 **/        
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS100() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaS100.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaS150 **/           
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS150() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaS150.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU100A **/       
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100A() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100A.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU100B **/         
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100B() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100B.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU100C **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100C() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100C.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU100D **/       	
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100D() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100D.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU100E **/             
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100E() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100E.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU150A **/              
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150A() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU150A.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU150B **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150B() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU150B.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU150C **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150C() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU150C.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU150D **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150D() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU150D.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU150E **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU150E() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU150E.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL100AL300A **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100AL300A() {
		// This covers the combined L100A and L300A table, which has its own entity class and DAO,
		// distinct from those of L100A and L300A alone.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL100AL300A.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL100AL300AL300R **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100AL300AL300R() {
		// This covers the L100A, L300A and L300R combination, a separate entity class from the
		// pairs and the single tables.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL100AL300AL300R.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL100BL300B **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100BL300B() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL100BL300B.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaL100CL300C **/      
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaL100CL300C() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaL100CL300C.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaP100P150 **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100_P150() {
		// The method name keeps an underscore between P100 and P150, but the entity class has
		// none. Search by the class name, not by the method name.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaP100P150.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaS100S150 **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaS100_S150() {
		// The method name has an underscore between S100 and S150 that the entity class
		// ItemTabelaDinamicaS100S150 does not have.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaS100S150.class);
	}

	/** retorna o DAO da tabela ItemTabelaDinamicaU100AU150A **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100AU150A() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100AU150A.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU100BU150B **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100BU150B() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100BU150B.class);
	}

	/** retorna o DAO da tabela ItemTabelaDinamicaU100CU150C **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100CU150C() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100CU150C.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaU100DU150D **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100DU150D() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100DU150D.class);
	}

	/** retorna o DAO da tabela ItemTabelaDinamicaU100EU150E **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaU100EU150E() {
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaU100EU150E.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaP100_BP150_B **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100BP150B() {
		// The method name drops the underscores that the entity class
		// ItemTabelaDinamicaP100_BP150_B keeps.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaP100_BP150_B.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaP100_BP150_B_P150R **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100BP150BP150R() {
		// The method name drops the underscores of ItemTabelaDinamicaP100_BP150_B_P150R, so the
		// two names do not match character for character.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaP100_BP150_B_P150R.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaP100P150P150R **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100P150P150R() {
		// This covers the P100, P150 and P150R combination, which has its own entity class.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaP100P150P150R.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaP100_B **/    
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaP100B() {
		// This returns the DAO for ItemTabelaDinamicaP100_B, whose name keeps the underscore that
		// getDaoDinamicaP100B drops.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaP100_B.class);
	}
	
	/** retorna o DAO da tabela ItemTabelaDinamicaNulo **/   
	public IDAOGenerico<IItemDataSourceComValidade> getDaoDinamicaNula() {
		// This uses the same raw cast for ItemTabelaDinamicaNulo, so callers receive a DAO of the
		// same declared type as for the real tables.
		return fachadaBDEmbutido.getDaoGenerico((Class)ItemTabelaDinamicaNulo.class);
	}
	
	
	
}
