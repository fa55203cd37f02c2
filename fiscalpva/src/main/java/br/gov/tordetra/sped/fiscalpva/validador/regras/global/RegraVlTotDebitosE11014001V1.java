package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Registro E110
 * Valor total dos débitos por “Outros débitos” = Domínio (01, 15, 16, 17);
 * Atualiza o campo VL_TOT_DEBITOS a partir do registro E111
 */
public class RegraVlTotDebitosE11014001V1 extends RegraValorTotalDebitosE110 {

    public String getQuery() {
        return EnumQueries.REGRA_VL_TOT_DEBITOS_E110_14001_V1.toString();
    }
    
	/**
	 * This version has its own message, unlike the A-series rules, which share the A7E1V1 message.
	 */
	public String getIdMsg() {
		return MensagensValidador.MSG_VL_TOT_DEBITOS_E110_14001_V1.name();
	}	
	
	
}
