package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * 
 * Validar - Regras de Validação da Escrituração Fiscal Digital
 *  
 * Atualiza o campo VL_TOT_DEBITOS a partir do somatorio do registro E111
 * 
 * ValorTotalDebitos = ValorTotalDebitosCalculado
 * 
 * 
 */
public class RegraVlTotDebitosE110A7E2V3 extends RegraValorTotalDebitosE110 {

    /**
     * Only the query differs from A7E1V1, so both rules report under the same message.
     */
    public String getQuery() {
        return EnumQueries.REGRA_VL_TOT_DEBITOS_E110_A7E2V3.toString();
    }
    
	/**
	 * Reuses the A7E1V1 message, so renaming or removing it affects several rules.
	 */
	public String getIdMsg() {
		return MensagensValidador.MSG_VL_TOT_DEBITOS_E110_A7E1V1.name();
	}	
	
	
}
