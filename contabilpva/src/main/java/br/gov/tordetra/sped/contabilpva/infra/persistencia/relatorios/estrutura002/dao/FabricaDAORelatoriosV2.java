/*
 * Hands out the report DAOs of the estrutura002 layout, each one obtained from the
 * embedded-database facade that the constructor passes up to FabricaDAORelatorios. Each getter
 * asks that facade for an instance of one concrete DAO class and returns it through its interface.
 * Callers therefore depend only on IDaoTermoAbertuEncer, IDaoDMPL, IDaoDPLA or
 * IDaoBalancoPatrimonial and never name the implementations.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.FabricaDAORelatorios;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls.DAOBalancoPatrimonialV2;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls.DAOTermoAberuEncerV2;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls.DaoDMPL;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls.DaoDPLA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDMPL;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDPLA;

/**
 * Fabrica de DAO para ser construida as classes de DAO para a VERSAO 2 do SPED CONTABIL
 * 
 *
 */
public class FabricaDAORelatoriosV2 extends FabricaDAORelatorios {

	public FabricaDAORelatoriosV2(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}
	
	public IDaoTermoAbertuEncer getDaoTermoAbertuEncerlV2(){
		// The cast to the concrete class throws ClassCastException if the facade hands back an
		// object of another type. The getters below behave the same way.
		return (DAOTermoAberuEncerV2) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOTermoAberuEncerV2.class);
	}
	
	public IDaoDMPL getDaoDMPL(){
		return (DaoDMPL) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoDMPL.class);
	}
	
	public IDaoDPLA getDaoDPLA(){
		return (DaoDPLA) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DaoDPLA.class);
	}
	
	public IDaoBalancoPatrimonial getDaoBalancoPatrimonialV2() {
		// Returns the V2 balance sheet DAO under the first layout's IDaoBalancoPatrimonial
		// interface, so code written against that interface can use it as is.
		return (DAOBalancoPatrimonialV2) fachadaBDEmbutido.getDaoGenericoQueHerdaDeDaoAbstrato(DAOBalancoPatrimonialV2.class);
	}
}
