package br.gov.tordetra.sped.nfe.visualizador.substitutos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the national portal's status web service (wsVisualizador, operation
 * consultarSituacaoNFe) that the viewer's status check calls. It listens over HTTPS on
 * 127.0.0.1, at the address of the setting visualizador.app/urlPortalNFe (and urlPortalCTe), with a
 * certificate made at start and written to a trust store for the viewer. GET answers 200 (the
 * viewer's connection probe); the SOAP call answers, for an access key found as <chave>.xml in a
 * folder of documents, "Autorizada" with the document's DigestValue as hash, else "Inexistente".
 * The reply's resultadoConsulta is AES/CBC (PKCS#7) encrypted and Base64 encoded with the key and
 * IV of the settings visualizador.app/portalChave and portalIv, the same ones the viewer's
 * Criptografia reads. The settings file is the viewer's plugin customization (-pluginCustomization).
 * <p>
 * Run: java -cp visualizador/target/test-classes:BCPROV PortalSubstituto SETTINGS.ini DOCUMENTS_FOLDER;
 * it writes SETTINGS.ini.jks (password "substituto"), to give the viewer as -Djavax.net.ssl.trustStore.
 */
public class PortalSubstituto {

	/**
	 * Default namespace of the response element; the inner resultadoConsulta leaves it with
	 * xmlns="".
	 */
	public static final String NAMESPACE = "urn:br.gov.tordetra.sped.nfe.visualizador:consulta";
	/**
	 * Protects the private key entry in memory and the trust store written to disk.
	 */
	public static final String SENHA = "substituto";

	private final Properties configuracao = new Properties();
	private final File documentos;
	private final File trustStore;
	/**
	 * Null until iniciar runs; parar does nothing while it is null.
	 */
	private HttpsServer servidor;

	public PortalSubstituto(File configuracao, File documentos) throws Exception {
		// ISO-8859-1 matches the encoding that Properties.load assumes for byte streams.
		try (Reader r = Files.newBufferedReader(configuracao.toPath(), StandardCharsets.ISO_8859_1)) {
			this.configuracao.load(r);
		}
		this.documentos = documentos;
		// Named after the settings file with .jks appended, although its content is PKCS12.
		this.trustStore = new File(configuracao.getPath() + ".jks");
	}

	public File getTrustStore() {
		return trustStore;
	}

	public void iniciar() throws Exception {
		// Only this URL's port is used; CT-e requests are also served when their URL names the
		// same port, as Host writes it.
		URL url = new URL(configuracao.getProperty("visualizador.app/urlPortalNFe"));
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair par = kpg.generateKeyPair();
		X509V3CertificateGenerator gerador = new X509V3CertificateGenerator();
		gerador.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
		gerador.setIssuerDN(new X509Principal("CN=127.0.0.1, O=Portal substituto"));
		gerador.setSubjectDN(new X509Principal("CN=127.0.0.1, O=Portal substituto"));
		gerador.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		gerador.setNotAfter(new Date(System.currentTimeMillis() + 86400000L * 30));
		gerador.setPublicKey(par.getPublic());
		gerador.setSignatureAlgorithm("SHA256WithRSA");
		gerador.addExtension(X509Extensions.SubjectAlternativeName, false,
				new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
		X509Certificate certificado = gerador.generate(par.getPrivate());

		// In-memory key store holding the private key; only the certificate is written to the file
		// below.
		KeyStore chaves = KeyStore.getInstance("PKCS12");
		chaves.load(null, null);
		chaves.setKeyEntry("portal", par.getPrivate(), SENHA.toCharArray(), new Certificate[] { certificado });
		KeyStore confiaveis = KeyStore.getInstance("PKCS12");
		confiaveis.load(null, null);
		confiaveis.setCertificateEntry("portal", certificado);
		try (OutputStream out = new FileOutputStream(trustStore)) {
			confiaveis.store(out, SENHA.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(chaves, SENHA.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source select the defaults; the server does not
		// ask for a client certificate.
		ssl.init(kmf.getKeyManagers(), null, null);

		// Binds to loopback only. The URL must carry an explicit port, because getPort returns -1
		// otherwise; a backlog of 0 means the system default.
		servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// The root context receives requests for every path.
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	public void parar() {
		if (servidor != null) {
			servidor.stop(0);
		}
	}

	private void atender(HttpExchange troca) {
		try {
			byte[] resposta;
			if ("GET".equals(troca.getRequestMethod())) {
				resposta = "Portal substituto".getBytes(StandardCharsets.UTF_8);
				troca.getResponseHeaders().set("Content-Type", "text/plain");
			} else {
				String pedido = new String(ler(troca.getRequestBody()), StandardCharsets.UTF_8);
				// Finds the first element whose name ends in nfeXML, with any prefix or
				// attributes, that holds exactly 44 digits between optional spaces.
				Matcher m = Pattern.compile("nfeXML[^>]*>\\s*([0-9]{44})\\s*<").matcher(pedido);
				// When nothing matches, the empty key yields the Inexistente reply.
				String resultado = cifrar(m.find() ? resultado(m.group(1)) : resultado(""));
				resposta = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
						+ "<consultarSituacaoNFeResponse xmlns=\"" + NAMESPACE + "\"><consultarSituacaoNFeResult>"
						+ "<resultadoConsulta xmlns=\"\">" + resultado + "</resultadoConsulta>"
						+ "</consultarSituacaoNFeResult></consultarSituacaoNFeResponse></soap:Body></soap:Envelope>")
						.getBytes(StandardCharsets.UTF_8);
				troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			}
			// The length is known in advance, so the body is sent with a fixed Content-Length.
			troca.sendResponseHeaders(200, resposta.length);
			try (OutputStream out = troca.getResponseBody()) {
				out.write(resposta);
			}
		} catch (Exception e) {
			e.printStackTrace();
			troca.close();
		}
	}

	/** The plain reply: the document's signature data when the portal "knows" the key. */
	private String resultado(String chave) throws Exception {
		// The file is searched for by name anywhere under the documents folder, and the first hit
		// is kept. With an empty key the search looks for ".xml", but the reply is Inexistente
		// either way.
		File documento = procurar(documentos, chave + ".xml");
		if (chave.isEmpty() || documento == null) {
			return "<resultadoConsulta><situacao>Inexistente</situacao></resultadoConsulta>";
		}
		String xml = Files.readString(documento.toPath());
		return "<resultadoConsulta><situacao>Autorizada</situacao>"
				+ "<dataSped>2024-11-20T10:05:00</dataSped><dataRecebimento>2024-11-20T10:01:00</dataRecebimento>"
				+ "<assinatura>" + elemento(xml, "SignatureValue") + "</assinatura>"
				+ "<numeroProtocolo>135240000000001</numeroProtocolo>"
				+ "<hash>" + elemento(xml, "DigestValue") + "</hash>"
				+ "<eventos><evento><codigoEvento>110110</codigoEvento><descricaoEvento>Carta de Correcao</descricaoEvento>"
				+ "<numeroProtocoloEvento>135240000000002</numeroProtocoloEvento><dataEvento>2024-11-21T09:00:00</dataEvento>"
				+ "<dataRecebimentoEvento>2024-11-21T09:00:05</dataRecebimentoEvento></evento></eventos>"
				+ "</resultadoConsulta>";
	}

	private String cifrar(String texto) throws Exception {
		// JCE's PKCS5Padding on AES pads to 16-byte blocks, the same as PKCS#7: 100 plain bytes
		// give 112 encrypted bytes, and 112 give 128.
		Cipher cifra = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// trim tolerates spaces or line ends after the Base64 values; a key that decodes to 16
		// bytes selects AES-128.
		cifra.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(Base64.getDecoder().decode(configuracao.getProperty("visualizador.app/portalChave").trim()), "AES"),
				new IvParameterSpec(Base64.getDecoder().decode(configuracao.getProperty("visualizador.app/portalIv").trim())));
		return Base64.getEncoder().encodeToString(cifra.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
	}

	private static String elemento(String xml, String nome) {
		// Allows an optional namespace prefix and attributes. The capture stops at the next '<',
		// so an element with children yields only its leading text, and a missing element yields
		// an empty string.
		Matcher m = Pattern.compile("<(?:\\w+:)?" + nome + "[^>]*>([^<]*)<").matcher(xml);
		return m.find() ? m.group(1).trim() : "";
	}

	private static File procurar(File pasta, String nome) {
		// A null or unreadable folder gives null. listFiles has no fixed order, so when several
		// files share the name, any one of them may be returned.
		File[] arquivos = pasta == null ? null : pasta.listFiles();
		if (arquivos != null) {
			for (File f : arquivos) {
				File achado = f.isDirectory() ? procurar(f, nome) : (f.getName().equals(nome) ? f : null);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}

	private static byte[] ler(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the whole request body into memory.
		in.transferTo(out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		// args[0] is the settings file and args[1] the documents folder.
		PortalSubstituto portal = new PortalSubstituto(new File(args[0]), new File(args[1]));
		portal.iniciar();
		System.out.println("Portal substituto em " + portal.configuracao.getProperty("visualizador.app/urlPortalNFe")
				+ "; trust store " + portal.getTrustStore() + " (senha " + SENHA + ")");
	}
}
