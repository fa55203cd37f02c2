/*
 * Unchecked system error built from a message alone; no constructor accepts an underlying cause.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoLinhaRecibo extends ExcecaoErroSistema{
	
	private static final long serialVersionUID = 1L;

	ExcecaoLinhaRecibo(String mensagem) {
		super(mensagem);
	}


}
