package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class TabelasContasReferenciais8001V1 extends TabelasContasReferenciais7001V1 {

	/**
	 * Hides the parent's static field so this version's singleton is kept apart from the one for
	 * 7001.
	 */
	protected static TabelasContasReferenciaisAbstract singleton;

	/**
	 * @return Retorna a atual instncia do singleton
	 */
	public static synchronized TabelasContasReferenciais8001V1 getSingleton() {
		if (singleton == null) {
			singleton = new TabelasContasReferenciais8001V1();
		}
		return ((TabelasContasReferenciais8001V1) singleton);
	}
	
	/** O codigo do plano referencial e obtido do registro 0000. */
	@Override
	protected Registro obterRegistroCodPlanRef() {
		// This version reads COD_PLAN_REF from register 0000 instead of I051, which the parent
		// uses.
		return obterRegistro("0000");
	}
}
