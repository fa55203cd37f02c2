/*
 * Calls two operations of a remote query service over SOAP 1.1 with Apache Axis: the status lookup
 * by cpfCnpj, ie and hashEscrituracao, and the current PVA version. Each public method takes a
 * freshly set-up Call from criarChamada, then adds its parameters and result mapping and invokes
 * it. A RemoteException returned as a result is thrown through verificarResposta. Only then are
 * attachments pulled and the result converted. The endpoint kept by the constructor in
 * cachedEndpoint is shared by every call.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.RetornoSituacaoEscrituracao;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Cliente SOAP 1.1 do serviço de consultas do PVA (estilo document/literal "wrapped").
 */
public class WsConsultasPVASoapStub extends org.apache.axis.client.Stub implements WsConsultasPVASoap {

	/**
	 * Namespace of the operation, parameter and result element names, and the prefix of every
	 * SOAPAction URI.
	 */
	static final String NAMESPACE = "http://br.gov.tordetra.spedfiscalserver/consulta";

	/**
	 * XML type name under which RetornoSituacaoEscrituracao is registered as a bean in
	 * consultarSituacaoEscrituracao.
	 */
	static final QName TIPO_RETORNO_SITUACAO = new QName(NAMESPACE, "RetornoSituacaoEscrituracao");

	public WsConsultasPVASoapStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		// With a null service a new Axis Service is made; the next line casts the service to the
		// Axis type to set its type-mapping version.
		super.service = service == null ? new Service() : service;
		((Service) super.service).setTypeMappingVersion("1.2");
		// Every Call built by criarChamada targets this address.
		super.cachedEndpoint = endpointURL;
	}

	/** A versão do SOAP das chamadas deste cliente. */
	protected SOAPConstants getVersaoSoap() {
		// criarChamada asks this method for each call, so an override changes the SOAP version of
		// all calls.
		return SOAPConstants.SOAP11_CONSTANTS;
	}

	/**
	 * Builds a Call for one operation, document/literal wrapped, with SOAPAction NAMESPACE + "/" +
	 * operacao, e.g. ".../consulta/consultarVersaoAtualPVA". A ServiceException from creation is
	 * wrapped in an AxisFault, which is a RemoteException.
	 */
	private Call criarChamada(String operacao) throws RemoteException {
		Call chamada;
		try {
			chamada = super._createCall();
		} catch (ServiceException e) {
			throw new AxisFault("Falha ao criar a chamada " + operacao, e);
		}
		chamada.setTargetEndpointAddress(super.cachedEndpoint);
		chamada.setUseSOAPAction(true);
		chamada.setSOAPActionURI(NAMESPACE + "/" + operacao);
		// No encoding style: the body is literal, with no xsi:type attributes (next line) and no
		// multi-ref elements.
		chamada.setEncodingStyle(null);
		chamada.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
		chamada.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
		chamada.setSOAPVersion(getVersaoSoap());
		chamada.setOperationStyle(Style.WRAPPED);
		chamada.setOperationUse(Use.LITERAL);
		chamada.setOperationName(new QName(NAMESPACE, operacao));
		setRequestHeaders(chamada);
		setAttachments(chamada);
		return chamada;
	}

	/**
	 * An invoke result that is a RemoteException is thrown; any other result, null included, is
	 * passed through unchanged.
	 */
	private static Object verificarResposta(Object resposta) throws RemoteException {
		if (resposta instanceof RemoteException) {
			throw (RemoteException) resposta;
		}
		return resposta;
	}

	@Override
	public RetornoSituacaoEscrituracao consultarSituacaoEscrituracao(String cpfCnpj, String ie, String hashEscrituracao)
			throws RemoteException {
		Call chamada = criarChamada("consultarSituacaoEscrituracao");
		// Parameter order here must match the order of the values in the invoke array below.
		chamada.addParameter(new QName(NAMESPACE, "cpfCnpj"), XMLType.XSD_STRING, String.class, ParameterMode.IN);
		chamada.addParameter(new QName(NAMESPACE, "ie"), XMLType.XSD_STRING, String.class, ParameterMode.IN);
		chamada.addParameter(new QName(NAMESPACE, "hashEscrituracao"), XMLType.XSD_STRING, String.class,
				ParameterMode.IN);
		// Without this bean mapping the response element could not be deserialized into
		// RetornoSituacaoEscrituracao.
		chamada.registerTypeMapping(RetornoSituacaoEscrituracao.class, TIPO_RETORNO_SITUACAO,
				BeanSerializerFactory.class, BeanDeserializerFactory.class);
		chamada.setReturnType(TIPO_RETORNO_SITUACAO, RetornoSituacaoEscrituracao.class);
		chamada.setReturnQName(new QName(NAMESPACE, "consultarSituacaoEscrituracaoResult"));
		Object resposta = verificarResposta(chamada.invoke(new Object[] { cpfCnpj, ie, hashEscrituracao }));
		// Reached only after a successful invoke; a thrown fault skips attachment extraction.
		extractAttachments(chamada);
		// JavaUtils.convert adapts the deserialized object to the requested class before the cast.
		return (RetornoSituacaoEscrituracao) JavaUtils.convert(resposta, RetornoSituacaoEscrituracao.class);
	}

	@Override
	public String consultarVersaoAtualPVA() throws RemoteException {
		Call chamada = criarChamada("consultarVersaoAtualPVA");
		chamada.setReturnType(XMLType.XSD_STRING, String.class);
		chamada.setReturnQName(new QName(NAMESPACE, "consultarVersaoAtualPVAResult"));
		// No parameters, so the wrapped request element is empty.
		Object resposta = verificarResposta(chamada.invoke(new Object[0]));
		extractAttachments(chamada);
		return (String) JavaUtils.convert(resposta, String.class);
	}
}
