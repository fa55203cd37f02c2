package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**   
 * Implementa a validação da inconsistência <b>REGRA.NÃO INFORMAR O BLOCO 1600 UMA VEZ QUE O IND_CART ESTÁ CORRETAMENTE PREENCHIDO COM 'N'</b>.<br><br>
 */
public class RegraNaoInformarBloco11600 extends RegraNaoInformarBloco1Abstrata {
	/**
	 * Shares IND_CART with block 1601, so one 'N' flags records of both blocks.
	 */
	@Override
    public String getCampo() {
	    return "IND_CART";
    }
}
