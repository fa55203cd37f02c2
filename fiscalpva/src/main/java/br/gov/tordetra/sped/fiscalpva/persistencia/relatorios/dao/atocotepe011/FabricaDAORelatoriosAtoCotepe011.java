/*
 * Factory for the Ato COTEPE 011 report DAOs. It inherits every getter of the Ato 010 factory and
 * overrides two of them, so a caller holding this factory gets the RCPE DAO and the
 * DAOApuracoesAto011 apurações DAO. Each getter asks the embedded-database facade given to the
 * constructor for a DAO by its class and casts the result to the interface.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe011;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoApuracoes;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.FabricaDAORelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.impls.DAORCPE;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe011.impls.DAOApuracoesAto011;

public class FabricaDAORelatoriosAtoCotepe011 extends FabricaDAORelatoriosAtoCotepe010 {

	public FabricaDAORelatoriosAtoCotepe011(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}

	/*
	 * sobrescreve o daoRCPE
	 * @see br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.FabricaDAORelatoriosAtoCotepe010#getDaoRCPE()
	 */
	@Override
	public IDaoRCPE getDaoRCPE (){
		return (IDaoRCPE) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DAORCPE.class);
	}
	
	@Override
	public IDaoApuracoes getDaoApuracoes (){
		// Returning DAOApuracoesAto011 means that getPeriodosDeApuracaoDoICMS_E300 on this DAO
		// runs the DIFAL E300 query.
		return (IDaoApuracoes) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DAOApuracoesAto011.class);
	}

}
