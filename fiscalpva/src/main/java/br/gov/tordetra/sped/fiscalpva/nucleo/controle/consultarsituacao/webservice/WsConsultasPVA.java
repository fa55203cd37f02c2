/*
 * Declares how the consultation service is looked up: for each of its two ports, SOAP 1.2 and
 * SOAP, an address getter plus stub factories that take either the stored address or a given URL.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WsConsultasPVA extends Service {

    String getWsConsultasPVASoap12Address();

    WsConsultasPVASoap getWsConsultasPVASoap12() throws ServiceException;

    WsConsultasPVASoap getWsConsultasPVASoap12(URL portAddress) throws ServiceException;

    String getWsConsultasPVASoapAddress();

    WsConsultasPVASoap getWsConsultasPVASoap() throws ServiceException;

    WsConsultasPVASoap getWsConsultasPVASoap(URL portAddress) throws ServiceException;

}
