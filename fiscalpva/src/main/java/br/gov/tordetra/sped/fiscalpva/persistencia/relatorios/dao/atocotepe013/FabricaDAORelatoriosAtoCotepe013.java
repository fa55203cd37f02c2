/*
 * Factory for Ato COTEPE 013 that inherits the getters of the Ato 017 factory and adds one ISS DAO
 * getter.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.impls.DAOISSAto013;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.interfaces.IDAOISSAto013;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.FabricaDAORelatoriosAtoCotepe017;

public class FabricaDAORelatoriosAtoCotepe013 extends FabricaDAORelatoriosAtoCotepe017 {

	public FabricaDAORelatoriosAtoCotepe013(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}
	
	/**
	 * Asks the facade passed to the constructor for DAOISSAto013 and casts it to IDAOISSAto013; an
	 * object of another type would fail here with ClassCastException.
	 */
	public IDAOISSAto013 getDAOISSAto018 () {
		return (IDAOISSAto013) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DAOISSAto013.class);
	}
}
