/*
 * Remote port with one call: it sends XML text and returns the portal's query receipt.
 */
package br.gov.tordetra.sped.nfe.visualizador.webservice.clientews;

public interface ServiceSoap extends java.rmi.Remote {
    public ReciboDeConsultaRetornadoPeloPortalDaNFe consultarSituacaoNFe(java.lang.String nfeXML) throws java.rmi.RemoteException;
}
