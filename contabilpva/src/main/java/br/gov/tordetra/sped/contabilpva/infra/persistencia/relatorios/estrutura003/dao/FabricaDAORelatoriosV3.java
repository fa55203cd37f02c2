/*
 * Extends the V2 report DAO factory so that the chart-of-accounts getter returns the V3 DAO, and
 * adds a getter for the V3 term DAO. Every other getter is inherited. Both methods take their
 * instance from the inherited fachadaBDEmbutido field and cast it to the concrete V3 class before
 * returning it as the interface type.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura003.dao;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.FabricaDAORelatoriosV2;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura003.dao.impls.DAOPlanoDeContasV3;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura003.dao.impls.DAOTermoAberuEncerV3;

public class FabricaDAORelatoriosV3 extends FabricaDAORelatoriosV2{

	public FabricaDAORelatoriosV3(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}

	@Override
	public IDaoPlanoDeContas getDaoPlanoDeContas() {
		// The cast to the concrete class throws ClassCastException if the facade hands back an
		// object of any other class.
		return (DAOPlanoDeContasV3) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOPlanoDeContasV3.class);
	}

	/**
	 * This is a new method rather than an override, so only callers that use this exact name
	 * receive the V3 term DAO.
	 */
	public IDaoTermoAbertuEncer getDaoTermoAbertuEncerlV3(){
		return (DAOTermoAberuEncerV3) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOTermoAberuEncerV3.class);
	}
}
