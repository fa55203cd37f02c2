/*
 * Factory that keeps everything from the Ato Cotepe 006 DAO factory but swaps in Ato 009 versions
 * of the inventory and value-added DAOs. Both overrides ask the inherited embedded-database facade
 * for a DAO by class. Each casts the result to that concrete class and returns it through the
 * parent's interface type.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoValorAgregado;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.FabricaDAORelatoriosAtoCotepe006;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009.impls.DaoRegistrosInventarioAto009;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009.impls.DaoValorAgregadoAto009;

public class FabricaDAORelatoriosAtoCotepe009 extends FabricaDAORelatoriosAtoCotepe006 {

	/**
	 * Hands the facade to the parent constructor; the overrides below reach it only through the
	 * inherited getFachadaBDEmbutido.
	 */
	public FabricaDAORelatoriosAtoCotepe009(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}
	
	@Override
	public IDaoRegistrosInventario getDAORegistrosInventario() {
		return (DaoRegistrosInventarioAto009) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DaoRegistrosInventarioAto009.class);
	}
	
	@Override
	public IDaoValorAgregado getDaoValorAgregado() {
		return (DaoValorAgregadoAto009) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DaoValorAgregadoAto009.class);
	}
	
}
