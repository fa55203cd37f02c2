package br.gov.tordetra.sped.nfe.visualizador.webservice.clientews;

import java.net.URL;

/**
 * Cliente Axis da porta ServiceSoap num endereço.
 */
public class ServiceSoapStub extends org.apache.axis.client.Stub implements ServiceSoap {

	public ServiceSoapStub(URL endpoint, javax.xml.rpc.Service service) {
		super.cachedEndpoint = endpoint;
		super.service = service;
	}

	/**
	 * A mensagem SOAP (namespace, SOAPAction, elementos) é definida com o servidor substituto do
	 * portal (job E6).
	 */
	public ReciboDeConsultaRetornadoPeloPortalDaNFe consultarSituacaoNFe(String nfeXML) throws java.rmi.RemoteException {
		throw new UnsupportedOperationException("TODO");
	}
}
