package br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.excecao;

/**
 * ExcecaoEscrituracaoExiste
 * Utilizada para verificar se os dados deste arquivo de backup já estão inclusos no PGE.
 * 
 */
public class ExcecaoEscrituracaoExiste extends RuntimeException {

	private static final long serialVersionUID = -490326307035464459L;

	public ExcecaoEscrituracaoExiste(String mensagem) {
		// Extends RuntimeException, so throwing it needs no throws clause on callers.
		super(mensagem);
	}

}
