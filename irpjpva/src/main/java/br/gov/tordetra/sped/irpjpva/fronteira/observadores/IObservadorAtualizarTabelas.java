/*
 * Marker interface extending java.util.Observer that adds no methods of its own.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.observadores;

import java.util.Observer;

public interface IObservadorAtualizarTabelas extends Observer {

}
