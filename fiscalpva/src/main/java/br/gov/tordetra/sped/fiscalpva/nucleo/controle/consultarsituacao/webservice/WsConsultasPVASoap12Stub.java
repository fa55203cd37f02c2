package br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice;

import java.net.URL;

import org.apache.axis.AxisFault;
import org.apache.axis.soap.SOAPConstants;

/**
 * Cliente SOAP 1.2 do serviço de consultas do PVA: as mesmas operações do cliente SOAP 1.1.
 */
public class WsConsultasPVASoap12Stub extends WsConsultasPVASoapStub {

	public WsConsultasPVASoap12Stub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		super(endpointURL, service);
	}

	/**
	 * This is the only difference from the SOAP 1.1 client. criarChamada reads this value for
	 * every call, so all operations switch version together.
	 */
	@Override
	protected SOAPConstants getVersaoSoap() {
		return SOAPConstants.SOAP12_CONSTANTS;
	}
}
