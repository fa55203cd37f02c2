/*
 * Parses a small namespace-aware XML document with an element carrying id "requerimento", creates
 * a fresh RSA key pair and a self-signed certificate, and signs that element through the
 * AssinaturaXML singleton. It then checks that the Signature element declares RSA-SHA256 and a
 * SHA-256 digest, and that the program's own verification accepts the result.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** O requerimento assinado por assinarXML: resumo e assinatura SHA-256, aceitos pela verificação do próprio programa. */
class AssinaturaXMLTest {

	@Test
	void assinaORequerimentoComSha256() throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getElementsByTagNameNS below would not match the XMLDSig
		// elements and the lookups would come back empty.
		fabrica.setNamespaceAware(true);
		Document dom = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(
				"<documento><requerimento id=\"requerimento\"><nire>35200000000</nire></requerimento></documento>".getBytes(StandardCharsets.UTF_8)));
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair par = gerador.generateKeyPair();
		X500Name nome = new X500Name("CN=REQUERENTE TESTE");
		// Subject and issuer are the same name and the certificate is signed with its own private
		// key, so it is self-signed; it is valid from now until 86400000 ms later, which is 24
		// hours.
		X509Certificate certificado = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(nome, BigInteger.ONE,
				new Date(), new Date(System.currentTimeMillis() + 86400000L), nome, par.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(par.getPrivate())));

		AssinaturaXML.obterUnicaInstancia().assinarXML(dom, new X509Certificate[] { certificado }, par.getPrivate(), "#requerimento", "C1C_1");

		// If no Signature element was added, item(0) is null and the next lookup throws, failing
		// the test.
		Element assinatura = (Element) dom.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
		assertEquals("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
				((Element) assinatura.getElementsByTagNameNS(XMLSignature.XMLNS, "SignatureMethod").item(0)).getAttribute("Algorithm"));
		assertEquals("http://www.w3.org/2001/04/xmlenc#sha256",
				((Element) assinatura.getElementsByTagNameNS(XMLSignature.XMLNS, "DigestMethod").item(0)).getAttribute("Algorithm"));
		// Verification goes through the same singleton that signed the document, so signing and
		// checking must agree on the algorithms asserted above.
		assertTrue(AssinaturaXML.obterUnicaInstancia().isAssinaturaOk(dom, new XMLX509KeySelector()));
	}
}
