package br.gov.tordetra.sped.piscofinspva.nucleo.controle.transmitir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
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
import java.util.Properties;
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

import substitutos.consultas.ServidorConsultas;
import substitutos.receitanet.ServidorReceitanet;

/**
 * Transmitir, ler o recibo, consultar a situação e os informativos no programa partido (PgdApp, processo filho, pasta de trabalho temporária, banco
 * próprio), com os substitutos do servidor de recepção e do serviço de consultas em 127.0.0.1 (o
 * endereço deste no /environment/environment de uma pasta posta à frente no classpath) e um
 * certificado ICP-Brasil de teste feito aqui: duas escriturações importadas, validadas e assinadas;
 * a de março é transmitida (recibo gravado, TRANSMITIDA, arquivo no servidor), seu recibo é
 * lido e o relatório gerado, um recibo de outro arquivo é recusado, a de abril, sem
 * assinatura no arquivo, não é transmitida; a situação de cada uma é consultada e a versão do
 * servidor é mais nova; os informativos vêm da tabela e a marca de lido fica nas configurações.
 */
class TransmitirEscrituracaoTest {

	static final String SENHA = "senha-teste";

	@TempDir
	Path pasta;

	/**
	 * Builds a small file between inicio and fim whose totals are the 16,50 and 76,00 the child
	 * looks for on the receipt. Every line ends with CRLF, including the last.
	 */
	static String escrituracao(String inicio, String fim) {
		List<String> linhas = new ArrayList<>(List.of(
				"|0000|006|0|||" + inicio + "|" + fim + "|Empresa Teste Ltda|11222333000181|DF|5300108||00|0|", "|0001|0|",
				"|0110|1|1|1||", "|0140||Empresa Teste Ltda|11222333000181|DF||5300108|||", "|0990|5|", "|A001|1|", "|A990|2|",
				"|C001|0|", "|C010|11222333000181|2|",
				"|C100|1|0||55|00|1|123||15012024|15012024|1000,00|0|0|0|1000,00|9|0|0|0|0|0|0|0|0|16,50|76,00|0|0|",
				"|C170|1|P001||10|UN|1000,00|0|0|000|5102||0|0|0|0|0|0|0|||0|0|0|01|1000,00|1,6500|||16,50|01|1000,00|7,6000|||76,00||",
				"|C990|5|", "|D001|1|", "|D990|2|", "|F001|1|", "|F990|2|", "|I001|1|", "|I990|2|",
				"|M001|0|", "|M200|16,50|0|0|16,50|0|0|16,50|0|0|0|0|16,50|",
				"|M210|01|1000,00|1000,00|0|0|1000,00|1,6500|||16,50|0|0|0|0|16,50|",
				"|M600|76,00|0|0|76,00|0|0|76,00|0|0|0|0|76,00|",
				"|M610|01|1000,00|1000,00|0|0|1000,00|7,6000|||76,00|0|0|0|0|76,00|", "|M990|6|", "|P001|1|", "|P990|2|",
				"|1001|1|", "|1990|2|", "|9001|0|"));
		// registros is fixed before the 9900 lines are added; it is 29 here.
		int registros = linhas.size();
		for (int i = 0; i < registros; i++) {
			// Every record type appears once, so each gets a 9900 line with count 1. substring(1,
			// 5) is its four-character code.
			linhas.add("|9900|" + linhas.get(i).substring(1, 5) + "|1|");
		}
		linhas.add("|9900|9990|1|");
		linhas.add("|9900|9999|1|");
		// 9900 counts itself: one line for each of the 29 records above, plus those for 9990, 9999
		// and 9900, giving 32.
		linhas.add("|9900|9900|" + (registros + 3) + "|");
		// linhas.size() - registros is the 32 9900 lines; adding 9001, 9990 and 9999 gives 35.
		linhas.add("|9990|" + (linhas.size() - registros + 3) + "|");
		// Total line count including this one: 62 lines before it plus one gives 63.
		linhas.add("|9999|" + (linhas.size() + 1) + "|");
		return String.join("\r\n", linhas) + "\r\n";
	}

	/** Um e-CNPJ ICP-Brasil de teste (AC própria, otherName do CNPJ e do responsável) num PKCS#12. */
	static void criarCertificado(File arquivo) throws Exception {
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair ac = gerador.generateKeyPair();
		KeyPair titular = gerador.generateKeyPair();
		X500Name nomeAc = new X500Name("CN=AC TESTE ICP-Brasil, O=ICP-Brasil, C=BR");
		// Valid from one day before to one day after now, so the certificate holds while the test
		// runs.
		Date inicio = new Date(System.currentTimeMillis() - 86_400_000L);
		Date fim = new Date(System.currentTimeMillis() + 86_400_000L);
		// Self-signed root: issuer and subject are both nomeAc, it is signed with the AC key, and
		// it is marked as a CA.
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.ONE, inicio, fim, nomeAc, ac.getPublic());
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		X509Certificate raiz = assinar(b, ac);
		b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.TWO, inicio, fim,
				new X500Name("CN=EMPRESA TESTE LTDA:11222333000181, OU=Certificado PJ A1, O=ICP-Brasil, C=BR"), titular.getPublic());
		b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
				outro("2.16.76.1.3.4", "01011980" + "52998224725" + "0".repeat(36)), outro("2.16.76.1.3.2", "RESPONSAVEL TESTE"),
				outro("2.16.76.1.3.3", "11222333000181"), outro("2.16.76.1.3.7", "000000000000") }));
		b.addExtension(Extension.certificatePolicies, false,
				new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("2.16.76.1.2.1.999"))));
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		KeyStore p12 = KeyStore.getInstance("PKCS12");
		p12.load(null, null);
		// The chain is stored with the holder first and the root after. The same SENHA protects
		// the key and the store, and is passed to the child.
		p12.setKeyEntry("ecnpj", titular.getPrivate(), SENHA.toCharArray(), new Certificate[] { assinar(b, ac), raiz });
		try (OutputStream saida = new FileOutputStream(arquivo)) {
			p12.store(saida, SENHA.toCharArray());
		}
	}

	private static GeneralName outro(String oid, String valor) {
		return new GeneralName(GeneralName.otherName,
				new OtherName(new ASN1ObjectIdentifier(oid), new DEROctetString(valor.getBytes(StandardCharsets.ISO_8859_1))));
	}

	private static X509Certificate assinar(X509v3CertificateBuilder b, KeyPair ac) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(ac.getPrivate())));
	}

	@Test
	void transmiteConsultaEExibeReciboEInformativos() throws Exception {
		// The program opens Swing windows, so the test is skipped without a display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Properties configuracoes = new Properties();
		// Starts from the packaged configuration, so only portaBanco differs.
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedpiscofins.properties")) {
			configuracoes.load(entrada);
		}
		// Binds a free port only to learn its number, then releases it for the child's database.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pasta.resolve("configuracoes"));
		try (OutputStream saida = new FileOutputStream(pasta.resolve("configuracoes/spedpiscofins.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		Files.createDirectories(pasta.resolve("home"));
		Path marco = pasta.resolve("efd_marco.txt");
		// Written as ISO-8859-1, matching the child's file.encoding and how the log is read back,
		// so "Número" compares equal.
		Files.write(marco, escrituracao("01032024", "31032024").getBytes(StandardCharsets.ISO_8859_1));
		Path abril = pasta.resolve("efd_abril.txt");
		Files.write(abril, escrituracao("01042024", "30042024").getBytes(StandardCharsets.ISO_8859_1));
		File certificado = pasta.resolve("ecnpj.p12").toFile();
		criarCertificado(certificado);

		Path recepcao = pasta.resolve("servidor-recepcao");
		ServidorReceitanet receitanet = ServidorReceitanet.iniciar(recepcao, 0);
		// "9.9.9" is the version the child must report as newer.
		ServidorConsultas consultas = ServidorConsultas.iniciar(recepcao, "9.9.9", 0);
		Path ambiente = pasta.resolve("cp/environment/environment");
		Files.createDirectories(ambiente.getParent());
		// The child reaches the consultation substitute through this file and the receiver through
		// sped.receitanet.servidor, both on ports chosen here.
		Files.writeString(ambiente, "AMBIENTE=LOCAL\nURL_CONSULTAS_PVA=" + consultas.getUrl() + "\n");
		String saida;
		boolean terminou;
		try {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			File log = pasta.resolve("saida.txt").toFile();
			// user.home points into the temporary folder, and the folder with
			// environment/environment comes first on the classpath so it wins. The working
			// directory is pasta, where configuracoes was written.
			Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Duser.home=" + pasta.resolve("home"),
					"-Dsped.receitanet.servidor=" + receitanet.getUrl(), "-cp",
					pasta.resolve("cp") + File.pathSeparator + System.getProperty("java.class.path"),
					TransmitirEscrituracaoFilho.class.getName(), marco.toString(), abril.toString(), certificado.toString(), SENHA)
					.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(log).start();
			// 300 s covers the child's 60 s wait for the window, its steps and its 120 s wait for
			// the exit.
			terminou = processo.waitFor(300, TimeUnit.SECONDS);
			if (!terminou) {
				// Descendants are killed before the process itself, so none are left running.
				processo.descendants().forEach(ProcessHandle::destroyForcibly);
				processo.destroyForcibly();
			}
			// The log is read even after a forced kill, so the assertions can print what the child
			// managed to write.
			saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		} finally {
			// The substitutes stop even if starting the child or waiting for it throws.
			receitanet.parar();
			consultas.parar();
		}
		assertTrue(terminou, "o programa não terminou:\n" + saida);
		// Any step failing in the child prints a line containing FALHA.
		assertFalse(saida.contains("FALHA"), saida);
		// Transmitida, recibo ao lado do arquivo, arquivo guardado no servidor
		assertTrue(saida.contains("ASSINATURA [true, true]"), saida);
		assertTrue(saida.contains("TRANSMISSAO MARCO true TRANSMITIDA REC true"), saida);
		// The receiver keeps files per CNPJ; exactly one .txt means only March reached it.
		try (var recebidos = Files.list(recepcao.resolve("11222333000181"))) {
			assertEquals(1, recebidos.filter(p -> p.toString().endsWith(".txt")).count());
		}
		// Recibo lido e exibido, com o número (e o dígito verificador) da mensagem da transmissão; recibo de outro arquivo recusado
		assertTrue(saida.contains("RECIBO true Número do recibo: ") && saida.contains(" NA MENSAGEM true"), saida);
		assertTrue(saida.contains("RECIBO OUTRO_ARQUIVO MSG_RECIBO_INVALIDO"), saida);
		// O arquivo sem assinatura não é enviado
		assertTrue(saida.contains("TRANSMISSAO ABRIL false MSG_ARQUIVO_SEM_ASSINATURAS"), saida);
		// Situação de cada uma, relatório, versão
		assertTrue(saida.contains("SITUACAO MARCO " + ServidorConsultas.SITUACAO_RECEBIDA + " ENVIO true RELATORIO true"), saida);
		assertTrue(saida.contains("SITUACAO ABRIL " + ServidorConsultas.SITUACAO_NAO_ENCONTRADA + " ENVIO false"), saida);
		assertTrue(saida.contains("VERSAO 9.9.9 MAIOR true"), saida);
		// Duas mensagens; a lida fica marcada na leitura seguinte
		assertTrue(saida.contains("MENSAGENS [001 false, 002 false]"), saida);
		assertTrue(saida.contains("MENSAGENS [001 false, 002 true]"), saida);
	}
}
