/*
 * Reads the first XML-signature X509Certificate element from a DF-e XML file, decodes it as an
 * X.509 certificate and keeps its issuer, subject, validity dates and a CPF or CNPJ as display
 * strings. The constructor parses the file, and carregaCamposDoCertificado strips spaces and tabs,
 * Base64-decodes the text and fills each field in turn. getNomesAlternativosSujeito renders the
 * Subject Alternative Name extension as text, one line per name, through getNome, and
 * getCNPJCertificado cuts the digits out of that text after the CNPJ or CPF OID. Labels come from
 * a resource bundle loaded on first use; fields are written only during construction.
 */
package br.gov.tordetra.sped.nfe.visualizador.model;

import br.gov.tordetra.sped.nfe.visualizador.util.DFeException;
import br.gov.tordetra.sped.nfe.visualizador.util.DOMFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.encoding.Base64;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.X509Name;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class CertificadoDigital {

	private static final long serialVersionUID = 1L;

	private static final String SUBJECT_ALTERNATIVE_NAME_OID = "2.5.29.17";

	private final String OID_CNPJ_NI = "2.16.76.1.3.3";

	private final String OID_CPF_NI = "2.16.76.1.3.1";

	/**
	 * Loaded by getFonteRecursos on first use and then shared by all instances.
	 */
	private static ResourceBundle fonteRecursos;

	private static String nomeArquivoRecursos = "Recursos";

	private String strCampoEmissor;

	private String strCampoValidade;

	private String strCampoDataInicioValidade;

	private String strCampoDataFimValidade;

	private String strCampoAssunto;

	/**
	 * Holds a 14-character CNPJ or 11-character CPF, "0" when neither OID is found, or "1" when
	 * the certificate could not be parsed.
	 */
	private String strCampoCPFCNPJ;

	private static final String strEspaco = " ";

	private static final String strTab = "	";

	public CertificadoDigital(DFe dfe) throws DFeException {
		String strInicioCert = "-----BEGIN CERTIFICATE-----";
		String strFimCert = "-----END CERTIFICATE-----";
		String strCertificadoCompleto = "";

		File arquivo = new File(dfe.getPathArquivo());
		try {
			Document domArquivoVersoes = DOMFactory.createDocument(arquivo, true);

			// If the element or its text node is missing, item(0) or getFirstChild yields null and
			// the NullPointerException handler below reports a structure error.
			String valorCertificado = domArquivoVersoes
					.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "X509Certificate").item(0)
					.getFirstChild().getNodeValue();

			strCertificadoCompleto = valorCertificado;

			carregaCamposDoCertificado(strCertificadoCompleto);
		} catch (SAXException e) {
			throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[]{arquivo.getName()}, "Aviso");
		} catch (IOException e) {
			throw new DFeException("AbrirDFe.MessageDialog.ErroLeituraArquivo", new String[]{arquivo.getName()}, "Erro");
		} catch (ParserConfigurationException e) {
			throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[]{arquivo.getName()}, "Aviso");
		} catch (NullPointerException e) {
			throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[]{arquivo.getName()}, "Aviso");
		} finally {
			arquivo = null;
		}

	}

	/**
	 * The CNPJ OID is tried first and the CPF OID only when it is absent; a fixed count of
	 * characters past the OID is skipped before cutting. Example: with the 13-character CNPJ OID
	 * at index 0, reading starts at 0+13+8 = 21 and returns characters 21 to 34, provided the text
	 * is longer than 35. Returns null when no OID is found or the text is too short.
	 */
	public String getCNPJCertificado(String nomesAlternativos) {
		int posicaoCNPJ = posicaoDados(nomesAlternativos, OID_CNPJ_NI);
		int posicaoCPF = posicaoDados(nomesAlternativos, OID_CPF_NI);

		if (posicaoCNPJ != 0) {
			posicaoCNPJ += OID_CNPJ_NI.length() + 8;
			if (nomesAlternativos.toString().length() > posicaoCNPJ + 14) {
				return nomesAlternativos.substring(posicaoCNPJ, posicaoCNPJ + 14);
			}
		} else if (posicaoCPF != 0) {
			// For CPF the skip is 16, so an OID at index 0 yields characters 29 to 39 and the text
			// must be longer than 40.
			posicaoCPF += OID_CPF_NI.length() + 16;
			if (nomesAlternativos.toString().length() > posicaoCPF + 11) {
				return nomesAlternativos.substring(posicaoCPF, posicaoCPF + 11);
			}
		}

		return null;
	}

	/**
	 * Linear scan returning the index of the first occurrence, or 0 when there is none;
	 * getCNPJCertificado treats 0 as not found.
	 */
	private int posicaoDados(String srtTexto, String subString) {

		int max = srtTexto.length();
		int tamSubString = subString.length();

		for (int i = 0; i < max; i++) {
			if (srtTexto.length() >= i + tamSubString) {
				if (srtTexto.substring(i, i + tamSubString).equals(subString)) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * getExtensionValue returns the extension wrapped in a DER OCTET STRING, so the bytes are
	 * parsed twice: once to unwrap the octets and once to read the GeneralNames sequence. Each
	 * name becomes one newline-terminated line; a certificate without the extension gives an empty
	 * string.
	 */
	public static String getNomesAlternativosSujeito(X509Certificate certificado) throws IOException {
		byte[] extensao = certificado.getExtensionValue(SUBJECT_ALTERNATIVE_NAME_OID);
		if (extensao == null) {
			return "";
		}
		byte[] extosctet = ((DEROctetString) (DERObject) toDER(extensao)).getOctets();
		ASN1Sequence nomes = (ASN1Sequence) (DERObject) toDER(extosctet);


		StringBuffer resposta = new StringBuffer();
		int len = nomes.size();
		for (int i = 0; i < len; i++) {
			resposta.append(getNome((DERTaggedObject) nomes.getObjectAt(i)));
			resposta.append('\n');
		}
		return resposta.toString();
	}

	/**
	 * Chooses the format by GeneralName context tag (0 otherName, 1 rfc822Name, 2 dNSName, 4
	 * directoryName, 6 URI, 7 iPAddress, 8 registeredID); tags 3, 5 and any others get the
	 * unsupported-type message with the tag number.
	 */
	private static String getNome(DERTaggedObject nomeDER) {
		StringBuffer resposta = new StringBuffer();

		switch (nomeDER.getTagNo()) {
			case 0: {
				// otherName is a sequence of type OID and value; this OID-plus-value text is what
				// getCNPJCertificado later searches.
				ASN1Sequence objetoASN1 = (ASN1Sequence) nomeDER.getObject();
				String sOid = ((DERObjectIdentifier) objetoASN1.getObjectAt(0)).getId();
				String sVal = converteObjetoEmHex(objetoASN1.getObjectAt(1));
				resposta.append(MessageFormat.format(getString("OutrosNomes"), new String[]{sOid, sVal}));
				break;
			}
			case 1: {
				DEROctetString rfc822 = (DEROctetString) nomeDER.getObject();
				// Bytes become text with the platform default charset, as in the other string
				// cases.
				String sRfc822 = new String(rfc822.getOctets());
				resposta.append(MessageFormat.format(getString("NomeRfc822"), new String[]{sRfc822}));
				break;
			}
			case 2: {
				DEROctetString dns = (DEROctetString) nomeDER.getObject();
				String sDns = new String(dns.getOctets());
				resposta.append(MessageFormat.format(getString("NomeDNS"), new String[]{sDns}));
				break;
			}
			case 4: {
				ASN1Sequence diretorioASN1 = (ASN1Sequence) nomeDER.getObject();
				X509Name nome = new X509Name(diretorioASN1);

				resposta.append(MessageFormat.format(getString("NomeDiretorio"), new String[]{nome.toString()}));
				break;
			}
			case 6: {
				DEROctetString uri = (DEROctetString) nomeDER.getObject();
				String sUri = new String(uri.getOctets());
				resposta.append(MessageFormat.format(getString("NomeURI"), new String[]{sUri}));
				break;
			}
			case 7: {
				DEROctetString enderecoIp = (DEROctetString) nomeDER.getObject();
				byte[] ip = enderecoIp.getOctets();
				StringBuffer ipString = new StringBuffer();
				int j = 0;
				int bl = ip.length;
				for (int i = 0; i < bl; i++) {
					j = ip[i];
					ipString.append(j & 255);
					if (i + 1 < ip.length) {
						ipString.append('.');
					}
				}
				resposta.append(MessageFormat.format(getString("EnderecoIp"), new String[]{ipString.toString()}));
				break;
			}
			case 8: {
				DEROctetString idRegistro = (DEROctetString) nomeDER.getObject();
				byte[] idRegistroByte = idRegistro.getOctets();
				StringBuffer idRegistroString = new StringBuffer();
				// The encoded OID content bytes are printed as unsigned decimals without decoding
				// the arcs, so content 2A 03 prints as 42.3.
				for (int i = 0; i < idRegistroByte.length; i++) {
					int b = idRegistroByte[i];
					idRegistroString.append(b & 255);
					if (i + 1 < idRegistroByte.length) {
						idRegistroString.append('.');
					}
				}
				resposta.append(MessageFormat.format(getString("IdRegistro"), new String[]{idRegistroString.toString()}));
				break;
			}
			default: {
				resposta.append(MessageFormat.format(getString("TipoNaoSuportado"), new String[]{"" + nomeDER.getTagNo()}));
				break;
			}
		}
		return resposta.toString();
	}

	/**
	 * Strings return their content, integers and byte arrays become grouped uppercase hex, tagged
	 * objects become "[n] " plus their rendered content, and anything else goes through
	 * DERUTF8String.getInstance.
	 */
	private static String converteObjetoEmHex(Object objeto) {
		if (objeto instanceof DERString) {
			return ((DERString) objeto).getString();
		}
		if (objeto instanceof DERInteger) {
			return converteByteParaStringHexa((DERInteger) objeto);
		}
		if (objeto instanceof byte[]) {
			return converteByteParaStringHexa((byte[]) objeto);
		}
		if (objeto instanceof ASN1TaggedObject) {
			ASN1TaggedObject tagObj = (ASN1TaggedObject) objeto;
			return new StringBuilder("[").append(tagObj.getTagNo()).append("] ").append(converteObjetoEmHex(tagObj.getObject()))
					.toString();
		}
		DERUTF8String resposta = DERUTF8String.getInstance(objeto);
		return resposta.getString();
	}

	private static String converteByteParaStringHexa(byte[] bytes) {
		// Signum 1 reads the bytes as an unsigned magnitude, so leading zero bytes vanish. Each
		// insert shifts the text by one, hence the step of 5 for a space after every 4 digits:
		// ABCDEF123 becomes ABCD EF12 3, while exactly 8 digits get no trailing space.
		StringBuffer resposta = new StringBuffer(new BigInteger(1, bytes).toString(16).toUpperCase());
		if (resposta.length() > 4) {
			for (int i = 4; i < resposta.length(); i += 5) {
				resposta.insert(i, ' ');
			}
		}
		return resposta.toString();
	}

	private static String converteByteParaStringHexa(DERInteger inteiroDER) {
		// Same grouping built by appending, with no space after the last digit: 1A2B3C4D becomes
		// 1A2B 3C4D.
		String numeroControle = inteiroDER.getValue().toString(16).toUpperCase();
		StringBuffer resposta = new StringBuffer();
		for (int i = 0; i < numeroControle.length(); i++) {
			resposta.append(numeroControle.charAt(i));
			if ((((i + 1) % 4) == 0) && ((i + 1) != numeroControle.length())) {
				resposta.append(' ');
			}
		}
		return resposta.toString();
	}

	public static String getString(String nomeRecurso) {
		return getFonteRecursos().getString(nomeRecurso);
	}

	protected static String getNomeArquivoRecursos() {
		return nomeArquivoRecursos;
	}

	/**
	 * Uses the default locale at first call; later locale changes do not reload the cached bundle.
	 */
	protected static ResourceBundle getFonteRecursos() {
		if (fonteRecursos == null) {
			fonteRecursos = ResourceBundle.getBundle(getNomeArquivoRecursos(), Locale.getDefault(),
					CertificadoDigital.class.getClassLoader());
		}
		return fonteRecursos;
	}

	/**
	 * Reads a single ASN.1 object; a failure while closing the stream is ignored.
	 */
	private static DERObject toDER(byte[] bytes) throws IOException {
		ASN1InputStream in = new ASN1InputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The CPF/CNPJ setter runs last and is the only one that can throw IOException; then the other
	 * fields are already filled but the constructor still ends with a DFeException. A
	 * CertificateException instead leaves placeholder text, CPF/CNPJ "1", and strCampoValidade
	 * null.
	 */
	private void carregaCamposDoCertificado(final String strCertificadoParaExibir) throws DFeException {

		String strCertFormatado = strCertificadoParaExibir;
		strCertFormatado = retirarCaractereEspaco(strCertFormatado);

		byte[] decoded;

		try {
			decoded = Base64.decode(strCertFormatado);

			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(decoded));

			setarCampoEmissorDoCertificado(cert);
			setarCampoValidadeDoCertificado(cert);
			setarCampoDataInicioValidade(cert);
			setarCampoDataFimValidade(cert);
			setarCampoAssuntoDoCertificado(cert);
			setarCampCPFCNPJDoCertificado(cert);

		} catch (CertificateException e) {
			e.printStackTrace();
			strCampoEmissor = "Certificado nao valido.";
			strCampoDataInicioValidade = "Certificado nao valido.";
			strCampoDataFimValidade = "Certificado nao valido.";
			strCampoAssunto = "Certificado nao valido.";
			strCampoCPFCNPJ = "1";
		} catch (IOException e) {
			e.printStackTrace();
			throw new DFeException("Erro.IO.gerar.certificado", "Erro");
		}
	}

	/**
	 * Removes spaces and tabs but keeps line breaks, so "A B" followed by a tab and "C" becomes
	 * "ABC".
	 */
	public static String retirarCaractereEspaco(String strSemFormatacao) {
		String strFormatada = "";
		for (int i = 0; i < strSemFormatacao.length(); i++) {
			if (!strSemFormatacao.substring(i, i + 1).equals(strEspaco) && !strSemFormatacao.substring(i, i + 1).equals(strTab)) {
				strFormatada += strSemFormatacao.substring(i, i + 1);
			}
		}
		return strFormatada;
	}

	private void setarCampoEmissorDoCertificado(X509Certificate cert) {
		this.strCampoEmissor = cert.getIssuerDN().toString();
		// Only & is escaped to &amp;; other markup characters stay as they are. Every setter below
		// does the same.
		strCampoEmissor = strCampoEmissor.replaceAll("&", "&amp;");
	}

	public String obterCampoEmissorDoCertificado() {
		return this.strCampoEmissor;
	}

	private void setarCampoDataInicioValidade(X509Certificate cert) {
		// Date.toString formats the instant in the JVM default time zone.
		this.strCampoDataInicioValidade = cert.getNotBefore().toString();
		strCampoDataInicioValidade = strCampoDataInicioValidade.replaceAll("&", "&amp;");
	}

	public String obterCampoDataFimValidade() {
		return this.strCampoDataFimValidade;
	}

	private void setarCampoDataFimValidade(X509Certificate cert) {
		this.strCampoDataFimValidade = cert.getNotAfter().toString();
		strCampoDataFimValidade = strCampoDataFimValidade.replaceAll("&", "&amp;");
	}

	public String obterCampoDataInicioValidade() {
		return this.strCampoDataInicioValidade;
	}

	private void setarCampoValidadeDoCertificado(X509Certificate cert) {
		this.strCampoValidade = cert.getNotBefore() + " a " + cert.getNotAfter();
		strCampoValidade = strCampoValidade.replaceAll("&", "&amp;");
	}

	public String obterCampoValidadeDoCertificado() {
		return this.strCampoValidade;
	}

	private void setarCampoAssuntoDoCertificado(X509Certificate cert) {
		this.strCampoAssunto = cert.getSubjectDN().toString();
		strCampoAssunto = strCampoAssunto.replaceAll("&", "&amp;");
	}

	public String obterCampoAssuntoDoCertificado() {
		return this.strCampoAssunto;
	}

	private void setarCampCPFCNPJDoCertificado(X509Certificate cert) throws IOException {
		this.strCampoCPFCNPJ = getCNPJCertificado(getNomesAlternativosSujeito(cert));
		// getCNPJCertificado returns null when no CPF or CNPJ is found; that case is stored as
		// "0".
		if (strCampoCPFCNPJ == null) {
			this.strCampoCPFCNPJ = "0";
		}
	}

	public String obterCampoCPFCNPJDoCertificado() {
		return this.strCampoCPFCNPJ;
	}
}
