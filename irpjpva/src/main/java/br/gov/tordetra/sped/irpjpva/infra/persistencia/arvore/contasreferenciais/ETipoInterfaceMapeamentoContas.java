/*
 * Four constants naming kinds of account-mapping interface, with no data or behaviour.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.arvore.contasreferenciais;

public enum ETipoInterfaceMapeamentoContas {

	BALANCO_PATRIMONIAL_OU_DRE, 
	PARTE_A_M300_LALUR,
	PARTE_A_M350_LACS, 
	DRE_CONTABIL;
}
