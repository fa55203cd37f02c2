/*
 * Empty base class that both situation-query SOAP clients extend.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.webservice;

public class WsConsultarSituacaoAbstract {

}
