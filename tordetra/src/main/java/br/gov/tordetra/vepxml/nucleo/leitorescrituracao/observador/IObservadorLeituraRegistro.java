package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador;

import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Observador declarado no descritor, chamado a cada registro lido. */
public interface IObservadorLeituraRegistro {

	/**
	 * Unlike IObservadorLeitorEscrituracao, this declares no checked exception.
	 */
	void registroLido(Registro registro);

	void parametrizar(Map<String, Object> parametros);
}
