/*
 * Checked business error that accepts only a message, so no underlying cause can be attached when
 * the factory builds it.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoExportacao extends ExcecaoErroNegocioChecked{

	ExcecaoExportacao(String mensagem) {
		super(mensagem);
	}

}
