/*
 * Builds two signed aggregated-data files in a temporary folder and runs the DadoAgregadoFilho
 * class over both in a separate JVM, then checks the lines it prints. Both files have the same
 * record lines. The first is signed with a test certificate that carries the issuer CNPJ constant,
 * and the second with one that carries a different CNPJ. escrever writes the records, hashes the
 * exact bytes with SHA-1 and appends a signature made through Assinador. criarCertificado produces
 * the PKCS#12 that escrever reads with the shared SENHA password. The test first writes the
 * configuration with a free database port into the child's working folder, then waits up to five
 * minutes for the child and reads its merged output as ISO-8859-1.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.importar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.assinatura.assinador.Assinador;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;

/**
 * No programa partido (DadoAgregadoFilho): um dado agregado de leiaute 9 (estrutura 9005,
 * linha de controle |DAGR| depois do 9999, assinatura SBRCAAEPDR-DAGR com um e-CNPJ de teste do emissor
 * que o programa exige) é importado, transmitido, com o seu banco e os seus signatários no relatório de
 * assinatura; o mesmo de novo não entra; o assinado
 * por outro CNPJ é recusado; excluído, some da lista.
 */
public class DadoAgregadoTest {

	/**
	 * Protects both the PKCS#12 store and its key entry, and escrever opens the store with the
	 * same value, so one change here keeps both sides matching.
	 */
	private static final String SENHA = "senha-teste";

	/** O CNPJ do emissor que ControleAssinaturaDadoAgregado aceita. */
	private static final String CNPJ_EMISSOR = "33683111000107";

	/**
	 * JUnit creates this folder for the test and removes it afterwards; it is also the child's
	 * working directory, so relative paths such as configuracoes resolve inside it.
	 */
	@TempDir
	Path pasta;

	@Test
	void importaEExcluiODadoAgregado() throws Exception {
		// Starts from the packaged configuration resource; Properties.load fails if the resource
		// is absent and the stream is null.
		Properties configuracoes = new Properties();
		try (InputStream entrada = getClass().getResourceAsStream("/configuracoes/spedcontabil.properties")) {
			configuracoes.load(entrada);
		}
		// Binding port 0 lets the operating system choose a free port, which is stored as
		// portaBanco; the socket is closed when the block ends, which releases the port again.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		// The copy is written under the child's working directory, so reading
		// configuracoes/spedcontabil.properties relative to it gets the port chosen above.
		Files.createDirectories(pasta.resolve("configuracoes"));
		try (OutputStream saida = new FileOutputStream(pasta.resolve("configuracoes/spedcontabil.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		// Same record lines in both files, and only the signing certificate differs; the
		// assertions expect the second file, signed under another CNPJ, to be refused.
		Path dadoAgregado = escrever(pasta.resolve("dagr.txt"), criarCertificado(pasta.resolve("emissor.p12").toFile(), CNPJ_EMISSOR));
		Path outro = escrever(pasta.resolve("dagr-outro.txt"), criarCertificado(pasta.resolve("outro.p12").toFile(), "11222333000181"));

		// Uses the same Java installation and class path as the test, so the child loads the same
		// classes, DadoAgregadoFilho included.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = pasta.resolve("saida.txt").toFile();
		// ISO-8859-1 matches how the files are written and the log is read. Headless mode keeps
		// windows away, and user.home points into the temp folder. Standard error is merged into
		// the log so stack traces appear in assertion messages.
		Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Djava.awt.headless=true",
				"-Duser.home=" + Files.createDirectories(pasta.resolve("home")), "-cp", System.getProperty("java.class.path"),
				DadoAgregadoFilho.class.getName(), dadoAgregado.toString(), outro.toString())
				.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		// On timeout the child and every process it started are killed forcibly; the test then
		// still reads whatever was logged, and the assertions report it.
		if (!processo.waitFor(300, TimeUnit.SECONDS)) {
			processo.descendants().forEach(ProcessHandle::destroyForcibly);
			processo.destroyForcibly();
		}
		// Each assertion below passes this whole log as its message, so a failure shows everything
		// the child printed.
		String saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		// Lido pela estrutura da9005, com o seu banco, transmitido, com os hashes do arquivo
		assertTrue(saida.contains("IMPORTADO TRANSMITIDA 11222333000181 9005 bd") && saida.contains(" true\n"), saida);
		// os signatários do J930 no relatório "Assinatura"
		assertTrue(saida.contains("JOAO DA SILVA|111.444.777-35|DIRETOR|") || saida.contains("JOAO DA SILVA|11144477735|DIRETOR|"), saida);
		// o mesmo dado agregado de novo: o aviso e nada importado; o assinado por outro CNPJ: recusado
		assertTrue(saida.contains("AVISO MSG_DADO_AGREGADO_EXISTE\nDE_NOVO null"), saida);
		// Compares against the message text of MSG_ASSINATURA_INVALIDA_DADO_AGREGADO rather than
		// its enum name, so the child must print the text itself.
		assertTrue(saida.contains("OUTRO_RECUSADO " + MensagensSistema.MSG_ASSINATURA_INVALIDA_DADO_AGREGADO.getMensagem()), saida);
		// Excluído, a lista fica vazia
		assertTrue(saida.contains("EXISTENTES 1\nEXCLUIDO 0"), saida);
		// A FALHA anywhere in the output fails the test even when every expected line appeared.
		assertTrue(!saida.contains("FALHA"), saida);
	}

	/**
	 * Um dado agregado da empresa 11.222.333/0001-81 de 2023 (blocos 0, I, J e 9, linha |DAGR| com os hashes
	 * da escrituração e a estrutura 9005) assinado com o PKCS#12 dado.
	 */
	public static Path escrever(Path arquivo, File certificado) throws Exception {
		List<String> linhas = new ArrayList<>();
		// Header with the 2023 period and the company CNPJ; the first assertion expects this file
		// CNPJ in the import line, whatever CNPJ the signing certificate has.
		linhas.add(reg("0000", "LECD", "01012023", "31122023", "COMERCIO EXEMPLO LTDA", "11222333000181", "SP", "", "3550308", "", "",
				"0", "1", "0", "", "0", "0", "", "N", "N", "0", "0", "1"));
		linhas.add(reg("0001", "0"));
		linhas.add(reg("0990", "3"));
		linhas.add(reg("I001", "0"));
		linhas.add(reg("I010", "G", "9.00"));
		linhas.add(reg("I030", "TERMO DE ABERTURA", "1", "LIVRO DIARIO", "244", "COMERCIO EXEMPLO LTDA", "35212345678", "11222333000181",
				"01012001", "", "SAO PAULO", "31122023"));
		linhas.add(reg("I990", "4"));
		linhas.add(reg("J001", "0"));
		linhas.add(reg("J005", "01012023", "31122023", "1", ""));
		linhas.add(reg("J100", "1", "T", "1", "", "A", "ATIVO", "0,00", "D", "18000,00", "D", ""));
		linhas.add(reg("J100", "2", "T", "1", "", "P", "PASSIVO E PATRIMONIO LIQUIDO", "0,00", "C", "18000,00", "C", ""));
		linhas.add(reg("J150", "1", "R1", "D", "1", "", "RECEITA DE VENDAS", "0,00", "C", "8000,00", "C", "R", ""));
		linhas.add(reg("J900", "TERMO DE ENCERRAMENTO", "1", "LIVRO DIARIO", "COMERCIO EXEMPLO LTDA", "244", "01012023", "31122023"));
		linhas.add(reg("J930", "JOAO DA SILVA", "11144477735", "DIRETOR", "203", "", "joao@exemplo.com.br", "1133334444", "", "", "", "S"));
		linhas.add(reg("J990", "8"));
		linhas.add(reg("9001", "0"));
		String[] tipos = { "0000", "0001", "0990", "I001", "I010", "I030", "I990", "J001", "J005", "J100", "J150", "J900", "J930", "J990",
				"9001", "9900", "9990", "9999" };
		for (String tipo : tipos) {
			// One 9900 line per record type with its count: J100 appears twice, 9900 appears once
			// for each entry of tipos (18), and every other type once.
			linhas.add(reg("9900", tipo, tipo.equals("J100") ? "2" : tipo.equals("9900") ? String.valueOf(tipos.length) : "1"));
		}
		// 9990 closes block 9 with its line count: 18 lines of 9900 plus 9001, 9990 and 9999 gives
		// 21, which is tipos.length + 3.
		linhas.add(reg("9990", String.valueOf(tipos.length + 3)));
		// Before this add, linhas holds 16 data lines, 18 lines of 9900 and the 9990 line, so
		// size() + 1 = 36 counts the 9999 line itself; the DAGR line added next is outside that
		// total.
		linhas.add(reg("9999", String.valueOf(linhas.size() + 1)));
		// The control line comes after 9999 and holds the layout version, two hash fields and the
		// structure id 9005, which the test expects the child to report.
		linhas.add(reg("DAGR", "9.00", "A6B2495225B214D717B5984C0D127F4A21095BEC", "7732AA80387197A5370E38ECE634B51126BBBC03", "9005"));
		// Joined with CRLF, including a trailing one, and encoded as ISO-8859-1; these exact bytes
		// are written and hashed, so the signature covers the file as it stands before the
		// signature is appended.
		byte[] conteudo = (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
		Files.write(arquivo, conteudo);
		// Takes the first entry read from the store; criarCertificado puts a single key entry in
		// it.
		X509CertificadoWrapper wrapper = JSignNet.getLeitorCertificados().lerRepositorio(certificado, SENHA.toCharArray()).get(0);
		// Signs the SHA-1 digest of the written content with the -DAGR suffix; the two nulls are
		// passed as they stand.
		Assinatura assinatura = new Assinador().assinar(MessageDigest.getInstance("SHA-1").digest(conteudo), wrapper, SENHA.toCharArray(), null,
				null, "-DAGR");
		// Appends the signature with its tag to the same file, after the hashed content.
		FachadaAssinatura.gravarAssinaturaEmArquivo(assinatura.getBytesAssinatura(), assinatura.getTag(), arquivo.toString());
		return arquivo;
	}

	/** Um e-CNPJ ICP-Brasil de teste (AC própria, otherName do CNPJ, uso de autenticação de cliente) num PKCS#12. */
	public static File criarCertificado(File arquivo, String cnpj) throws Exception {
		// Each call makes fresh 2048-bit RSA keys for both the CA and the holder, so every PKCS#12
		// has its own root.
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair ac = gerador.generateKeyPair();
		KeyPair titular = gerador.generateKeyPair();
		X500Name nomeAc = new X500Name("CN=AC TESTE ICP-Brasil, O=ICP-Brasil, C=BR");
		// Validity runs from 86,400,000 ms (one day) before now to one day after, so the
		// certificates are valid for the whole test run.
		Date inicio = new Date(System.currentTimeMillis() - 86_400_000L);
		Date fim = new Date(System.currentTimeMillis() + 86_400_000L);
		// The root has the same name as subject and issuer, serial 1, its own public key, and a
		// critical CA basic constraint.
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.ONE, inicio, fim, nomeAc, ac.getPublic());
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		X509Certificate raiz = assinar(b, ac);
		// The holder certificate reuses the builder variable. It has serial 2, is issued under the
		// root's name, and has a common name that ends with the CNPJ after a colon. It is later
		// signed with the CA key.
		b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.TWO, inicio, fim,
				new X500Name("CN=EMPRESA TESTE:" + cnpj + ", OU=Certificado PJ A1, O=ICP-Brasil, C=BR"), titular.getPublic());
		// The subject alternative name carries the CNPJ characters as an ISO-8859-1 octet string
		// inside an otherName with the OID given.
		b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
				new GeneralName(GeneralName.otherName, new OtherName(new ASN1ObjectIdentifier("2.16.76.1.3.3"),
						new DEROctetString(cnpj.getBytes(StandardCharsets.ISO_8859_1)))) }));
		b.addExtension(Extension.certificatePolicies, false,
				new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("2.16.76.1.2.1.999"))));
		// Key usage is critical and limited to digital signature and non-repudiation; the next
		// line adds client authentication as extended key usage.
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_clientAuth));
		// A new in-memory PKCS12 store; load(null, null) must run before entries can be set.
		KeyStore p12 = KeyStore.getInstance("PKCS12");
		p12.load(null, null);
		// The chain lists the holder certificate first and then the root, under alias ecnpj, with
		// the key protected by SENHA.
		p12.setKeyEntry("ecnpj", titular.getPrivate(), SENHA.toCharArray(), new Certificate[] { assinar(b, ac), raiz });
		try (OutputStream saida = new FileOutputStream(arquivo)) {
			p12.store(saida, SENHA.toCharArray());
		}
		return arquivo;
	}

	/**
	 * Signs the builder's certificate data with the CA private key using SHA256withRSA and
	 * converts the result into a JCA X509Certificate.
	 */
	private static X509Certificate assinar(X509v3CertificateBuilder b, KeyPair ac) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(ac.getPrivate())));
	}

	/**
	 * Puts a pipe before, between and after the fields: reg("0001", "0") gives |0001|0|, and an
	 * empty field leaves an empty slot between two pipes.
	 */
	private static String reg(String... campos) {
		return "|" + String.join("|", campos) + "|";
	}
}
