/*
 * Factory for Ato COTEPE 012 that extends the 011 factory and overrides only the RCPE getter. That
 * getter asks the embedded-database facade for DAORCPE_Ato12, so RCPE lookups run its Ato 12
 * queries, and every other getter is inherited unchanged.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe012;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe011.FabricaDAORelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe012.impls.DAORCPE_Ato12;

public class FabricaDAORelatoriosAtoCotepe012 extends FabricaDAORelatoriosAtoCotepe011 {
	
	public FabricaDAORelatoriosAtoCotepe012(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}

	@Override
	public IDaoRCPE getDaoRCPE() {
		return (IDaoRCPE) getFachadaBDEmbutido()
				.getDaoGenericoQueHerdaDeDaoAbstrato(DAORCPE_Ato12.class);
	}

}
