/*
 * Sends the situation query for one access key and returns the portal's answer unparsed. Each call
 * creates a fresh Axis Call on the endpoint and service given to the constructor and builds the
 * request envelope by hand. It then copies the element children of the result node into a
 * ReciboDeConsultaRetornadoPeloPortalDaNFe.
 */
package br.gov.tordetra.sped.nfe.visualizador.webservice.clientews;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;

/**
 * Cliente Axis da porta ServiceSoap num endereço.
 * <p>
 * A mensagem (SOAP 1.1, documento literal): o corpo consultarSituacaoNFe com o elemento nfeXML
 * (a chave de acesso), no namespace NAMESPACE, SOAPAction NAMESPACE + "/consultarSituacaoNFe"; a
 * resposta consultarSituacaoNFeResponse traz em consultarSituacaoNFeResult o XML livre (o
 * resultadoConsulta cifrado), devolvido em get_any().
 */
public class ServiceSoapStub extends org.apache.axis.client.Stub implements ServiceSoap {

	public static final String NAMESPACE = "urn:br.gov.tordetra.sped.nfe.visualizador:consulta";

	public ServiceSoapStub(URL endpoint, javax.xml.rpc.Service service) {
		super.cachedEndpoint = endpoint;
		super.service = service;
	}

	public ReciboDeConsultaRetornadoPeloPortalDaNFe consultarSituacaoNFe(String nfeXML) throws java.rmi.RemoteException {
		try {
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			call.setUseSOAPAction(true);
			call.setSOAPActionURI(NAMESPACE + "/consultarSituacaoNFe");
			// A timeout is applied only when one was set on the stub; otherwise the Call keeps its
			// default.
			if (super.cachedTimeout != null) {
				call.setTimeout(super.cachedTimeout);
			}

			SOAPEnvelope pedido = new SOAPEnvelope();
			SOAPBodyElement operacao = new SOAPBodyElement(NAMESPACE, "consultarSituacaoNFe");
			MessageElement chave = new MessageElement(NAMESPACE, "nfeXML");
			chave.addTextNode(nfeXML);
			operacao.addChildElement(chave);
			pedido.addBodyElement(operacao);

			SOAPEnvelope resposta = call.invoke(pedido);
			// The result is looked up by namespace and local name inside the first body element,
			// so a reply element in another namespace counts as missing and raises the fault
			// below.
			MessageElement resultado = resposta.getFirstBody().getChildElement(new QName(NAMESPACE, "consultarSituacaoNFeResult"));
			if (resultado == null) {
				throw new AxisFault("Resposta sem consultarSituacaoNFeResult");
			}
			List<MessageElement> any = new ArrayList<MessageElement>();
			if (resultado.getChildren() != null) {
				// Only element children are kept; text nodes, such as whitespace between elements,
				// are skipped.
				for (Object filho : resultado.getChildren()) {
					if (filho instanceof MessageElement) {
						any.add((MessageElement) filho);
					}
				}
			}
			return new ReciboDeConsultaRetornadoPeloPortalDaNFe(any.toArray(new MessageElement[any.size()]));
		} catch (java.rmi.RemoteException e) {
			// Remote exceptions, AxisFault included, pass through unchanged. Any other failure,
			// such as an error while building the envelope, is wrapped by AxisFault.makeFault, so
			// callers only ever see RemoteException.
			throw e;
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}
}
