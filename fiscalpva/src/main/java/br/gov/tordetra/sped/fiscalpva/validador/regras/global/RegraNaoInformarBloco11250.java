package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**   
 * Implementa a validação da inconsistência <b>REGRA.NÃO INFORMAR O BLOCO 1250 UMA VEZ QUE O IND_REST_RESSARC_COMPL_ICMS ESTÁ CORRETAMENTE PREENCHIDO COM 'N'</b>.<br><br>
 */
public class RegraNaoInformarBloco11250 extends RegraNaoInformarBloco1Abstrata {
	/**
	 * Names the field of record 1010 that the base class checks for 'N' before flagging block 1250
	 * records.
	 */
	@Override
    public String getCampo() {
	    return "IND_REST_RESSARC_COMPL_ICMS";
    }
}
