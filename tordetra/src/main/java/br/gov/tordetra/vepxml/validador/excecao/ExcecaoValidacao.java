package br.gov.tordetra.vepxml.validador.excecao;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;

/** Falha ao executar uma validação (erro de acesso aos dados, estrutura inesperada...). */
public class ExcecaoValidacao extends ExcecaoVEP {

	private static final long serialVersionUID = 1L;

	public ExcecaoValidacao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoValidacao(Throwable causa) {
		// Takes the cause's message; a null cause gives a null message and a null cause.
		super(causa == null ? null : causa.getMessage(), causa);
	}

	public ExcecaoValidacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
