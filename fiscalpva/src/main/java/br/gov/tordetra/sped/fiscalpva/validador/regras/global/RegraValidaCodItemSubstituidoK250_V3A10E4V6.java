package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

/**
 * Valida o item substituído informado no registro K250.
 * Registro: K250.
 * Campo: COD_INS_SUBST.
 */
public class RegraValidaCodItemSubstituidoK250_V3A10E4V6 extends RegraValidaCodItemSubstituidoK250 {

	/**
	 * Only the query changes for this layout. The message and the field come from the parent
	 * class.
	 */
	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_COD_ITEM_SUBSTITUIDO_K250_V3A10E4V5.toString();
	}

}
