package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**   
 * Implementa a validação da inconsistência <b>REGRA.NÃO INFORMAR O BLOCO 1960 UMA VEZ QUE O IND_GIAF1 ESTÁ CORRETAMENTE PREENCHIDO COM 'N'</b>.<br><br>
 */
public class RegraNaoInformarBloco11960 extends RegraNaoInformarBloco1Abstrata {
	/**
	 * Names the field of record 1010 that the base class checks for 'N' before flagging block
	 * 1960.
	 */
	@Override
    public String getCampo() {
	    return "IND_GIAF1";
    }
}
