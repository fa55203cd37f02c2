/*
 * Lists the two notifications sent to the user interaction while an escrituração is deleted, each
 * with a numeric code.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir;

public enum EnumEventosExcluirEscrituracao {

	EVENTO_EXCLUSAO_CONFIRMADA(1),
	EVENTO_ESCRITURACAO_EXCLUIDA(2);
	
	protected int codigo;

	private EnumEventosExcluirEscrituracao(int codigo) {
		this.codigo = codigo;
	}
	
}
