/*
 * Applies the same existence and validity check as the 7001 rule, but takes COD_PLAN_REF from
 * record 0000 instead of the validated record, and looks codes up in the 8001 referential tables.
 * A missing code is always reported as an error with its own message. A failed validity check
 * keeps the parent's choice between warning and error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelasContasReferenciais8001V1;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraCodCtaPadInvalido8001V1 extends
		RegraCodCtaPadInvalido7001V1 {

	/**
	 * This is a separate cache for the 8001 table; the parent's private field is never filled,
	 * because obterTabela is overridden.
	 */
	private TabelasContasReferenciais8001V1 tabRef;
	
	@Override
	protected String obterCodPlanRef(Registro registro) {
		return UtilRegistro.obterRegistro(sessao,
				persistencia, descritor, "0000")
				.getCampo("COD_PLAN_REF").getValor().trim();
	}
	
	@Override
	protected TabelasContasReferenciais8001V1 obterTabela() {
		if (tabRef == null) {
			tabRef = (TabelasContasReferenciais8001V1) fabricaObjetos.getInstancia(TabelasContasReferenciais8001V1.class);
		}
		return tabRef;
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro, String idMsg,
			String codEntRef) {
		Campo campo = registro.getCampo("COD_CTA_REF");
		Inconsistencia inc = null;
		if (idMsg.equals(MensagensValidador.MSG_NAO_EXISTE_COD_CTA_PAD.name())){
			// The generic not-found message is swapped for the 8001 one, and the code value is not
			// consulted for severity.
			idMsg = MensagensValidador.MSG_NAO_EXISTE_COD_CTA_PAD_8001_V1.name();
			inc = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}else if (!codEntRef.equals("30")) {
			inc = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,
					registro, campo, null);
		} else {
			inc = FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
					campo, null);
		}
		return inc;
	}

}
