/*
 * Declares a JAX-RPC service with a SOAP endpoint and a SOAP 1.2 endpoint. Each endpoint has an
 * address getter, an address setter and two port getters: one without arguments and one taking a
 * URL.
 */
package br.gov.tordetra.sped.nfe.visualizador.webservice.clientews;

public interface Service extends javax.xml.rpc.Service {
    public java.lang.String getServiceSoapAddress();

    public void setServiceSoapAddress(java.lang.String address);

    public br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ServiceSoap getServiceSoap() throws javax.xml.rpc.ServiceException;

    public br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ServiceSoap getServiceSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
    
    public java.lang.String getServiceSoap12Address();

    public void setServiceSoap12Address(java.lang.String address);

    /**
     * The SOAP 1.2 getters return the same ServiceSoap type as the SOAP ones, so calling code does
     * not change with the protocol.
     */
    public br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ServiceSoap getServiceSoap12() throws javax.xml.rpc.ServiceException;

    public br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ServiceSoap getServiceSoap12(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
