package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Registro E110
 * Valor total dos débitos por “Outros débitos” = Domínio(01,15,16,17);
 * Atualiza o campo VL_TOT_DEBITOS a partir do registro E111
 * 
 * Validar - Regras de Validação da Escrituração Fiscal Digital
 * 
 * ValorTotalDebitos = ValorTotalDebitosCalculado
 * 
 * 
 */
public class RegraVlTotDebitosE110A9E1V1 extends RegraValorTotalDebitosE110 {

    /**
     * Only the query differs from A7E1V1, so both rules report under the same message.
     */
    public String getQuery() {
        return EnumQueries.REGRA_VL_TOT_DEBITOS_E110_A9E1V1.toString();
    }
    
	/**
	 * Reuses the A7E1V1 message shared by several rule versions.
	 */
	public String getIdMsg() {
		return MensagensValidador.MSG_VL_TOT_DEBITOS_E110_A7E1V1.name();
	}	
	
	
}
