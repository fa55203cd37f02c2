/*
 * Builds, checks and reads the detached CMS signatures that FachadaAssinatura writes after the
 * tag. The caller supplies the content's hash instead of the content, and digestFixo hands that
 * hash to Bouncy Castle as if it had just been computed. assinar and verificar both rely on this,
 * so no file bytes pass through this class. ler parses one block into an Assinatura, and
 * certificado(X509Certificate) turns the signer's certificate into a Certificado only for
 * ICP-Brasil individual or company certificates. Every method takes its inputs as arguments and
 * keeps no state between calls.
 */
package br.gov.tordetra.assinatura.cms;

import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.Certificado;
import br.gov.tordetra.assinatura.entidade.TipoCertificado;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.crypto.icp.CertificadoICPBrasil;
import jsignnet.crypto.icp.FabricaCertificadoICPBrasil;
import jsignnet.crypto.icp.FiltroICP;

/**
 * A assinatura CMS (PKCS#7) destacada de um bloco: gera-a a partir do hash do conteúdo (que é o
 * messageDigest assinado), confere-a e a lê de volta. O formato do bloco está em FachadaAssinatura.
 */
public final class AssinaturaCMS {

	/** O início da marca de todo bloco de assinatura. */
	public static final String TAG = "SBRCAAEPDR";

	private AssinaturaCMS() {
	}

	/** O DER da assinatura do conteúdo cujo hash (SHA-1; ou SHA-256/384/512 pelo tamanho) é dado. */
	public static byte[] assinar(byte[] hash, PrivateKey chave, X509Certificate[] cadeia, Map<Object, Object> atributos)
			throws ExcecaoAssinatura {
		// Any failure below is wrapped at the catch, including a ClassCastException from an
		// attribute value that is neither an Attribute nor an ASN1Encodable, and an empty chain.
		try {
			// The digest name comes from the hash length and the key algorithm is appended, so a
			// 20-byte hash with an RSA key gives "SHA1withRSA" and a 32-byte hash with an EC key
			// gives "SHA256withECDSA".
			String algoritmo = nomeDigest(hash) + "with" + ("EC".equals(chave.getAlgorithm()) ? "ECDSA" : chave.getAlgorithm());
			Hashtable<ASN1ObjectIdentifier, Attribute> tabela = new Hashtable<>();
			if (atributos != null) {
				for (Map.Entry<Object, Object> e : atributos.entrySet()) {
					// Keys may be OID objects or dotted OID text. A plain value is wrapped as a
					// one-element attribute set.
					ASN1ObjectIdentifier oid = e.getKey() instanceof ASN1ObjectIdentifier ? (ASN1ObjectIdentifier) e.getKey()
							: new ASN1ObjectIdentifier(e.getKey().toString());
					tabela.put(oid, e.getValue() instanceof Attribute ? (Attribute) e.getValue()
							: new Attribute(oid, new DERSet((ASN1Encodable) e.getValue())));
				}
			}
			CMSSignedDataGenerator gerador = new CMSSignedDataGenerator();
			// digestFixo makes the generated messageDigest equal the given hash. The default table
			// generator adds its standard attributes to the caller's own.
			gerador.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(digestFixo(hash))
					.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(tabela)))
					.build(new JcaContentSignerBuilder(algoritmo).build(chave), cadeia[0]));
			// The whole chain is embedded so that a reader can find the signer's certificate
			// inside the block.
			gerador.addCertificates(new JcaCertStore(Arrays.asList(cadeia)));
			// With CMSAbsentContent and false the output carries no eContent, so the block is
			// detached and only its DER is returned.
			return gerador.generate(new CMSAbsentContent(), false).toASN1Structure().getEncoded(ASN1Encoding.DER);
		} catch (Exception e) {
			throw new ExcecaoAssinatura("Falha ao gerar a assinatura digital: " + e.getMessage(), e);
		}
	}

	/** true se a assinatura do bloco, com o certificado que ele traz, cobre o digest dado. */
	public static boolean verificar(byte[] der, byte[] digest) {
		try {
			CMSSignedData cms = new CMSSignedData(der);
			// Only the first SignerInfo is checked. A block with no signers throws here and yields
			// false.
			SignerInformation assinante = cms.getSignerInfos().getSigners().iterator().next();
			X509CertificateHolder cert = certificado(cms, assinante);
			// The verifier's digest calculator returns the given digest, so verify compares it
			// with the signed messageDigest and checks the signature with the embedded
			// certificate's key.
			return cert != null && digest != null && assinante.verify(new SignerInformationVerifier(
					new DefaultCMSSignatureAlgorithmNameGenerator(), new DefaultSignatureAlgorithmIdentifierFinder(),
					new JcaContentVerifierProviderBuilder().build(cert), digestFixo(digest)));
		} catch (Exception e) {
			// Malformed DER and failed checks both end as false and never as an exception.
			return false;
		}
	}

	/** O messageDigest assinado no bloco, ou null se os bytes não são uma assinatura CMS. */
	public static byte[] getDigestAssinado(byte[] der) {
		try {
			CMSSignedData cms = new CMSSignedData(der);
			// A signer without signed attributes causes a NullPointerException here, which ends as
			// null.
			Attribute md = cms.getSignerInfos().getSigners().iterator().next().getSignedAttributes().get(CMSAttributes.messageDigest);
			return ASN1OctetString.getInstance(md.getAttrValues().getObjectAt(0)).getOctets();
		} catch (Exception e) {
			return null;
		}
	}

	/** Lê o bloco: o certificado do assinante, o digest e os atributos assinados (OID em texto -> primeiro valor). */
	public static Assinatura ler(String tag, long inicio, long fim, byte[] der) throws ExcecaoAssinatura {
		try {
			CMSSignedData cms = new CMSSignedData(der);
			SignerInformation assinante = cms.getSignerInfos().getSigners().iterator().next();
			Hashtable<Object, Object> atributos = new Hashtable<>();
			if (assinante.getSignedAttributes() != null) {
				for (Attribute at : assinante.getSignedAttributes().toASN1Structure().getAttributes()) {
					// Only the first value of each attribute is kept, and a repeated attribute
					// type overwrites the earlier one.
					atributos.put(at.getAttrType().getId(), at.getAttrValues().getObjectAt(0));
				}
			}
			X509CertificateHolder holder = certificado(cms, assinante);
			// A certificate outside ICP-Brasil individual or company types gives a null
			// Certificado, not an error.
			Certificado certificado = holder == null ? null
					: certificado(new JcaX509CertificateConverter().getCertificate(holder));
			return new Assinatura(tag, inicio, fim, der, getDigestAssinado(der), certificado, atributos);
		} catch (Exception e) {
			// The tag is put in the message so that the unreadable block can be told apart among
			// several.
			throw new ExcecaoAssinatura("Bloco de assinatura ilegível (marca " + tag + ").", e);
		}
	}

	/** Os dados do certificado ICP-Brasil de pessoa física ou jurídica; null para outro certificado. */
	public static Certificado certificado(X509Certificate x509) throws IOException {
		X509CertificadoWrapper w = new X509CertificadoWrapper(x509);
		if (!FiltroICP.singleton().isCertificadoValido(w)) {
			return null;
		}
		CertificadoICPBrasil icp = FabricaCertificadoICPBrasil.criarCertificado(w);
		boolean pf = icp.eCertificadoPessoaFisica();
		if (!pf && !icp.eCertificadoPessoaJuridica()) {
			return null;
		}
		try {
			// The extension text starts with a birth date as ddMMyyyy followed by the 11-character
			// CPF. For example "15031980" + "12345678901" + … gives 15 Mar 1980 and "12345678901".
			String pessoa = icp.getValorExtensao(pf ? CertificadoICPBrasil.OID_PESSOA_FISICA : CertificadoICPBrasil.OID_RESPONSAVEL_PJ);
			String cpf = pessoa != null && pessoa.length() >= 19 ? pessoa.substring(8, 19) : null;
			Date nascimento = null;
			// Non-lenient parsing turns an impossible date such as "31021980" into a
			// ParseException, which is rethrown at the catch. A value starting with eight zeros is
			// left without a birth date.
			if (pessoa != null && pessoa.length() >= 8 && pessoa.substring(0, 8).matches("\\d{8}") && !pessoa.startsWith("00000000")) {
				SimpleDateFormat f = new SimpleDateFormat("ddMMyyyy");
				f.setLenient(false);
				nascimento = f.parse(pessoa.substring(0, 8));
			}
			String nome = w.getEmitidoPara();
			// The subject name is cut at its last colon, so "NOME:12345678901" gives "NOME". A
			// name with no colon, or a colon at index 0, is kept whole.
			int doisPontos = nome.lastIndexOf(':');
			return new Certificado(w, pf ? TipoCertificado.PESSOA_FISICA : TipoCertificado.PESSOA_JURIDICA,
					doisPontos > 0 ? nome.substring(0, doisPontos) : nome, cpf,
					pf ? null : icp.getValorExtensao(CertificadoICPBrasil.OID_CNPJ), nascimento, w.getEmitidoPor(), w.getSerie(),
					w.getDataEmissao(), w.getDataVencimento());
		} catch (ParseException | jsignnet.erro.JSignException e) {
			throw new IOException(e);
		}
	}

	private static X509CertificateHolder certificado(CMSSignedData cms, SignerInformation assinante) {
		@SuppressWarnings("unchecked")
		Iterator<X509CertificateHolder> it = cms.getCertificates().getMatches(assinante.getSID()).iterator();
		return it.hasNext() ? it.next() : null;
	}

	private static String nomeDigest(byte[] hash) throws ExcecaoAssinatura {
		// A null hash is treated as length 0 and falls to the error.
		switch (hash == null ? 0 : hash.length) {
		case 20: return "SHA1";
		case 32: return "SHA256";
		case 48: return "SHA384";
		case 64: return "SHA512";
		default: throw new ExcecaoAssinatura("Hash do arquivo com tamanho inválido.");
		}
	}

	/** Um calculador de digest que devolve o digest já conhecido do conteúdo (o conteúdo não passa por ele). */
	private static DigestCalculatorProvider digestFixo(byte[] digest) {
		// The requested algorithm is echoed back and any content written is discarded. getDigest
		// returns a copy so the returned bytes cannot alter the captured hash.
		return algoritmo -> new DigestCalculator() {
			@Override
			public org.bouncycastle.asn1.x509.AlgorithmIdentifier getAlgorithmIdentifier() {
				return algoritmo;
			}

			@Override
			public OutputStream getOutputStream() {
				return OutputStream.nullOutputStream();
			}

			@Override
			public byte[] getDigest() {
				return digest.clone();
			}
		};
	}
}
