/*
 * Runs the VL_FCP_OP check of RegraPreencherVlFCPOP with a C591 query and message id. It keeps the
 * parent's field, record loop and error building.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Verifica o preenchimento do campo VL_FCP_OP no registro C591.
 *
 */
public class RegraPreencherVlFcpOpC591  extends RegraPreencherVlFCPOP {

	@Override
	protected String getQuery(){
		// The inherited validarRegistro calls this, so only records from this query are flagged.
		return EnumQueries.REGRA_PREENCHER_VL_FCP_OP_C591.toString();
	}
	
	@Override
	protected String getMensagem(){
		return MensagensValidador.MSG_PREENCHER_VL_FCP_OP_C591.name();
	}

}
