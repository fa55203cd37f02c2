/*
 * Builds client stubs for the query service's two SOAP ports, each from its own address field. The
 * no-argument getters turn the stored address into a URL, so the address must be set first, and a
 * malformed one surfaces as ServiceException. Both ports get a ServiceSoapStub bound to this
 * locator.
 */
package br.gov.tordetra.sped.nfe.visualizador.webservice.clientews;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Localizador das duas portas SOAP do serviço de consulta; cada porta tem o seu endereço.
 */
public class ServiceLocator extends org.apache.axis.client.Service implements Service {

	private static final long serialVersionUID = 1L;

	private String serviceSoapAddress;
	private String serviceSoap12Address;

	public String getServiceSoapAddress() {
		return serviceSoapAddress;
	}

	public void setServiceSoapAddress(String address) {
		this.serviceSoapAddress = address;
	}

	public String getServiceSoap12Address() {
		return serviceSoap12Address;
	}

	public void setServiceSoap12Address(String address) {
		this.serviceSoap12Address = address;
	}

	public ServiceSoap getServiceSoap() throws ServiceException {
		return getServiceSoap(toURL(serviceSoapAddress));
	}

	public ServiceSoap getServiceSoap(URL portAddress) throws ServiceException {
		return new ServiceSoapStub(portAddress, this);
	}

	public ServiceSoap getServiceSoap12() throws ServiceException {
		return getServiceSoap12(toURL(serviceSoap12Address));
	}

	public ServiceSoap getServiceSoap12(URL portAddress) throws ServiceException {
		// The SOAP 1.2 port uses the same stub class as the SOAP 1.1 port, so only the endpoint
		// differs between them.
		return new ServiceSoapStub(portAddress, this);
	}

	private static URL toURL(String endereco) throws ServiceException {
		try {
			return new URL(endereco);
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}
}
