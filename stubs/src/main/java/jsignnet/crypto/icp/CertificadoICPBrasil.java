/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API, written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.crypto.icp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.erro.JSignException;

/**
 * Um certificado ICP-Brasil: titular pessoa física, jurídica ou equipamento, tipo (A1, A3...) e extensões.
 * Lê os campos otherName do nome alternativo do titular (DOC-ICP-04): 2.16.76.1.3.1 (pessoa física:
 * nascimento ddmmaaaa, CPF, NIS, RG, órgão), 2.16.76.1.3.3 (CNPJ), 2.16.76.1.3.4 (responsável pela
 * pessoa jurídica, mesmo formato do 3.1), 2.16.76.1.3.8 (nome empresarial de equipamento/aplicação); o
 * tipo vem da política 2.16.76.1.2.N (N = 1..4: A1..A4; 101..104: S1..S4; 303, 304: T3, T4).
 */
public class CertificadoICPBrasil {

	public static final String OID_PESSOA_FISICA = "2.16.76.1.3.1";
	public static final String OID_CNPJ = "2.16.76.1.3.3";
	public static final String OID_RESPONSAVEL_PJ = "2.16.76.1.3.4";
	public static final String OID_EQUIPAMENTO = "2.16.76.1.3.8";
	static final String PREFIXO_POLITICAS = "2.16.76.1.2.";
	static final String PREFIXO_OTHERNAME = "2.16.76.1.3.";

	private final X509CertificadoWrapper certificado;

	CertificadoICPBrasil(X509CertificadoWrapper certificado) {
		this.certificado = certificado;
	}

	public X509CertificadoWrapper getCertificado() {
		return certificado;
	}

	/** O número de identificação do titular: CPF (pessoa física) ou CNPJ. */
	public long getNI() throws IOException, JSignException {
		String ni = eCertificadoPessoaFisica() ? cpf(getValorExtensao(OID_PESSOA_FISICA)) : getValorExtensao(OID_CNPJ);
		if (ni == null || !ni.trim().matches("\\d+")) {
			throw new JSignException("O certificado não traz CPF nem CNPJ do titular.");
		}
		return Long.parseLong(ni.trim());
	}

	public boolean eCertificadoPessoaFisica() throws IOException {
		return valor(certificado.getCertificado(), OID_PESSOA_FISICA) != null;
	}

	public boolean eCertificadoPessoaJuridica() throws IOException {
		return !eCertificadoPessoaFisica() && !eCertificadoMaquina() && valor(certificado.getCertificado(), OID_CNPJ) != null;
	}

	public boolean eCertificadoMaquina() throws IOException {
		return valor(certificado.getCertificado(), OID_EQUIPAMENTO) != null;
	}

	/** O tipo do certificado pela política: "A1", "A3"...; "DESCONHECIDO" sem política ICP-Brasil. */
	public String getTipoCertificado() throws IOException {
		for (String oid : politicas(certificado.getCertificado())) {
			if (oid.startsWith(PREFIXO_POLITICAS)) {
				String n = oid.substring(PREFIXO_POLITICAS.length()).split("\\.")[0];
				int k = n.matches("\\d{1,4}") ? Integer.parseInt(n) : -1;
				if (k >= 1 && k <= 4) {
					return "A" + k;
				} else if (k >= 101 && k <= 104) {
					return "S" + (k - 100);
				} else if (k == 303 || k == 304) {
					return "T" + (k - 300);
				}
			}
		}
		return "DESCONHECIDO";
	}

	/** Os OIDs de uso avançado da chave (extended key usage), separados por vírgula. */
	public String getUsoAvancadoChave() {
		try {
			List<String> usos = certificado.getCertificado().getExtendedKeyUsage();
			return usos == null ? "" : String.join(",", usos);
		} catch (CertificateParsingException e) {
			return "";
		}
	}

	/** O valor do campo otherName ICP-Brasil de OID dado (p.ex. 2.16.76.1.3.3, o CNPJ); null se ausente. */
	public String getValorExtensao(String oid) throws IOException, JSignException {
		return valor(certificado.getCertificado(), oid);
	}

	/** O CPF (11 dígitos) dum valor no formato do 2.16.76.1.3.1/3.4, ou null. */
	static String cpf(String valor) {
		return valor != null && valor.length() >= 19 ? valor.substring(8, 19) : null;
	}

	/** O valor do otherName de OID dado no nome alternativo do titular, ou null. */
	static String valor(X509Certificate cert, String oid) throws IOException {
		return otherNames(cert).get(oid);
	}

	/** true se o nome alternativo traz algum otherName ICP-Brasil (2.16.76.1.3.*). */
	static boolean temOtherNameICP(X509Certificate cert) throws IOException {
		return otherNames(cert).keySet().stream().anyMatch(oid -> oid.startsWith(PREFIXO_OTHERNAME));
	}

	/** Os otherName do nome alternativo do titular: OID -> valor em texto. */
	static Map<String, String> otherNames(X509Certificate cert) throws IOException {
		Map<String, String> valores = new LinkedHashMap<>();
		try {
			Extension ext = new JcaX509CertificateHolder(cert).getExtension(Extension.subjectAlternativeName);
			if (ext != null) {
				for (GeneralName nome : GeneralNames.getInstance(ext.getParsedValue()).getNames()) {
					if (nome.getTagNo() == GeneralName.otherName) {
						OtherName on = OtherName.getInstance(nome.getName());
						valores.putIfAbsent(on.getTypeID().getId(), texto(on.getValue()));
					}
				}
			}
			return valores;
		} catch (CertificateEncodingException | IllegalArgumentException e) {
			throw new IOException("Nome alternativo ilegível no certificado.", e);
		}
	}

	static List<String> politicas(X509Certificate cert) throws IOException {
		byte[] ext = cert.getExtensionValue(Extension.certificatePolicies.getId());
		if (ext == null) {
			return List.of();
		}
		CertificatePolicies cp = CertificatePolicies.getInstance(
				ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(ext).getOctets()));
		List<String> oids = new ArrayList<>();
		for (PolicyInformation pi : cp.getPolicyInformation()) {
			oids.add(pi.getPolicyIdentifier().getId());
		}
		return oids;
	}

	private static String texto(ASN1Encodable v) {
		ASN1Primitive p = v.toASN1Primitive();
		while (p instanceof ASN1TaggedObject) {
			p = ((ASN1TaggedObject) p).getBaseObject().toASN1Primitive();
		}
		if (p instanceof ASN1OctetString) {
			return new String(((ASN1OctetString) p).getOctets(), StandardCharsets.ISO_8859_1);
		}
		return p instanceof ASN1String ? ((ASN1String) p).getString() : p.toString();
	}
}
