package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;

import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;

import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignatureProperties;
import javax.xml.crypto.dsig.SignatureProperty;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.jcp.xml.dsig.internal.dom.XMLDSigRI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Esta classe fornece métodos para tratar as assinaturas do arquivo XML de autenticação e do arquivo XML de requerimento.
 */
public class AssinaturaXML {

	private static AssinaturaXML unicaInstancia;
	private static final String ACAO_IS_ASSINATURA_OK = "ACAO_IS_ASSINATURA_OK";

	private AssinaturaXML() {
	}

	/**
	 * Obtém a única instância desta classe.
	 *
	 * @return A única instância desta classe.
	 */
	public synchronized static AssinaturaXML obterUnicaInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new AssinaturaXML();
			// The XML signature provider is registered once, together with the first creation of
			// the instance, so later calls do not add it again.
			Security.addProvider(new XMLDSigRI());
		}

		return unicaInstancia;
	}

	/**
	 * Realiza a validação da assinatura do arquivo com progresso.
	 *
	 * @param dom
	 *            O objeto Document relativo ao arquivo.
	 *
	 * @return {@code true} se a assinatura é válida e {@code false} se a assinatura é inválida.
	 * @throws ExcecaoProcessoInterrompido
	 *             Caso ocorra uma intenção de cancelar a ação por parte do usuário.
	 */
	public boolean isAssinaturaOkComProgresso(final Document dom) throws ExcecaoProcessoInterrompido {
		// Runs isAssinaturaOk through the wait dialog, matched by the ACAO_IS_ASSINATURA_OK
		// identifier of its @Aguarde annotation; the arguments are passed in the order of that
		// method's parameters.
		final DialogAguarde dialogo = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), ACAO_IS_ASSINATURA_OK, this,
				new Object[] { dom, new XMLX509KeySelector() });

		// The dialog returns the Boolean result of isAssinaturaOk.
		return (Boolean) dialogo.iniciar();
	}

	/**
	 * Realiza a validação da assinatura do arquivo.
	 *
	 * @param dom
	 *            O objeto Document relativo ao arquivo.
	 *
	 * @return {@code true} se a assinatura é válida e {@code false} se a assinatura é inválida.
	 *
	 * @throws ExcecaoAssinatura
	 *             Ocorre uma exceção de assinatura ao validar a assinatura do arquivo.
	 */
	@Aguarde(identificador = ACAO_IS_ASSINATURA_OK, tituloJanela = "Aguarde...", tituloAcao = "Verificando Assinatura do Arquivo...")
	public boolean isAssinaturaOk(final Document dom, final XMLX509KeySelector key) throws ExcecaoAssinatura {
		// Skips at most one non-element node (for example whitespace text) before the first child
		// of the root; two or more such nodes in a row would make the cast below fail.
		Node element = dom.getDocumentElement().getFirstChild();
		if (element.getNodeType() != Node.ELEMENT_NODE) {
			element = element.getNextSibling();
		}

		final Element el = (Element) element;
		el.getAttribute("id");
		// Marks the "id" attribute as a DOM ID so that a Reference URI like "#abc" can be resolved
		// to this element; without it, dereferencing the same-document reference fails.
		el.setIdAttribute("id", true);
		try {
			// Every Signature element in the document is checked, not only the one under the root;
			// an empty list is reported as a missing signature rather than as invalid.
			final NodeList listaSignature = dom.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
			if (listaSignature.getLength() == 0) {
				throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_NAO_ENCONTRADA.getMensagem());
			}

			final XMLSignatureFactory xmlSignatureFactory = XMLSignatureFactory.getInstance("DOM");

			int quantSignature = listaSignature.getLength();

			for (int i = 0; i < quantSignature; i++) {
				final DOMValidateContext valContext = new DOMValidateContext(key, listaSignature.item(i));
				// Keeps the dereferenced and digested reference data in the context after
				// validation, so it can be inspected afterwards.
				valContext.setProperty("javax.xml.crypto.dsig.cacheReference", Boolean.TRUE);

				final XMLSignature signature = xmlSignatureFactory.unmarshalXMLSignature(valContext);

				// Stops at the first signature that fails; the document is valid only if all
				// signatures validate.
				if (!signature.validate(valContext)) {
					return false;
				}
			}
			return true;
		} catch (final XMLSignatureException e) {
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
		} catch (final Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
		}
	}

	/**
	 * Realiza a assinatura do documento com uma janela de progresso.
	 *
	 * @param dom
	 *            O objeto Document do XML.
	 * @param listaCertificadoX509
	 *            Certificados.
	 * @param privateKey
	 *            O objeto privateKey.
	 * @param idAssinar
	 *            O id do objeto a ser assinado.
	 * @param assinante
	 *            O id atribuído à assinatura.
	 * @throws ExcecaoProcessoInterrompido
	 *             Caso ocorra uma intenção de cancelar a ação por parte do usuário.
	 */
	public void assinarXMLComProgresso(final Document dom, final X509Certificate[] listaCertificadoX509, final PrivateKey privateKey, final String idAssinar,
			final String assinante) throws ExcecaoProcessoInterrompido {

		// The identifier "ASSINAR_XML" must match the @Aguarde annotation on assinarXML, and the
		// array must follow its parameter order.
		final DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "ASSINAR_XML", this,
				new Object[] { dom, listaCertificadoX509, privateKey, idAssinar, assinante });
		janelaAguarde.iniciar();
	}

	/**
	 * Realiza a assinatura do documento.
	 *
	 * @param dom
	 *            O objeto Document do XML.
	 * @param listaCertificadoX509
	 *            Certificados.
	 * @param privateKey
	 *            privateKey.
	 * @param idAssinar
	 *            O id do objeto a ser assinado.
	 * @param assinante
	 *            O id atribuído à assinatura.
	 * @throws ExcecaoArquivo
	 *             Indica que ocorreu algum erro na manipulação do arquivo durante o processo de assinatura.
	 * @throws ExcecaoAssinatura
	 *             Indica que ocorreu algum erro durante o processo de assinatura.
	 */
	@Aguarde(identificador = "ASSINAR_XML", tituloJanela = "Aguarde...", tituloAcao = "Assinando Arquivo...")
	public void assinarXML(final Document dom, final X509Certificate[] listaCertificadoX509, final PrivateKey privateKey, final String idAssinar, final String assinante)
			throws ExcecaoArquivo, ExcecaoAssinatura {

		// Same element lookup as in isAssinaturaOk: the element carrying the "id" attribute must
		// be registered as an ID before the reference to idAssinar can be resolved while signing.
		Node element = dom.getDocumentElement().getFirstChild();
		if (element.getNodeType() != Node.ELEMENT_NODE) {
			element = element.getNextSibling();
		}

		final Element el = (Element) element;
		el.getAttribute("id");
		el.setIdAttribute("id", true);

		try {
			// The signature is appended as the last child of the root element, which is why the
			// enveloped transform below is needed to keep it out of its own digest.
			final DOMSignContext domSignContext = new DOMSignContext(privateKey, dom.getDocumentElement());
			final XMLSignatureFactory xmlSignatureFactory = XMLSignatureFactory.getInstance("DOM");

			domSignContext.setProperty("javax.xml.crypto.dsig.cacheReference", Boolean.TRUE);

			// idAssinar is used as the Reference URI as given, so it must already be in the form
			// expected for a same-document reference, such as "#abc".
			final Reference reference = xmlSignatureFactory.newReference(idAssinar, xmlSignatureFactory.newDigestMethod(DigestMethod.SHA256, null),
					Collections.singletonList(xmlSignatureFactory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);

			final SignedInfo signedInfo = xmlSignatureFactory.newSignedInfo(
					xmlSignatureFactory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE_WITH_COMMENTS, (C14NMethodParameterSpec) null),
					xmlSignatureFactory.newSignatureMethod(SignatureMethod.RSA_SHA256, null), Collections.singletonList(reference), null);

			final KeyInfoFactory keyInfoFactory = xmlSignatureFactory.getKeyInfoFactory();
			// Only the first certificate of the array goes into KeyInfo; an empty array fails here
			// and ends in the generic signing exception.
			final X509Data keyValue = keyInfoFactory.newX509Data(Arrays.asList(listaCertificadoX509[0]));

			final KeyInfo keyInfo = keyInfoFactory.newKeyInfo(Collections.singletonList(keyValue));

			// assinante becomes the Id attribute of the Signature element.
			final XMLSignature signature = xmlSignatureFactory.newXMLSignature(signedInfo, keyInfo, null, assinante, null);

			signature.sign(domSignContext);
		} catch (final Exception e) {
			throw FabricaExcecao.getExcecaoAssinatura("Erro assinando arquivo", e);
		}
	}

	@SuppressWarnings("unused")
	private XMLObject getXMLObjectPropriedadesAssinatura(final Map<String, String> propriedades, final String referenceVinculo,
			final XMLSignatureFactory signatureFactory) throws ParserConfigurationException {

		// Builds one child element per map entry, named by the key and holding the value as text;
		// keys must be valid XML element names.
		final Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

		final Set<Entry<String, String>> keys = propriedades.entrySet();

		final List<XMLStructure> listaProp = new ArrayList<XMLStructure>();

		for (final Entry<String, String> e : keys) {
			final Element node = dom.createElement(e.getKey());
			node.setTextContent(e.getValue());

			final DOMStructure propriedade = new DOMStructure(node);
			listaProp.add(propriedade);
		}

		// referenceVinculo is the Target of the SignatureProperty, and "propriedadesAssinatura" is
		// its Id.
		final SignatureProperty signatureProperty = signatureFactory.newSignatureProperty(listaProp, referenceVinculo, "propriedadesAssinatura");
		final SignatureProperties signatureProperties = signatureFactory.newSignatureProperties(Collections.singletonList(signatureProperty), null);

		return signatureFactory.newXMLObject(Collections.singletonList(signatureProperties), null, null, null);
	}
}
