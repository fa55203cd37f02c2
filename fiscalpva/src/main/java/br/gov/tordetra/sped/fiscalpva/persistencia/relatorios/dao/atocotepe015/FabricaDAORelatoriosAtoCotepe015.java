package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe012.FabricaDAORelatoriosAtoCotepe012;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.impls.DaoRessarcimentoRestituicao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.interfaces.IDaoRessarcimentoRestituicao;

/**
 * Fabrica de DAOS que depedem da versão 015 do ato.
 */

public class FabricaDAORelatoriosAtoCotepe015 extends FabricaDAORelatoriosAtoCotepe012 {

	/**
	 * Faz o mesmo que o construtor da classe <code>FabricaDAORelatoriosAtoCotepe012 </code>
	 * Construtor que precisa da va fachada bd
	 * @param fachadaBanco
	 */
	public FabricaDAORelatoriosAtoCotepe015(BDEmbutidoFachada fachadaBanco) {
		// The factory only passes the database facade up. All lookups go through the facade the
		// superclass keeps.
		super(fachadaBanco);
	}
	
	/**
	 * The facade is asked for an instance of the concrete class. The cast to the interface holds
	 * because DaoRessarcimentoRestituicao implements it.
	 */
	public IDaoRessarcimentoRestituicao getDaoRessarcimentoRestituicao() {
		return (IDaoRessarcimentoRestituicao) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DaoRessarcimentoRestituicao.class);
	}
	

}
