package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe016.FabricaDAORelatoriosAtoCotepe016;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.impls.DAORCPE_Ato017;

/**
 * Fabrica de DAOS que depedem da versão 017 do ato.
 */

public class FabricaDAORelatoriosAtoCotepe017 extends FabricaDAORelatoriosAtoCotepe016 {

	/**
	 * Faz o mesmo que o construtor da classe <code>FabricaDAORelatoriosAtoCotepe016</code>

	 * Construtor que precisa da va fachada bd
	 * @param fachadaBanco
	 */
	public FabricaDAORelatoriosAtoCotepe017(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}

	
	

	
	/*
	   * <<excecao>> O dao utilizado na versão desse ato é diferente da versão 12
	  */
	
	@Override
	public IDaoRCPE getDaoRCPE() {
		// Overrides the inherited getter so that factories from 017 on get DAORCPE_Ato017 instead
		// of the version 12 DAO.
		return (IDaoRCPE) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DAORCPE_Ato017.class);
		
	}

	
	
	
}
