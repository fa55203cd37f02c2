/*
 * Factory extending the Ato Cotepe 006 DAO factory with an extra getDaoRCPE accessor and an Ato
 * 010 override of getDaoApuracoes. Both fetch their DAO from the inherited embedded-database
 * facade by class.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoApuracoes;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.FabricaDAORelatoriosAtoCotepe006;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.impls.DAOApuracoes_10004;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.impls.DAORCPE;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;

public class FabricaDAORelatoriosAtoCotepe010 extends FabricaDAORelatoriosAtoCotepe006 {

	public FabricaDAORelatoriosAtoCotepe010(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}

	/**
	 * Not an override, so callers must hold this factory's own type rather than the parent's to
	 * reach it.
	 */
	public IDaoRCPE getDaoRCPE() {
		return (IDaoRCPE) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DAORCPE.class);
	}

	@Override
	public IDaoApuracoes getDaoApuracoes() {
		// Requests DAOApuracoes_10004 but casts to the IDaoApuracoes interface rather than to the
		// concrete class.
		return (IDaoApuracoes) getFachadaBDEmbutido().getDaoGenericoQueHerdaDeDaoAbstrato(DAOApuracoes_10004.class);
	}
}
