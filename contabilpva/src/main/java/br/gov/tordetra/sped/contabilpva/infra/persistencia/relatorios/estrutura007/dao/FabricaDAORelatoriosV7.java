/*
 * Overrides five of the inherited report DAO getters so that each returns its V7 implementation
 * instead. Every override asks the embedded database facade for the V7 class and casts the result.
 * Getters that are not overridden here keep the behaviour inherited from FabricaDAORelatoriosV4.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDMPL;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDPLA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura004.FabricaDAORelatoriosV4;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls.DAOBalancoPatrimonialV7;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls.DAODreV7;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls.DaoAssinaturaDadoAgregadoV7;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls.DaoDMPLV7;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls.DaoDPLAV7;

public class FabricaDAORelatoriosV7 extends FabricaDAORelatoriosV4 {

	/**
	 * The facade is handed to the parent constructor, which is where the fachadaBDEmbutido field
	 * used by every getter below is declared.
	 */
	public FabricaDAORelatoriosV7(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}

	@Override
	public IDaoBalancoPatrimonial getDaoBalancoPatrimonial() {
		// The facade returns an instance of the requested class, narrowed here by a cast. If it
		// ever returned another type, the cast would throw ClassCastException. The caller sees
		// only the interface type.
		return (DAOBalancoPatrimonialV7) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOBalancoPatrimonialV7.class);
	}
		
	@Override
	public IDaoDre getDaoDre() {
		return (DAODreV7) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAODreV7.class);		
	}
	
	@Override
	public IDaoDMPL getDaoDMPL() {
		return (DaoDMPLV7) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoDMPLV7.class);		
	}
	
	@Override
	public IDaoDPLA getDaoDPLA() {
		return (DaoDPLAV7) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoDPLAV7.class);		
	}
	
	@Override
	public IDaoAssinaturaDadoAgregado getDaoAssinaturaDadoAgregado() {
		return (DaoAssinaturaDadoAgregadoV7) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoAssinaturaDadoAgregadoV7.class);
	}

	
}
