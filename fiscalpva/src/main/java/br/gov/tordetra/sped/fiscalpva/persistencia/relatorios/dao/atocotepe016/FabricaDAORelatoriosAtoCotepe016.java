package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe016;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.FabricaDAORelatoriosAtoCotepe015;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe016.impls.DaoOCIPE_Ato016;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.interfaces.IDaoOCIPE;

/**
 * Fabrica de DAOS que depedem da versão 016 do ato.
 */

public class FabricaDAORelatoriosAtoCotepe016 extends FabricaDAORelatoriosAtoCotepe015 {

	/**
	 * Faz o mesmo que o construtor da classe <code>FabricaDAORelatoriosAtoCotepe015 </code>
	 * Construtor que precisa da va fachada bd
	 * @param fachadaBanco
	 */
	public FabricaDAORelatoriosAtoCotepe016(BDEmbutidoFachada fachadaBanco) {
		// Only passes the facade up. The factory inherits every getter of the 015 and 012
		// factories.
		super(fachadaBanco);
	}
	
	/**
	 * Returns the version 016 implementation behind the interface from the atocotepe017 package.
	 * The 017 factory inherits this getter unchanged.
	 */
	public IDaoOCIPE getDaoOCIPE() {
		return (IDaoOCIPE) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DaoOCIPE_Ato016.class);
	}
	

}
