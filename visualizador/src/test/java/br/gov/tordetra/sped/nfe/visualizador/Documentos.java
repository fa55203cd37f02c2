/*
 * Builds NF-e and CT-e processed-document XML files for the tests, each with a 44-digit access key
 * whose last digit is computed by dv. The key goes into the info element's Id and into cDV, and
 * the info element is then signed with an enveloped XML signature before the file is written.
 * chave assembles the key from fixed parts plus the model and number, nfe and cte build the XML
 * around it, and assina parses, signs and serializes. chaves lazily creates one RSA key pair and
 * one self-issued certificate, which every later signature in the JVM reuses.
 */
package br.gov.tordetra.sped.nfe.visualizador;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Test documents: NF-e and CT-e XML with a valid access key, signed at test time (JDK XML DSig,
 * enveloped, RSA-SHA256) with a key and certificate made here with BouncyCastle's 1.46 API.
 */
final class Documentos {

	/**
	 * Issuer CNPJ written into the key, the emit group and the certificate subject; other tests
	 * build repository paths from it.
	 */
	static final String CNPJ = "12345678000195";

	/**
	 * Created once by chaves and shared by all documents signed in this JVM; null until the first
	 * signature.
	 */
	private static KeyPair par;
	private static X509Certificate certificado;

	private Documentos() {
	}

	/** Access key: cUF, AAMM, CNPJ, model, series, number, tpEmis, code, mod-11 digit. */
	static String chave(String modelo, int numero) {
		// The parts add up to 43 digits only while numero fits in nine digits, since %09d pads but
		// never truncates; numero 90, for example, gives 000000090.
		String chave43 = "35" + "2411" + CNPJ + modelo + "001" + String.format("%09d", numero) + "1" + "87654321";
		return chave43 + dv(chave43);
	}

	static char dv(String chave43) {
		int soma = 0;
		// Weights run 2, 3, ..., 9 from the rightmost digit and then restart at 2. For "12" this
		// gives 2*2 + 1*3 = 7.
		for (int i = chave43.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
			soma += (chave43.charAt(i) - '0') * peso;
		}
		int resto = soma % 11;
		// Remainders 0 and 1 give digit 0, and any other remainder r gives 11 - r; the sum 7 above
		// has remainder 7 and gives digit 4.
		return (char) ('0' + (resto < 2 ? 0 : 11 - resto));
	}

	/** An nfeProc 4.00 holding the NF-e of the given number, signed; vNF as given. */
	static File nfe(Path arquivo, int numero, String vNF) throws Exception {
		// Default recipient group, spliced verbatim between the emit and total groups.
		return nfe(arquivo, numero, vNF, "<dest><CNPJ>98765432000198</CNPJ><xNome>Destinatario Teste SA</xNome><enderDest><UF>SP</UF></enderDest></dest>");
	}

	/** The same, with the given dest group. */
	static File nfe(Path arquivo, int numero, String vNF, String dest) throws Exception {
		String chave = chave("55", numero);
		// chave.charAt(43) is the check digit, so cDV always agrees with the Id; the document is
		// built as a string and is parsed only in assina.
		String xml = "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><NFe>"
				+ "<infNFe versao=\"4.00\" Id=\"NFe" + chave + "\">"
				+ "<ide><cUF>35</cUF><cNF>87654321</cNF><mod>55</mod><serie>1</serie><nNF>" + numero + "</nNF>"
				+ "<dhEmi>2024-11-20T10:00:00-03:00</dhEmi><tpEmis>1</tpEmis><cDV>" + chave.charAt(43) + "</cDV></ide>"
				+ "<emit><CNPJ>" + CNPJ + "</CNPJ><xNome>Emitente Teste Ltda</xNome></emit>"
				+ dest
				+ "<total><ICMSTot><vNF>" + vNF + "</vNF></ICMSTot></total>"
				+ "<infAdic><infCpl>Documento de teste</infCpl></infAdic></infNFe></NFe></nfeProc>";
		return assina(xml, "infNFe", arquivo);
	}

	/** A CT-e 4.00 (cteProc) of the given number, signed. */
	static File cte(Path arquivo, int numero) throws Exception {
		String chave = chave("57", numero);
		String xml = "<cteProc xmlns=\"http://www.portalfiscal.inf.br/cte\" versao=\"4.00\"><CTe>"
				+ "<infCte versao=\"4.00\" Id=\"CTe" + chave + "\">"
				+ "<ide><cUF>35</cUF><cCT>87654321</cCT><mod>57</mod><serie>1</serie><nCT>" + numero + "</nCT>"
				+ "<dhEmi>2024-11-20T10:00:00-03:00</dhEmi><tpEmis>1</tpEmis><cDV>" + chave.charAt(43) + "</cDV>"
				+ "<tpCTe>0</tpCTe><modal>01</modal></ide>"
				+ "<emit><CNPJ>" + CNPJ + "</CNPJ><xNome>Transportadora Teste</xNome></emit>"
				+ "<vPrest><vTPrest>250.00</vTPrest></vPrest></infCte></CTe></cteProc>";
		return assina(xml, "infCte", arquivo);
	}

	/**
	 * tagInf is the local name of the element to sign. The signature becomes a sibling placed
	 * after it, and the signed document overwrites arquivo.
	 */
	private static File assina(String xml, String tagInf, Path arquivo) throws Exception {
		// Must run before certificado and par are read below.
		chaves();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(new InputSource(new java.io.StringReader(xml)));
		// The wildcard namespace matches the element in either the NF-e or the CT-e namespace; the
		// first match is taken.
		Element inf = (Element) doc.getElementsByTagNameNS("*", tagInf).item(0);
		// Declares Id as the DOM id so that the "#..." reference below can be resolved during
		// signing; without it the reference lookup fails.
		inf.setIdAttribute("Id", true);

		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		// The enveloped transform runs first, so the Signature element is left out of the digest,
		// and inclusive canonicalization then applies to what remains.
		List<Transform> transforms = List.of(
				fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
				fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
		Reference ref = fac.newReference("#" + inf.getAttribute("Id"), fac.newDigestMethod(DigestMethod.SHA256, null), transforms, null, null);
		SignedInfo si = fac.newSignedInfo(
				fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				fac.newSignatureMethod(SignatureMethod.RSA_SHA256, null), Collections.singletonList(ref));
		KeyInfoFactory kif = fac.getKeyInfoFactory();
		// Signing into the parent of the info element appends the Signature as that parent's last
		// child, after infNFe or infCte.
		fac.newXMLSignature(si, kif.newKeyInfo(List.of(kif.newX509Data(List.of(certificado)))))
				.sign(new DOMSignContext(par.getPrivate(), inf.getParentNode()));

		// Uses an identity transformer with default output settings; the same file is returned to
		// the caller.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(arquivo.toFile()));
		return arquivo.toFile();
	}

	/**
	 * synchronized so that parallel callers create a single key pair; once it exists, later calls
	 * return at once.
	 */
	private static synchronized void chaves() throws Exception {
		if (par == null) {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(2048);
			par = kpg.generateKeyPair();
			X509V3CertificateGenerator gerador = new X509V3CertificateGenerator();
			// The serial number comes from the clock, so it differs across runs.
			gerador.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
			gerador.setIssuerDN(new X509Principal("CN=AC Teste, O=ICP Teste, C=BR"));
			gerador.setSubjectDN(new X509Principal("CN=EMITENTE TESTE LTDA:" + CNPJ + ", O=ICP Teste, C=BR"));
			// Valid from one day before creation until 365 days after, so the certificate is
			// current throughout a test run.
			gerador.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
			gerador.setNotAfter(new Date(System.currentTimeMillis() + 86400000L * 365));
			gerador.setPublicKey(par.getPublic());
			gerador.setSignatureAlgorithm("SHA256WithRSA");
			certificado = gerador.generate(par.getPrivate());
		}
	}
}
