/*
 * Selects the A7E1V1 query key and message id for the inherited E110 total-debits rule, by
 * overriding getQuery and getIdMsg.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * 
 * Validar - Regras de Validação da Escrituração Fiscal Digital
 * 
 * ValorTotalDebitos = ValorTotalDebitosCalculado
 */
public class RegraVlTotDebitosE110A7E1V1 extends RegraValorTotalDebitosE110 {

    public String getQuery() {
        return EnumQueries.REGRA_VL_TOT_DEBITOS_E110_A7E1V1.toString();
    }
    
	public String getIdMsg() {
		return MensagensValidador.MSG_VL_TOT_DEBITOS_E110_A7E1V1.name();
	}	
	
	
}
