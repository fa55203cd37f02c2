/*
 * Reads the X.509 certificate embedded in a signed XML document and turns its issuer, validity,
 * subject and a CPF or CNPJ number into display strings. The constructor parses the file named by
 * the DFe, takes the text of the first xmldsig X509Certificate element and hands it to
 * carregaCamposDoCertificado. That method decodes the certificate and fills each string field
 * through its setter. The CPF or CNPJ comes from rendering the subject alternative names as text
 * with getNomesAlternativosSujeito and getNome, then cutting digits at a fixed offset after the
 * OID. Labels come from a "Recursos" resource bundle that is loaded on first use and shared by all
 * instances.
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
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.X509Name;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class CertificadoDigital {

	private static final long serialVersionUID = 1L;
	
	/**
	 * OID of the subject alternative name extension, passed to getExtensionValue.
	 */
	private static final String SUBJECT_ALTERNATIVE_NAME_OID	= "2.5.29.17";
	
	/**
	 * These OIDs are searched for as plain text inside the rendered alternative names, and the
	 * CNPJ one is tried before the CPF one.
	 */
	private final String OID_CNPJ_NI = "2.16.76.1.3.3";
	private final String OID_CPF_NI  = "2.16.76.1.3.1";
	
	private static ResourceBundle fonteRecursos;
	private static String nomeArquivoRecursos = "Recursos";
	
	private String strCampoEmissor;
	private String strCampoValidade;
	private String strCampoDataInicioValidade;
	private String strCampoDataFimValidade;
	private String strCampoAssunto;
	/**
	 * Holds the digits found, "0" when neither OID yields a number, or "1" when the certificate
	 * could not be parsed.
	 */
	private String strCampoCPFCNPJ;
	private static final String strEspaco = " ";
	private static final String strTab = "\t";
	
	public CertificadoDigital(DFe dfe) throws DFeException {
		
		String strCertificadoCompleto = "";
		File arquivo = new File(dfe.getPathArquivo());
		
		try {
			
			Document domArquivoVersoes = DOMFactory.createDocument(arquivo, true);
			// Only the first matching element is used. item(0) is null when there is none and
			// getFirstChild is null when it is empty; the resulting NullPointerException is
			// reported as a structure error below.
			String certificadoX509 = domArquivoVersoes.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "X509Certificate").item(0).getFirstChild().getNodeValue();
			strCertificadoCompleto = certificadoX509;
			carregaCamposDoCertificado(strCertificadoCompleto);
			
		} catch (SAXException e) {
			throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[] {arquivo.getName()}, "Aviso");
		} catch (IOException e) {
			throw new DFeException("AbrirDFe.MessageDialog.ErroLeituraArquivo", new String[] {arquivo.getName()}, "Erro");
		} catch (ParserConfigurationException e) {
			throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[] {arquivo.getName()}, "Aviso");
		} catch (NullPointerException e) {
			throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[] {arquivo.getName()}, "Aviso");
		} finally {
			Document domArquivoVersoes = null;
		}
	}
	
	public String getCNPJCertificado(String nomesAlternativos) {
		
		// posicaoDados returns 0 both for "absent" and for a match at index 0, so a match at the
		// very start of the text counts as not found.
		int posicaoCNPJ = posicaoDados(nomesAlternativos, OID_CNPJ_NI);	
		int posicaoCPF  = posicaoDados(nomesAlternativos, OID_CPF_NI );	
		
		// O numero fica a um deslocamento fixo apos o OID no texto formatado dos nomes alternativos
		if (posicaoCNPJ != 0) {
			// Both OIDs are 13 characters long. For a CNPJ OID found at index 20, the digits are
			// read from index 41 to 55 (14 characters). The text must be strictly longer than the
			// end index.
			posicaoCNPJ += OID_CNPJ_NI.length()+8;
			if(nomesAlternativos.toString().length()>(posicaoCNPJ+14)){
				return nomesAlternativos.substring(posicaoCNPJ, posicaoCNPJ+14);
			}			
		} else if (posicaoCPF != 0) {
			// The CPF value sits further from its OID. Its 11 digits start 29 characters after the
			// OID position.
			posicaoCPF += OID_CPF_NI.length()+16;
			if(nomesAlternativos.toString().length()>(posicaoCPF+11)){
				return nomesAlternativos.substring(posicaoCPF, posicaoCPF+11);
			}
		}
		
		// Returned when neither OID is present or the text is too short;
		// setarCampCPFCNPJDoCertificado turns this into "0".
		return null;
		
	}
	
	// Retorna 0 quando a subString nao e encontrada
	private int posicaoDados(String srtTexto, String subString) {
		final int max = srtTexto.length();
		final int tamSubString = subString.length();

		// Returns the first occurrence, like indexOf, except that absence also yields 0.
		for (int i = 0; i < max; i++) {
			if (srtTexto.length() >= (i + tamSubString)) {
				if (srtTexto.substring(i, i + tamSubString).equals(subString)) {
					return i;
				}
			}
		}
		return 0;
	}
	
	public static String getNomesAlternativosSujeito(X509Certificate certificado) throws IOException {
		
		// getExtensionValue returns the extension wrapped in a DER OCTET STRING, so decoding takes
		// two steps: unwrap the octets, then parse the GeneralNames sequence inside them.
		byte[] extensao = certificado.getExtensionValue(SUBJECT_ALTERNATIVE_NAME_OID);
		
		if (extensao == null) {
			// Without the extension, getCNPJCertificado finds no OID and the CPF/CNPJ field
			// becomes "0".
			return "";
		}
		
		byte[] octetos  = ((DEROctetString) toDER(extensao)).getOctets();
		ASN1Sequence nomes = (ASN1Sequence) toDER(octetos);
		StringBuffer resposta = new StringBuffer();
		
		int len = nomes.size();

		for (int i = 0; i < len; i++) {
			// Each name is cast to DERTaggedObject and written on its own line ending in '\n'.
			resposta.append(getNome((DERTaggedObject) nomes.getObjectAt(i)));
			resposta.append('\n');
		}
		
		return resposta.toString();
	}
	
	/**
	 * Picks the rendering by GeneralName tag and fills the matching bundle pattern through
	 * MessageFormat.
	 */
	private static String getNome(DERTaggedObject nomeDER) {
		StringBuffer resposta = new StringBuffer();
		switch (nomeDER.getTagNo()) {
			case GeneralName.otherName 		     :
				ASN1Sequence objetoASN1 = (ASN1Sequence) nomeDER.getObject();
				String sOid = ((DERObjectIdentifier) objetoASN1.getObjectAt(0)).getId();
				// Element 1 of an otherName is usually an explicitly tagged value, so it renders
				// as "[0] " followed by its content. Together with the OutrosNomes pattern, this
				// layout sets the fixed offsets used in getCNPJCertificado.
				String sVal = converteObjetoEmHex(objetoASN1.getObjectAt(1));
				resposta.append(MessageFormat.format(getString("OutrosNomes"), new String[]{sOid, sVal}));
				break;
			case GeneralName.rfc822Name          :
				DEROctetString rfc822 = (DEROctetString) nomeDER.getObject();
				// new String(byte[]) decodes with the platform default charset.
				String sRfc822 = new String(rfc822.getOctets());
				resposta.append(MessageFormat.format(getString("NomeRfc822"), new String[]{sRfc822}));
				break;
			case GeneralName.dNSName             :
				DEROctetString dns = (DEROctetString) nomeDER.getObject();
				String sDns = new String(dns.getOctets());
				resposta.append(MessageFormat.format(getString("NomeDNS"), new String[]{sDns}));
				break;
			case GeneralName.directoryName: {
				ASN1Sequence diretorioASN1 = (ASN1Sequence) nomeDER.getObject();
				X509Name nome = new X509Name(diretorioASN1);
				resposta.append(MessageFormat.format(getString("NomeDiretorio"), new String[] { nome.toString() }));
				break;
			}
			case GeneralName.uniformResourceIdentifier:
				DEROctetString uri = (DEROctetString) nomeDER.getObject();
				String sUri = new String(uri.getOctets());
				resposta.append(MessageFormat.format(getString("NomeURI"), new String[]{sUri}));
				break;
			case GeneralName.iPAddress           :
				DEROctetString enderecoIp = (DEROctetString) nomeDER.getObject();
				byte[] ip = enderecoIp.getOctets();
				StringBuffer ipString = new StringBuffer();
				int valorOcteto = 0;
				int tamanhoIp = ip.length;
	
				for (int i = 0; i < tamanhoIp; i++) {
					valorOcteto = ip[i];
					// Masking with 0xFF prints bytes as unsigned values, so byte -64 becomes 192.
					// A 16-byte address prints as 16 dotted numbers.
					ipString.append(valorOcteto & 0xFF);
					if ((i + 1) < ip.length) {
						ipString.append('.');
					}
				}
				resposta.append(
						MessageFormat.format(getString("EnderecoIp"), new String[]{ipString.toString()}));
				break;
			case GeneralName.registeredID: {
				DEROctetString idRegistro = (DEROctetString) nomeDER.getObject();
				byte[] idRegistroByte = idRegistro.getOctets();
				StringBuffer idRegistroString = new StringBuffer();
	
				// The raw content bytes are shown as dotted unsigned decimals, the same way as IP
				// addresses.
				for (int i = 0; i < idRegistroByte.length; i++) {
					int valorOctetoId = idRegistroByte[i];
					idRegistroString.append(valorOctetoId & 0xFF);
					if ((i + 1) < idRegistroByte.length) {
						idRegistroString.append('.');
					}
				}
	
				resposta
						.append(MessageFormat.format(getString("IdRegistro"), new String[] { idRegistroString
								.toString() }));
				break;
			}
			default:
				// Unknown tags are shown by their number.
				resposta.append(MessageFormat.format(getString("TipoNaoSuportado"), new String[]{nomeDER.getTagNo() + ""}));
		}
		return resposta.toString();
	}
	
	/**
	 * Strings come back as text, integers and byte arrays as grouped hex, and tagged objects
	 * recurse with a "[tag] " prefix. Anything else goes through DERUTF8String.getInstance.
	 */
	private static String converteObjetoEmHex(Object objeto) {
		if (objeto instanceof DERString) {
			return ((DERString) objeto).getString();
		} else if (objeto instanceof DERInteger) { 
			return converteByteParaStringHexa((DERInteger) objeto); 
		} else if (objeto instanceof byte[]) {
			return converteByteParaStringHexa((byte[]) objeto);
		} else if (objeto instanceof ASN1TaggedObject) {
			ASN1TaggedObject tagObj = (ASN1TaggedObject) objeto;
			return "[" + tagObj.getTagNo() + "] " + converteObjetoEmHex(tagObj.getObject());
		} else {
			DERUTF8String resposta = DERUTF8String.getInstance(objeto);
			return resposta.getString();			
		}
	}
	
	private static String converteByteParaStringHexa(byte[] bytes) {
		// Signum 1 reads the bytes as unsigned, so leading zero bytes vanish.
		StringBuffer resposta = new StringBuffer(new BigInteger(1, bytes).toString(16).toUpperCase());
		if(resposta.length() > 4) {
			// Each insert shifts the text, so spaces land at indexes 4, 9, 14 and so on. For
			// example, "ABCDEF012" becomes "ABCD EF01 2".
			for(int i = 4; i < resposta.length(); i+=5) {
				resposta.insert(i, ' ');
			}
		}
		return resposta.toString();
	}
		
	private static String converteByteParaStringHexa(DERInteger inteiroDER) {
		String numeroControle = inteiroDER.getValue().toString(16).toUpperCase();
		StringBuffer resposta = new StringBuffer();
		for(int i = 0; i < numeroControle.length(); i++) {
			resposta.append(numeroControle.charAt(i));
			// Adds a space after every fourth digit but not at the end, so "12345678" becomes
			// "1234 5678".
			if((i+1) % 4 == 0 && (i+1) != numeroControle.length()) {
				 resposta.append(' ');
			}
		}
		return resposta.toString();
	}
	
	/**
	 * ResourceBundle.getString throws MissingResourceException when the key is absent.
	 */
	public static String getString(String nomeRecurso) {
		return getFonteRecursos().getString(nomeRecurso);
	}
	
	protected static String getNomeArquivoRecursos() {
		return nomeArquivoRecursos;
	}
	
	protected static ResourceBundle getFonteRecursos() {
		if (fonteRecursos == null) {
			// Loaded once with the default locale at that moment and cached; a later change of
			// default locale is not picked up.
			fonteRecursos = ResourceBundle.getBundle(getNomeArquivoRecursos(), Locale.getDefault(), CertificadoDigital.class.getClassLoader());
		}
		return fonteRecursos;
	}
	
	/**
	 * Reads a single ASN.1 object from the bytes; any error while closing is ignored.
	 */
	private static DERObject toDER(byte[] bytes) throws IOException {
		ASN1InputStream in = new ASN1InputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			if(in != null) try{ in.close(); } catch(IOException e) {}
		}
	}
	
	private void carregaCamposDoCertificado(String strCertificadoParaExibir) throws DFeException {
		

		// Spaces and tabs inside the element text are removed before Base64 decoding.
		String strCertFormatado = retirarCaractereEspaco(strCertificadoParaExibir);
		byte[] decoded;
		

		try 
		{
			
			decoded = Base64.decode(strCertFormatado);

			
			X509Certificate cert = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(decoded));
			
			// Setters run in order, with CPF/CNPJ last. If its IOException occurs, the earlier
			// fields are already set but the constructor still fails.
			setarCampoEmissorDoCertificado(cert);
				
			setarCampoValidadeDoCertificado(cert);
			
			setarCampoDataInicioValidade(cert);
			
			setarCampoDataFimValidade(cert);
			
			setarCampoAssuntoDoCertificado(cert);
			
			setarCampCPFCNPJDoCertificado(cert);

		} 
		catch (CertificateException e) 
		{
			e.printStackTrace();
			// strCampoValidade is not set in this branch and stays null.
			strCampoEmissor = "Certificado nao valido.";
			strCampoDataInicioValidade = "Certificado nao valido.";			
			strCampoDataFimValidade = "Certificado nao valido.";			
			strCampoAssunto = "Certificado nao valido.";
			strCampoCPFCNPJ = "1";
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			throw new DFeException("Erro.IO.gerar.certificado", "Erro");
		}
	}		
	
	/**
	 * Removes only spaces and tabs; every other character, including line breaks, is kept in
	 * order.
	 */
	public static String retirarCaractereEspaco(String strSemFormatacao) 
	{
		String strFormatada = "";
		
		for(int i=0; i<strSemFormatacao.length(); i=i+1) 
		{
			if(!strSemFormatacao.substring(i, i+1).equals(strEspaco) && !strSemFormatacao.substring(i, i+1).equals(strTab)) 
			{
				strFormatada = strFormatada + strSemFormatacao.substring(i, i+1);
			}
		}
		return strFormatada;
	}
	
	private void setarCampoEmissorDoCertificado(X509Certificate cert) {
		
		strCampoEmissor = cert.getIssuerDN().toString();
		
		// Both arguments of replaceAll are regex strings in which & is literal, so each & becomes
		// &amp;.
		strCampoEmissor = strCampoEmissor.replaceAll("&", "&amp;");
		
	}
	
	public String obterCampoEmissorDoCertificado() {
		return strCampoEmissor;
	}
	
	private void setarCampoDataInicioValidade(X509Certificate cert) {
		
		strCampoDataInicioValidade = cert.getNotBefore().toString();
		
		strCampoDataInicioValidade = strCampoDataInicioValidade.replaceAll("&", "&amp;");
		
	}
	
	public String obterCampoDataFimValidade() {
		return strCampoDataFimValidade;
	}
	
	private void setarCampoDataFimValidade(X509Certificate cert) {
		
		strCampoDataFimValidade = cert.getNotAfter().toString();
		
		strCampoDataFimValidade = strCampoDataFimValidade.replaceAll("&", "&amp;");
		
	}
	
	public String obterCampoDataInicioValidade() {
		return strCampoDataInicioValidade;
	}	
	
	private void setarCampoValidadeDoCertificado(X509Certificate cert) {
		
		// Joins the Date.toString forms of the start and end of validity with " a ".
		strCampoValidade = cert.getNotBefore() + " a " + cert.getNotAfter();
		
		strCampoValidade = strCampoValidade.replaceAll("&", "&amp;");
		
	}
	
	public String obterCampoValidadeDoCertificado() {
		return strCampoValidade;
	}
	
	private void setarCampoAssuntoDoCertificado(X509Certificate cert) {
		
		strCampoAssunto = cert.getSubjectDN().toString();
		
		strCampoAssunto = strCampoAssunto.replaceAll("&", "&amp;");
		
	}
	
	public String obterCampoAssuntoDoCertificado() {
		return strCampoAssunto;
	}	
	
	private void setarCampCPFCNPJDoCertificado(X509Certificate cert) throws IOException {
		
		// Renders the alternative names to text, then parses the number back out of that text.
		strCampoCPFCNPJ = getCNPJCertificado(getNomesAlternativosSujeito(cert));
		
		if (strCampoCPFCNPJ == null)
			strCampoCPFCNPJ = "0";
		
		
	}
		
	public String obterCampoCPFCNPJDoCertificado() {
		return strCampoCPFCNPJ;
	}
	
	
	
}
