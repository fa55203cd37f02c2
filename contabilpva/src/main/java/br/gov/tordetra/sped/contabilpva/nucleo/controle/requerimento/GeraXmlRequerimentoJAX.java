/*
 * Declares no fields or methods, so its instances carry no state or behaviour.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento;

public class GeraXmlRequerimentoJAX {
}
