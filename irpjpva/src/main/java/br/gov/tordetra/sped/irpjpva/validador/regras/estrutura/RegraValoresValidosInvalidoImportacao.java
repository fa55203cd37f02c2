/*
 * Reuses the inherited import valid-values rule, so its failures carry this validator's
 * MSG_VALORES_VALIDOS_INVALIDO message identifier.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.validador.regras.estrutura.RegraValoresValidosImportacao;

public class RegraValoresValidosInvalidoImportacao extends RegraValoresValidosImportacao 
{
	
	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_VALORES_VALIDOS_INVALIDO.name();
	}

}
