/*
 * Signs a SPED text file the way the programs do and checks the whole cycle. @BeforeAll builds a
 * self-signed CA, a legal-entity certificate carrying otherName entries, and a server-only
 * certificate. It stores the entity key in a PKCS#12 file in the shared temporary folder and reads
 * it back through JSignNet into the static certificado that every test uses. One test checks how
 * filters and the ICP factory classify both certificates. Another signs twice, reads the
 * signatures back, validates them, tampers with content and signature bytes, and then deletes the
 * signatures. A third signs through the path-based Assinador and reads the result back with
 * ValidadorAssinaturaLRTT.
 */
package br.gov.tordetra.assinatura;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.assinatura.assinador.Assinador;
import br.gov.tordetra.assinatura.certificado.util.ValidarCertificado;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.entidade.TipoCertificado;
import br.gov.tordetra.assinatura.entidade.ValidacaoAssinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.excluir.ExcluirAssinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.assinatura.filtro.FiltroCertificadoAutenticacaoServidor;
import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaCertificadoPessoaFisicaouJuridica;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaLRTT;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaTagValida;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaValidarHash;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.crypto.icp.CertificadoICPBrasil;
import jsignnet.crypto.icp.FabricaCertificadoICPBrasil;
import jsignnet.crypto.icp.FiltroICP;
import jsignnet.erro.JSignException;

/**
 * Assina um arquivo SPED como os programas fazem (Assinador + gravarAssinaturaEmArquivo), com um e-CNPJ de
 * teste feito aqui (AC própria, otherName ICP-Brasil, PKCS#12 numa pasta temporária), lê a assinatura de
 * volta, valida, confere que o arquivo adulterado falha e que excluir a assinatura devolve os bytes originais.
 */
class AssinaturaArquivoSpedTest {

	/**
	 * The same CNPJ goes into the certificate subject, the SAN entries and the SPED text, and the
	 * tests expect to read it back from the signature's certificate.
	 */
	private static final String CNPJ = "11222333000181";
	private static final String CPF_RESPONSAVEL = "12345678909";
	private static final char[] SENHA = "senha-teste".toCharArray();
	private static final String OID_DESCRICAO = "1.3.6.1.4.1.311.88.2.2";
	/**
	 * Record lines end in CRLF. The tests encode the text as ISO-8859-1, so each character is one
	 * byte and string indexes equal file offsets.
	 */
	private static final String SPED = "|0000|LECD|01012024|31122024|EMPRESA TESTE LTDA|" + CNPJ + "|SP||3550308|||0|0|\r\n"
			+ "|0001|0|\r\n|0990|3|\r\n|9001|0|\r\n|9900|0000|1|\r\n|9990|4|\r\n|9999|8|\r\n";

	@TempDir
	static Path pasta;

	private static X509CertificadoWrapper certificado;
	private static X509Certificate certificadoServidor;

	@BeforeAll
	static void criarCertificados() throws Exception {
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair ac = gerador.generateKeyPair();
		KeyPair titular = gerador.generateKeyPair();
		X500Name nomeAc = new X500Name("CN=AC TESTE ICP-Brasil, O=ICP-Brasil, C=BR");
		// Validity runs from one day ago (86,400,000 ms) to 365 days ahead, so the certificates
		// are current whenever the suite runs.
		Date inicio = new Date(System.currentTimeMillis() - 86_400_000L);
		Date fim = new Date(System.currentTimeMillis() + 365L * 86_400_000L);

		// The root is self-signed: issuer and subject are both nomeAc, its serial is 1, and a
		// critical basic-constraints extension marks it as a CA.
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.ONE, inicio, fim, nomeAc, ac.getPublic());
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		X509Certificate raiz = assinarCertificado(b, ac.getPrivate());

		// The value is 55 characters long: 8, then the 11-digit CPF, then 11, 15 and 10 zeros. The
		// main test expects getCpf to return that CPF.
		String responsavel = "01011980" + CPF_RESPONSAVEL + "00000000000" + "000000000000000" + "0000000000";
		// Serial 0x1234ABCD comes back from getNumeroDeSerie as lowercase hex "1234abcd".
		b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.valueOf(0x1234ABCDL), inicio, fim,
				new X500Name("CN=EMPRESA TESTE LTDA:" + CNPJ + ", OU=Certificado PJ A1, O=ICP-Brasil, C=BR"), titular.getPublic());
		// The value under 2.16.76.1.3.3 is the CNPJ, which getValorExtensao is expected to return
		// in the classification test.
		b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
				outro("2.16.76.1.3.4", responsavel), outro("2.16.76.1.3.2", "RESPONSAVEL TESTE"), outro("2.16.76.1.3.3", CNPJ),
				outro("2.16.76.1.3.7", "000000000000") }));
		b.addExtension(Extension.certificatePolicies, false,
				new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("2.16.76.1.2.1.999"))));
		// Key usage is critical and allows digital signature and non-repudiation. The extended
		// usages are client authentication and e-mail protection, and with these the certificate
		// is expected to pass FiltroCertificadoAutenticacaoServidor.
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		b.addExtension(Extension.extendedKeyUsage, false,
				new ExtendedKeyUsage(new KeyPurposeId[] { KeyPurposeId.id_kp_clientAuth, KeyPurposeId.id_kp_emailProtection }));
		X509Certificate ecnpj = assinarCertificado(b, ac.getPrivate());

		// The server certificate reuses the holder's key pair but has only the serverAuth usage
		// and no otherName entries. It never goes into the key store and is used only to check
		// that the filters and the ICP factory reject it.
		b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.TEN, inicio, fim, new X500Name("CN=servidor.teste"), titular.getPublic());
		b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
		certificadoServidor = assinarCertificado(b, ac.getPrivate());

		KeyStore p12 = KeyStore.getInstance("PKCS12");
		p12.load(null, null);
		// load(null, null) starts an empty store. The chain lists the end certificate first and
		// then the root, which gives the chain length of 2 checked later.
		p12.setKeyEntry("ecnpj", titular.getPrivate(), SENHA, new Certificate[] { ecnpj, raiz });
		File arquivo = pasta.resolve("ecnpj-teste.p12").toFile();
		try (FileOutputStream saida = new FileOutputStream(arquivo)) {
			p12.store(saida, SENHA);
		}
		// Reads the PKCS#12 file back through JSignNet's reader, so the shared certificado is the
		// library's wrapper, the same type the programs handle.
		List<X509CertificadoWrapper> lidos = JSignNet.getLeitorCertificados().lerRepositorio(arquivo, SENHA);
		assertEquals(1, lidos.size());
		certificado = lidos.get(0);
	}

	/**
	 * Builds an otherName whose value is an octet string of the text's ISO-8859-1 bytes.
	 */
	private static GeneralName outro(String oid, String valor) {
		return new GeneralName(GeneralName.otherName,
				new OtherName(new ASN1ObjectIdentifier(oid), new DEROctetString(valor.getBytes(StandardCharsets.ISO_8859_1))));
	}

	/**
	 * Signs the builder's certificate with the CA key using SHA256withRSA and converts the result
	 * to a JCA X509Certificate.
	 */
	private static X509Certificate assinarCertificado(X509v3CertificateBuilder b, PrivateKey chave) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(chave)));
	}

	/**
	 * The same three validators serve both signing and validation. A new immutable list is made on
	 * each call.
	 */
	private static List<IValidadorAssinatura> validadores() {
		return List.of(new ValidadorAssinaturaTagValida(), new ValidadorAssinaturaValidarHash(),
				new ValidadorAssinaturaCertificadoPessoaFisicaouJuridica());
	}

	/**
	 * Como ControleAssinarEscrituracao (contabil/irpj): assina o SHA-1 do conteúdo sem assinaturas (os
	 * primeiros "tamanhoOriginal" bytes) e anexa o bloco ao arquivo.
	 */
	private static Assinatura assinar(File arquivo, long tamanhoOriginal, String complementoTag) throws ExcecaoAssinatura {
		ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(OID_DESCRICAO);
		Hashtable<Object, Object> atributos = new Hashtable<>();
		// The signer attribute holds UTF-16LE bytes, and the main test decodes them with the
		// matching charset.
		atributos.put(oid, new Attribute(oid, new DERSet(new DEROctetString("versao|LECD|9".getBytes(StandardCharsets.UTF_16LE)))));
		// Hashes only the first tamanhoOriginal bytes. A second signature therefore covers the
		// same content as the first one and not the block that the first signature appended.
		byte[] hash = UtilitarioHash.getHashBytes(UtilitarioHash.geraHashSHA1(arquivo, tamanhoOriginal));
		Assinatura assinatura = new Assinador().assinar(hash, certificado, SENHA, validadores(), atributos, complementoTag);
		// Appends the tag and the signature bytes at the end of the file, so each call makes the
		// file longer.
		FachadaAssinatura.gravarAssinaturaEmArquivo(assinatura.getBytesAssinatura(), assinatura.getTag(), arquivo.getPath());
		return assinatura;
	}

	/** Como verificarIntegridadeAssinaturas dos programas: lê as assinaturas e valida com o hash do conteúdo. */
	private static List<ResultadoValidacaoAssinatura> validar(File arquivo, List<Assinatura> lidas) throws Exception {
		try (FileInputStream in = new FileInputStream(arquivo); FileChannel canal = in.getChannel()) {
			lidas.addAll(FachadaAssinatura.getAssinaturasDoArquivo(canal, new NullMostrarProgresso(), 5));
			Assinatura primeira = lidas.get(0);
			// The content ends where the first signature's tag begins, at posicaoInicio minus the
			// tag length. The main test asserts that this equals the original size. The hash of
			// that prefix is used to validate every signature read.
			byte[] hash = FachadaAssinatura.getHashDoArquivo(canal, new NullMostrarProgresso(),
					primeira.getPosicaoInicio() - primeira.getTag().length());
			return FachadaAssinatura.validarAssinaturasDoArquivo(new NullMostrarProgresso(), lidas, validadores(), hash);
		}
	}

	@Test
	void certificadoIcpBrasilDePessoaJuridica() throws IOException, JSignException {
		// The legal-entity certificate must pass the ICP filter and be classified as a legal
		// entity only, not as a person or a machine.
		assertTrue(FiltroICP.singleton().isCertificadoValido(certificado));
		CertificadoICPBrasil icp = FabricaCertificadoICPBrasil.criarCertificado(certificado);
		assertTrue(icp.eCertificadoPessoaJuridica());
		assertFalse(icp.eCertificadoPessoaFisica());
		assertFalse(icp.eCertificadoMaquina());
		// getNI returns the CNPJ as a long, so it is compared with the parsed constant.
		assertEquals(Long.parseLong(CNPJ), icp.getNI());
		assertEquals(CNPJ, icp.getValorExtensao("2.16.76.1.3.3"));
		// In the subject, "A1" appears only in the OU text.
		assertEquals("A1", icp.getTipoCertificado());
		assertTrue(new ValidarCertificado().validarCertificadoECPF(certificado));
		assertTrue(FiltroCertificadoAutenticacaoServidor.singleton().isCertificadoValido(certificado));
		// The chain holds the end certificate and the root, as stored in the key store.
		assertEquals(2, certificado.getCadeiaCertificados().length);
		// An empty password is expected to still return the key, as the message states, while a
		// wrong password throws JSignException.
		assertNotNull(certificado.getChavePrivada("".toCharArray()), "senha vazia: a do repositório");
		assertThrows(JSignException.class, () -> certificado.getChavePrivada("errada".toCharArray()));

		X509CertificadoWrapper servidor = new X509CertificadoWrapper(certificadoServidor);
		assertFalse(FiltroCertificadoAutenticacaoServidor.singleton().isCertificadoValido(servidor));
		assertFalse(FiltroICP.singleton().isCertificadoValido(servidor));
		// The server certificate fails both filters, and the ICP factory is expected to reject it
		// with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> FabricaCertificadoICPBrasil.criarCertificado(servidor));
	}

	@Test
	void assinaLeValidaDetectaAdulteracaoEExclui() throws Exception {
		File arquivo = pasta.resolve("escrituracao.txt").toFile();
		byte[] original = SPED.getBytes(StandardCharsets.ISO_8859_1);
		Files.write(arquivo.toPath(), original);

		// The tag is a fixed ten-character prefix followed by the complement "01" + "900", 15
		// characters in all. The tags read later yield "900" and "203" through substring(12).
		Assinatura feita = assinar(arquivo, original.length, "01" + "900");
		assertEquals("SBRCAAEPDR01900", feita.getTag());
		// The second signature goes after the first one but hashes the same original bytes.
		assinar(arquivo, original.length, "02" + "203");

		List<Assinatura> lidas = new ArrayList<>();
		List<ResultadoValidacaoAssinatura> resultados = validar(arquivo, lidas);
		assertEquals(2, lidas.size());
		Assinatura a = lidas.get(0);
		assertEquals("900", a.getTag().substring(12));
		assertEquals("203", lidas.get(1).getTag().substring(12));
		// The first signature's bytes start right after its tag, and that tag starts at the end of
		// the original content.
		assertEquals(original.length + a.getTag().length(), a.getPosicaoInicio());
		// The second signature ends at the end of the file.
		assertEquals(arquivo.length(), lidas.get(1).getPosicaoFim());
		assertArrayEquals(feita.getBytesAssinatura(), a.getBytesAssinatura());
		for (ResultadoValidacaoAssinatura r : resultados) {
			assertTrue(r.isAssinaturaValida(), r.getDescricaoErro());
			// Both results carry the SHA-1 digest of the original content as the signed message.
			assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(original), r.getMensagemOriginal());
		}
		assertEquals(TipoCertificado.PESSOA_JURIDICA, a.getCertificado().getTipo());
		assertEquals(CNPJ, a.getCertificado().getCnpj());
		assertEquals(CPF_RESPONSAVEL, a.getCertificado().getCpf());
		assertEquals("EMPRESA TESTE LTDA", a.getCertificado().getNome());
		assertEquals("AC TESTE ICP-Brasil", a.getCertificado().getEmissora());
		assertEquals("1234abcd", a.getCertificado().getNumeroDeSerie());
		DEROctetString descricao = (DEROctetString) a.getAtributosAssinante().get(OID_DESCRICAO);
		// UnicodeLittleUnmarked is the JDK's UTF-16 little-endian charset with no byte-order mark,
		// which matches how the attribute was written.
		assertEquals("versao|LECD|9", new String(descricao.getOctets(), "UnicodeLittleUnmarked"));
		assertTrue(new FachadaAssinatura().validarHash(a.getDadoAssinado(), a.getBytesAssinatura()));

		// adulterado: um byte do conteúdo muda; o hash assinado não confere
		byte[] assinado = Files.readAllBytes(arquivo.toPath());
		File adulterado = pasta.resolve("adulterado.txt").toFile();
		// The index from SPED is also a byte offset because the text is single-byte. The change
		// falls inside the signed prefix, so both signatures must report the invalid-hash message.
		assinado[SPED.indexOf("EMPRESA")] = 'X';
		Files.write(adulterado.toPath(), assinado);
		for (ResultadoValidacaoAssinatura r : validar(adulterado, new ArrayList<>())) {
			assertFalse(r.isAssinaturaValida());
			assertEquals(MensagemAssinatura.MSG_HASH_INVALIDO.getMensagem(), r.getDescricaoErro());
		}
		// adulterado: um byte do valor da assinatura muda; a assinatura não confere
		assinado = Files.readAllBytes(arquivo.toPath());
		// Flips the lowest bit of the byte 10 positions before the end of the first signature.
		// Only that signature fails; the second still validates because the content hash is
		// unchanged.
		assinado[(int) a.getPosicaoFim() - 10] ^= 0x01;
		Files.write(adulterado.toPath(), assinado);
		List<ResultadoValidacaoAssinatura> r2 = validar(adulterado, new ArrayList<>());
		assertFalse(r2.get(0).isAssinaturaValida());
		assertEquals(MensagemAssinatura.MSG_ASSINATURA_INVALIDA.getMensagem(), r2.get(0).getDescricaoErro());
		assertTrue(r2.get(1).isAssinaturaValida());

		// excluir, como ControleExcluirAssinatura: trunca no tamanho original
		assertTrue(new ExcluirAssinatura().excluirAssinaturaEscrituracao(arquivo, a.getPosicaoInicio() - a.getTag().length()));
		assertArrayEquals(original, Files.readAllBytes(arquivo.toPath()));
		try (FileInputStream in = new FileInputStream(arquivo); FileChannel canal = in.getChannel()) {
			assertTrue(FachadaAssinatura.getAssinaturasDoArquivo(canal, new NullMostrarProgresso()).isEmpty());
		}
	}

	/** Como ControleAssinarEscrituracaoV1 (fiscal): Assinador grava no arquivo; o LRTT lê a assinatura. */
	@Test
	void assinaturaDoFiscalLidaPeloValidadorLRTT() throws Exception {
		// The path-based assinar writes the signature into the file itself and returns "OK". With
		// a wrong password it returns a message longer than two characters instead of throwing.
		File arquivo = escrever(SPED.getBytes(StandardCharsets.ISO_8859_1));
		String hash = UtilitarioHash.geraHashSHA1(arquivo);
		assertEquals("OK", new Assinador().assinar(UtilitarioHash.getHashBytes(hash), arquivo.getPath(), certificado, SENHA,
				new Hashtable<>()));
		assertTrue(new Assinador().assinar(UtilitarioHash.getHashBytes(hash), arquivo.getPath(), certificado,
				"errada".toCharArray(), new Hashtable<>()).length() > 2, "senha errada: mensagem de erro");

		// Reading back must give exactly one valid signature, whose tag is the bare prefix with no
		// complement.
		List<ValidacaoAssinatura> v = new ValidadorAssinaturaLRTT(false, true).validarAssinaturas(arquivo.getPath(), null);
		assertEquals(1, v.size());
		assertTrue(v.get(0).isAssinaturaValida(), v.get(0).getDescricaoErro());
		assertEquals("SBRCAAEPDR", v.get(0).getAssinatura().getTag());
		// The message recovered from the signature must match the file's hash, and no error
		// description may be set.
		assertTrue(new FachadaAssinatura().validarHash(UtilitarioHash.getHashBytes(hash), v.get(0).getMensagemOriginal()));
		assertNull(v.get(0).getDescricaoErro());
	}

	private static File escrever(byte[] conteudo) throws IOException {
		File f = Files.createTempFile(pasta, "sped", ".txt").toFile();
		Files.write(f.toPath(), conteudo);
		return f;
	}
}
