package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

/**
 * [J005.8001] - Mesma verificacao da regra 2001 V3, usando a consulta e a
 * mensagem da regra 8001 V6.
 *  
 */
public class RegraRegistroObrigatorioJ005FimExercicio8001V6 extends RegraRegistroObrigatorioJ005FimExercicio2001V3 {
	
	/**
	 * Only the query and the message change; the form, I030 and date-range conditions stay as in
	 * 2001 V3.
	 */
	@Override
	protected String getRegra() {
		return EnumQueries.REGRA_REGISTRO_OBRIGATORIO_J005_FIM_EXERCICIO_8001_V6.toString();
	}
	
	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_REGISTRO_OBRIGATORIO_J005_FIM_EXERCICIO_8001_V6.name();
	}

}
