/*
 * Runs the whole transmission flow in a child JVM running TransmissaoFilho and checks the marker
 * lines that process prints. The test builds a test e-CNPJ certificate with BouncyCastle and
 * writes a January and a February bookkeeping file. It starts the receiving, query and
 * pre-validation servers on free ports and writes an environment file pointing at them. It then
 * launches the child, waits for it with a time limit and always stops the servers. Last, it
 * asserts on the captured output and on the files the child and the receiving server left.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao.EscrituracaoTest;
import substitutos.consultas.ServidorConsultas;
import substitutos.prevalidacao.ServidorPreValidacao;
import substitutos.receitanet.ServidorReceitanet;

/**
 * Pré-validar, gerar, assinar, transmitir, conferir o recibo e consultar a situação no programa partido (TransmissaoFilho, processo filho numa pasta de trabalho nova com o seu
 * banco), com os substitutos do servidor de recepção e do serviço de consultas em 127.0.0.1 (o endereço deste no
 * /environment/environment de uma pasta posta à frente no classpath) e certificados e-CNPJ de teste feitos aqui.
 */
public class TransmissaoTest {

	/**
	 * Protects both the private-key entry and the PKCS#12 store itself; the child gets it as its
	 * fifth argument.
	 */
	public static final String SENHA = "senha-teste";

	/**
	 * JUnit gives each test a fresh temporary folder, which holds every file, server folder and
	 * the child's home.
	 */
	@TempDir
	Path pasta;

	/** Um e-CNPJ ICP-Brasil de teste do CNPJ dado (AC própria, otherName do CNPJ e do responsável) num PKCS#12. */
	public static File certificado(Path pasta, String cnpj) throws Exception {
		// 2048-bit RSA pairs: one for the self-signed CA and one for the certificate holder.
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair ac = gerador.generateKeyPair();
		KeyPair titular = gerador.generateKeyPair();
		X500Name nomeAc = new X500Name("CN=AC TESTE ICP-Brasil, O=ICP-Brasil, C=BR");
		// Valid from one day before now to one day after (86_400_000 ms is 24 h), so the
		// certificate is current while the test runs.
		Date inicio = new Date(System.currentTimeMillis() - 86_400_000L);
		Date fim = new Date(System.currentTimeMillis() + 86_400_000L);
		// The root is self-issued: issuer and subject are both the CA name, it has serial 1 and is
		// signed with its own key.
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.ONE, inicio, fim, nomeAc, ac.getPublic());
		// Critical basic constraints with cA true let the root act as the chain's anchor.
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		X509Certificate raiz = assinar(b, ac);
		// The builder is reused for the holder certificate: serial 2, issued by the CA name, with
		// the CNPJ appended to the subject CN after a colon.
		b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.TWO, inicio, fim,
				new X500Name("CN=EMPRESA TESTE LTDA:" + cnpj + ", OU=Certificado PJ A1, O=ICP-Brasil, C=BR"), titular.getPublic());
		// The subject alternative name carries four otherName entries built by outro; the CNPJ
		// passed in is one of them.
		b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
				outro("2.16.76.1.3.4", "01011980" + "52998224725" + "0".repeat(36)), outro("2.16.76.1.3.2", "RESPONSAVEL TESTE"),
				outro("2.16.76.1.3.3", cnpj), outro("2.16.76.1.3.7", "000000000000") }));
		b.addExtension(Extension.certificatePolicies, false,
				new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("2.16.76.1.2.1.999"))));
		// Critical key usage limited to digital signature and non-repudiation.
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		KeyStore p12 = KeyStore.getInstance("PKCS12");
		// A KeyStore must be loaded before use; load(null, null) makes it empty, and setKeyEntry
		// would throw without it.
		p12.load(null, null);
		// The chain is ordered leaf first, then the root.
		p12.setKeyEntry("ecnpj", titular.getPrivate(), SENHA.toCharArray(), new Certificate[] { assinar(b, ac), raiz });
		File arquivo = pasta.resolve(cnpj + ".p12").toFile();
		try (OutputStream saida = new FileOutputStream(arquivo)) {
			p12.store(saida, SENHA.toCharArray());
		}
		return arquivo;
	}

	/**
	 * Encodes the value as ISO-8859-1 bytes in a DER octet string, tagged with the given OID as an
	 * otherName.
	 */
	private static GeneralName outro(String oid, String valor) {
		return new GeneralName(GeneralName.otherName,
				new OtherName(new ASN1ObjectIdentifier(oid), new DEROctetString(valor.getBytes(StandardCharsets.ISO_8859_1))));
	}

	/**
	 * Signs whatever the builder holds with the CA private key using SHA256withRSA and returns it
	 * as a JCA certificate; used for both root and leaf.
	 */
	private static X509Certificate assinar(X509v3CertificateBuilder b, KeyPair ac) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(ac.getPrivate())));
	}

	@Test
	void geraAssinaTransmiteEConsulta() throws Exception {
		// The child opens Swing windows, so without a display the test is skipped rather than
		// failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		Path saida = Files.createDirectories(pasta.resolve("saida"));
		Path janeiro = Files.write(pasta.resolve("efd-janeiro.txt"), EscrituracaoTest.arquivo(), StandardCharsets.ISO_8859_1);
		List<String> fev = new ArrayList<>();
		// The February copy changes only the period fields, so the child's month lookup by start
		// date finds two distinct bookkeeping files.
		EscrituracaoTest.arquivo().forEach(l -> fev.add(l.replace("|01012026|31012026|", "|01022026|28022026|")));
		Path fevereiro = Files.write(pasta.resolve("efd-fevereiro.txt"), fev, StandardCharsets.ISO_8859_1);
		// The receiving server's folder check further down expects a subfolder named by this same
		// CNPJ.
		File contribuinte = certificado(pasta, "11222333000181");

		Path recepcao = pasta.resolve("servidor-recepcao");
		// Port 0 lets each server take any free port; its URL is read back through getUrl.
		ServidorReceitanet receitanet = ServidorReceitanet.iniciar(recepcao, 0);
		// Gets the receiving folder and version 9.9.9, which the final VERSAO assertion expects.
		ServidorConsultas consultas = ServidorConsultas.iniciar(recepcao, "9.9.9", 0);
		// Only SP appears in the properties file, which matches the child's expected availability
		// line of true for SP and false for RJ.
		ServidorPreValidacao preValidacao = ServidorPreValidacao.iniciar(Files.writeString(pasta.resolve("prevalidacao.properties"),
				"SP=prevalidacao@fazenda.sp.example\n"), 0);
		Path ambiente = pasta.resolve("cp/environment/environment");
		Files.createDirectories(ambiente.getParent());
		Files.writeString(ambiente, "AMBIENTE=LOCAL\nURL_CONSULTAS_PVA=" + consultas.getUrl() + "\nURL_PRE_VALIDACAO=" + preValidacao.getUrl() + "\n");
		String texto;
		boolean terminou;
		try {
			File log = pasta.resolve("saida.txt").toFile();
			// Same java.home as the test; user.home is moved into the temp folder, the receiving
			// URL goes in as a system property, and stderr is merged into the log file.
			Process processo = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=ISO-8859-1",
					"-Duser.home=" + pasta.resolve("home"), "-Dsped.receitanet.servidor=" + receitanet.getUrl(), "-cp",
					pasta.resolve("cp") + File.pathSeparator + System.getProperty("java.class.path"), TransmissaoFilho.class.getName(),
					janeiro.toString(), fevereiro.toString(), saida.toString(), contribuinte.toString(), SENHA)
					.directory(trabalho.toFile()).redirectErrorStream(true).redirectOutput(log).start();
			// The child clicks the exit item and waits up to 120 s before exiting on its own, so
			// 400 s covers the whole flow plus that margin.
			terminou = processo.waitFor(400, TimeUnit.SECONDS);
			if (!terminou) {
				// Descendant processes are killed first, then the child, so nothing launched by it
				// keeps running.
				processo.descendants().forEach(ProcessHandle::destroyForcibly);
				processo.destroyForcibly();
			}
			// The log is read even after a timeout so that failure messages show what the child
			// printed.
			texto = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);
		} finally {
			// Runs in finally so the servers stop even when starting or waiting for the child
			// throws.
			receitanet.parar();
			consultas.parar();
			preValidacao.parar();
		}
		assertTrue(terminou, "o programa não terminou:\n" + texto);
		// Any line with FALHA fails the test: a caught exception, an import error or a child that
		// did not exit.
		assertFalse(texto.contains("FALHA"), texto);
		// O substituto responde a disponibilidade pela UF e, conferidos os hashes dos registros enviados, sem ocorrências
		assertTrue(texto.contains("PREVALIDACAO true false 101 1"), texto);
		// O arquivo de entrega tem os registros do banco com o bloco 9 (9900 por registro, 9999 com o total de linhas)
		assertTrue(texto.contains("GERADO true GERADA_PARA_ENTREGA"), texto);
		List<String> gerado = Files.readAllLines(saida.resolve("janeiro.txt"), StandardCharsets.ISO_8859_1);
		// The generated file must count two C100 records in its 9900 lines and give a 9999 total
		// equal to the input file's line count.
		assertTrue(gerado.contains("|9900|C100|2|") && gerado.contains("|9999|" + EscrituracaoTest.arquivo().size() + "|"), gerado.toString());
		assertTrue(texto.contains("GERADO_MULTIPLO Gerado com sucesso. true"), texto);
		assertTrue(texto.contains("EXPORTADOS 2"), texto);
		// Assinada; sem a assinatura, o arquivo volta ao gerado
		assertTrue(texto.contains("ASSINADA ASSINADA true"), texto);
		assertTrue(texto.contains("SEM_ASSINATURA true"), texto);
		// Transmitida com o recibo ao lado e guardada no servidor; a sem assinatura não
		assertTrue(texto.contains("TRANSMITIDA TRANSMITIDA REC true"), texto);
		// The unsigned February file must not reach the transmitted state.
		assertFalse(texto.contains("SEM_ASSINATURA_ENVIADA TRANSMITIDA"), texto);
		// Exactly one .txt file arrived under the CNPJ folder, the signed January one.
		try (var recebidos = Files.list(recepcao.resolve("11222333000181"))) {
			assertEquals(1, recebidos.filter(p -> p.toString().endsWith(".txt")).count());
		}
		// O recibo, a situação e a versão
		assertTrue(texto.contains("RECIBO Recibo"), texto);
		// Only January exists in the server's records, February does not.
		assertTrue(texto.contains("SITUACAO true false"), texto);
		assertTrue(texto.contains("VERSAO 9.9.9 MAIOR true"), texto);
	}
}
