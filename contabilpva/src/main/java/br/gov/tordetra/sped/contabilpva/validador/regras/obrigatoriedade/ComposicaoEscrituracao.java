/*
 * Adds a J005 entry to each of the five inherited book tables: optional for the general journal,
 * summarized journal and daily trial balance, and must not exist for the auxiliary journal and
 * auxiliary ledger. Each override calls super first, so the base entries are already filled when
 * J005 is added, and lookups still go through the inherited getObrigatoriedade.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

public class ComposicaoEscrituracao extends ComposicaoEscrituracaoE2001V1 {
	
	protected void povoarObrigatoriedadeDiarioGeral() {
		super.povoarObrigatoriedadeDiarioGeral();
		diarioGeral.put("J005", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	}
	
	protected void povoarObrigatoriedadeRazaoAuxiliar() {
		super.povoarObrigatoriedadeRazaoAuxiliar();
		razaoAuxiliar.put("J005", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
	
	protected void povoarObrigatoriedadeBalanceteDiario() {
		super.povoarObrigatoriedadeBalanceteDiario();
		balanceteDiario.put("J005", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	}
	
	protected void povoarObrigatoriedadeDiarioAuxiliar() {
		super.povoarObrigatoriedadeDiarioAuxiliar();
		diarioAuxiliar.put("J005", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
	
	protected void povoarObrigatoriedadeDiarioResumido() {
		super.povoarObrigatoriedadeDiarioResumido();
		diarioResumido.put("J005", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	}
	
}
