package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

/** Observador de um leitor de escrituração (coordenadores de importação/validação). */
public interface IObservadorLeitorEscrituracao {

	/**
	 * This is only called if the record passes the three filters below. An exception stops the
	 * remaining observers for this record.
	 */
	void registroLido(Registro registro) throws ExcecaoValidacao;

	/** Também recebe as marcas que não são registro (fim de leitura). */
	boolean executarComNaoRegistro();

	/** Também recebe registros inválidos. */
	boolean executarComRegistroInvalido();

	/** Também recebe registros fora da posição esperada. */
	boolean executarComRegistroDiferenteEsperado();
}
