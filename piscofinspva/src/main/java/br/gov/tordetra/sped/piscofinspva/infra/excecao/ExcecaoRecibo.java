/*
 * Unchecked receipt error built from a message alone, without a cause.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

public class ExcecaoRecibo extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	ExcecaoRecibo(String mensagem) {
		super(mensagem);
	}
}
