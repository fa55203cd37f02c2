package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

/**
 * Valida o item substituído informado no registro K230.
 * Registro: K230.
 * Campo: COD_INS_SUBST.
 */
public class RegraValidaCodItemSubstituidoK230_V2A10E4V2 extends RegraValidaCodItemSubstituidoK230 {

	protected String campoCorrespondente = "COD_INS_SUBST";

	/**
	 * Only the query differs for this layout. The message and the flagged field come from the
	 * parent class.
	 */
	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_COD_ITEM_SUBSTITUIDO_K230_V2A10E4V2.toString();
	}

}
