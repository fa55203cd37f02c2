/*
 * Adds records I053 and I157 to all five base book tables, with the same level for both in each
 * book: optional for the general journal, summarized journal and daily trial balance, and must not
 * exist for the auxiliary journal and auxiliary ledger. Each override calls super first so the
 * base entries exist, then adds the two ids; without them, lookups for I053 and I157 would fall
 * back to obligatory.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

public class ComposicaoEscrituracaoE4001V1 extends ComposicaoEscrituracaoE2001V1 {

	@Override
	protected void povoarObrigatoriedadeDiarioGeral() {
		super.povoarObrigatoriedadeDiarioGeral();
		diarioGeral.put("I053", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		diarioGeral.put("I157", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	}

	@Override
	protected void povoarObrigatoriedadeRazaoAuxiliar() {
		super.povoarObrigatoriedadeRazaoAuxiliar();
		razaoAuxiliar .put("I053", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		razaoAuxiliar .put("I157", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

	@Override
	protected void povoarObrigatoriedadeBalanceteDiario() {
		super.povoarObrigatoriedadeBalanceteDiario();
		balanceteDiario .put("I053", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		balanceteDiario .put("I157", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	}
	
	@Override
	protected void povoarObrigatoriedadeDiarioAuxiliar() {
		super.povoarObrigatoriedadeDiarioAuxiliar();
		diarioAuxiliar .put("I053", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		diarioAuxiliar .put("I157", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

	@Override
	protected void povoarObrigatoriedadeDiarioResumido() {
		super.povoarObrigatoriedadeDiarioResumido();
		diarioResumido .put("I053", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);		
		diarioResumido .put("I157", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);		
	}
	
}
