/*
 * Reuses the inherited per-field valid-values validator and reports failures under the message id
 * MSG_ERRO_VALOR_VALIDO_CAMPO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorValoresValidosCampo;

public class RegraValoresValidosInvalido extends ValidadorValoresValidosCampo 
{
	
	@Override
	protected String getMensagem() {
		return "MSG_ERRO_VALOR_VALIDO_CAMPO";
	}

}
