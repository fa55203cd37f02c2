/*
 * Writes into a JUnit temp folder a configuration with a free database port, the dynamic tables,
 * an ECF with two 0930 signers, and three PKCS#12 keystores. It then starts the reception and
 * tables substitute servers on port 0 and runs EntregaEscrituracaoFilho in a separate JVM whose
 * working directory is that folder. The child's stdout and stderr go to saida.txt. After the child
 * ends or 240 s pass, the servers are stopped and the test asserts on the tagged lines, on
 * entrega.txt and on the files the reception server stored. Without a display the test is skipped.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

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

import substitutos.receitanet.ServidorReceitanet;
import substitutos.servidortabelas.ServidorTabelas;

/**
 * A entrega no programa partido (EntregaEscrituracaoFilho, pasta de trabalho e banco próprios), com o
 * substituto do servidor de recepção em 127.0.0.1 e certificados ICP-Brasil de teste feitos aqui (e-CNPJ da
 * empresa, e-CNPJ de outra empresa, e-CPF do contador): arquivo para entrega com os totais do bloco 9,
 * assinaturas (a de outro CNPJ recusada), transmissão com o recibo gravado e o relatório do recibo.
 */
class EntregaEscrituracaoTest {

	/**
	 * Protects both the key entry and the keystore file, and reaches the child as args[3].
	 */
	static final String SENHA = "senha-teste";

	/**
	 * JUnit creates a fresh folder for each test and removes it afterwards; the child's working
	 * directory and user.home both point inside it.
	 */
	@TempDir
	Path pasta;

	/** Um certificado ICP-Brasil de teste num PKCS#12: e-CPF (NI de 11 dígitos) ou e-CNPJ. */
	static void criarCertificado(File arquivo, String ni) throws Exception {
		// Builds a self-signed CA (serial 1, critical CA basic constraint) and a holder
		// certificate (serial 2) issued by it, each with its own 2048-bit RSA key pair. Both are
		// valid from one day before now to one day after (86 400 000 ms each way).
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair ac = gerador.generateKeyPair();
		KeyPair titular = gerador.generateKeyPair();
		X500Name nomeAc = new X500Name("CN=AC TESTE ICP-Brasil, O=ICP-Brasil, C=BR");
		Date inicio = new Date(System.currentTimeMillis() - 86_400_000L);
		Date fim = new Date(System.currentTimeMillis() + 86_400_000L);
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.ONE, inicio, fim, nomeAc, ac.getPublic());
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		X509Certificate raiz = assinar(b, ac);
		// An NI of exactly 11 characters is treated as a CPF: PF in the subject and one otherName
		// whose value is "01011980" + ni + 36 zeros, 8 + 11 + 36 = 55 characters. Any other length
		// gets four otherNames, one of them carrying ni.
		boolean cpf = ni.length() == 11;
		b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.TWO, inicio, fim,
				new X500Name("CN=TITULAR TESTE:" + ni + ", OU=Certificado " + (cpf ? "PF" : "PJ") + " A1, O=ICP-Brasil, C=BR"), titular.getPublic());
		b.addExtension(Extension.subjectAlternativeName, false, cpf ? new GeneralNames(outro("2.16.76.1.3.1", "01011980" + ni + "0".repeat(36)))
				: new GeneralNames(new GeneralName[] { outro("2.16.76.1.3.4", "01011980" + "52998224725" + "0".repeat(36)),
						outro("2.16.76.1.3.2", "RESPONSAVEL TESTE"), outro("2.16.76.1.3.3", ni), outro("2.16.76.1.3.7", "000000000000") }));
		b.addExtension(Extension.certificatePolicies, false,
				new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("2.16.76.1.2.1.999"))));
		// Critical key usage limited to digitalSignature and nonRepudiation.
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		KeyStore p12 = KeyStore.getInstance("PKCS12");
		// load(null, null) initializes an empty keystore; the chain is stored as [holder, root]
		// under the alias titular.
		p12.load(null, null);
		p12.setKeyEntry("titular", titular.getPrivate(), SENHA.toCharArray(), new Certificate[] { assinar(b, ac), raiz });
		try (OutputStream saida = new FileOutputStream(arquivo)) {
			p12.store(saida, SENHA.toCharArray());
		}
	}

	/**
	 * Encodes the value as ISO-8859-1 bytes in a DEROctetString, wrapped as an otherName with the
	 * given OID.
	 */
	private static GeneralName outro(String oid, String valor) {
		return new GeneralName(GeneralName.otherName,
				new OtherName(new ASN1ObjectIdentifier(oid), new DEROctetString(valor.getBytes(StandardCharsets.ISO_8859_1))));
	}

	/**
	 * Signs with the CA private key using SHA256withRSA, so the root and the holder certificate
	 * carry signatures from the same key.
	 */
	private static X509Certificate assinar(X509v3CertificateBuilder b, KeyPair ac) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(ac.getPrivate())));
	}

	@Test
	void geraAssinaTransmiteEExibeORecibo() throws Exception {
		// assumeFalse aborts the test as skipped, not failed, when no display is available.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Properties configuracoes = new Properties();
		// Starts from the bundled irpj.properties on the classpath and overrides only portaBanco.
		try (var entrada = getClass().getResourceAsStream("/configuracoes/irpj.properties")) {
			configuracoes.load(entrada);
		}
		// ServerSocket(0) asks the OS for a free port; the number is kept and the socket is closed
		// at once.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pasta.resolve("configuracoes"));
		// Written under configuracoes/ in the temp folder, where the child's relative paths
		// resolve.
		try (OutputStream saida = new FileOutputStream(pasta.resolve("configuracoes/irpj.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		Files.createDirectories(pasta.resolve("home"));
		// lucro real com os registros dinâmicos L100, L300 (balanço) e M350 (lançamentos), com o pacote dinâmico do ano
		ImportarEscrituracaoTest.gravarTabelasBalanco(pasta.resolve("tabelas"));
		Path ecf = pasta.resolve("ecf.txt");
		// Block 9 must agree with the body. There are 18 lines before 9001, 20 9900 lines (hence
		// |9900|9900|20|), and 9990 counts 9001 + 20 + 9990 + 9999 = 23, giving 9999 = 18 + 23 =
		// 41. The trailing empty element makes the join end with CRLF.
		Files.write(ecf, String.join("\r\n", List.of("|0000|LECF|0012|11222333000181|EMPRESA DE TESTE LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|",
				"|0001|0|", "|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|",
				"|0930|EMPRESA DE TESTE LTDA|11222333000181|203||contato@exemplo.com.br|6133334444|",
				"|0930|CONTADOR TESTE|52998224725|900|DF123456O7|contador@exemplo.com.br|6133335555|", "|0990|8|", "|L001|0|",
				"|L030|01012025|31122025|A12|", "|L100|1|ATIVO|S|1|01||1000,00|D|700,00|500,00|1200,00|D|",
				"|L300|3|RESULTADO|S|1|04||500,00|C|", "|L990|5|", "|M001|0|", "|M030|01012025|31122025|A12|",
				"|M350|93|ADICAO DE TESTE|A|4|0,00||", "|M350|99|FORA DA TABELA|A|4|10,00||", "|M990|5|", "|9001|0|", "|9900|0000|1|||", "|9900|0001|1|||", "|9900|0010|1|||",
				"|9900|0020|1|||", "|9900|0030|1|||", "|9900|0930|2|||", "|9900|0990|1|||", "|9900|L001|1|||", "|9900|L030|1|||",
				"|9900|L100|1|||", "|9900|L300|1|||", "|9900|L990|1|||", "|9900|M001|1|||", "|9900|M030|1|||", "|9900|M350|2|||",
				"|9900|M990|1|||", "|9900|9001|1|||", "|9900|9900|20|||", "|9900|9990|1|||", "|9900|9999|1|||", "|9990|23|", "|9999|41|", ""))
				.getBytes(StandardCharsets.ISO_8859_1));
		File ecnpj = pasta.resolve("ecnpj.p12").toFile();
		// The first keystore matches the CNPJ in 0000, the second is another company's, and the
		// third matches the accountant's NI in the second 0930.
		criarCertificado(ecnpj, "11222333000181");
		File outro = pasta.resolve("outro.p12").toFile();
		criarCertificado(outro, "44555666000172");
		File ecpf = pasta.resolve("ecpf.p12").toFile();
		criarCertificado(ecpf, "52998224725");

		Path recepcao = pasta.resolve("servidor-recepcao");
		// Port 0 lets each substitute choose its port; the child receives the URLs through system
		// properties. Received files land under recepcao/<CNPJ>.
		ServidorReceitanet receitanet = ServidorReceitanet.iniciar(recepcao, 0);
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(Files.createDirectories(pasta.resolve("servidor-tabelas")), 0);
		String saida;
		boolean terminou;
		try {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			File log = pasta.resolve("saida.txt").toFile();
			// Same java.home and classpath as the test, ISO-8859-1 default encoding, and user.home
			// inside the temp folder; stderr is merged into the log file.
			Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Duser.home=" + pasta.resolve("home"),
					"-Dsped.receitanet.servidor=" + receitanet.getUrl(),
					"-Dsped.url.atualizacao.tabelas=" + servidorTabelas.getUrl(), "-cp", System.getProperty("java.class.path"),
					EntregaEscrituracaoFilho.class.getName(), ecf.toString(), ecnpj.toString(), outro.toString(), SENHA, ecpf.toString())
					.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(log).start();
			// On timeout, descendants are killed before the process itself; the log is read in
			// either case so failing assertions can show it.
			terminou = processo.waitFor(240, TimeUnit.SECONDS);
			if (!terminou) {
				processo.descendants().forEach(ProcessHandle::destroyForcibly);
				processo.destroyForcibly();
			}
			saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		} finally {
			// Runs in finally so both servers stop even if launching or waiting throws.
			receitanet.parar();
			servidorTabelas.parar();
		}
		assertTrue(terminou, "o programa não terminou:\n" + saida);
		// Any FALHA line printed by the child fails the test, whatever step produced it.
		assertFalse(saida.contains("FALHA"), saida);
		// validado uma vez, o arquivo é gerado (antes: os 9900 do L100, L300 e M350 que a validação gravava levavam as tabelas
		// dinâmicas da validação anterior, e o arquivo gerado era "inconsistente")
		assertTrue(saida.contains("VALIDACAO valido=true estado=VALIDADA"), saida);
		// ... e termina no 9999 com a quantidade de linhas
		assertTrue(saida.lines().anyMatch(l -> l.matches("GERADO true GERADA_PARA_ENTREGA \\|9999\\|(\\d+)\\| \\1")), saida);
		// a importação concilia o M350 com a sua tabela: o código 99, que ela não tem, desprezado; a descrição, a da tabela
		String entrega = Files.readString(pasta.resolve("entrega.txt"), StandardCharsets.ISO_8859_1);
		assertFalse(entrega.contains("|M350|99|"), entrega);
		assertTrue(entrega.contains("|M350|93|MULTAS INDEDUTIVEIS|A|4|0,00||"), entrega);
		// antes de assinado, o arquivo não é enviado
		assertTrue(saida.lines().anyMatch(l -> l.startsWith("SEM_ASSINATURA ") && l.contains("não está assinada")), saida);
		// o certificado de outro CNPJ não passa pelo filtro do programa; a empresa e o contador assinam
		assertTrue(saida.contains("ASSINATURA_OUTRO null"), saida);
		// After the first valid signature the state is PARCIALMENTE_ASSINADO; the next check
		// requires a successful signature line ending in ASSINADA.
		assertTrue(saida.contains("ASSINATURA true") && saida.contains("PARCIALMENTE_ASSINADO"), saida);
		assertTrue(saida.lines().anyMatch(l -> l.startsWith("ASSINATURA true") && l.endsWith(" ASSINADA")), saida);
		// transmitida, recibo ao lado do arquivo, arquivo no servidor
		assertTrue(saida.contains("TRANSMISSAO true TRANSMITIDA REC true"), saida);
		// The try-with-resources closes the Files.list stream; exactly one .txt must be stored
		// under the company's folder.
		try (var recebidos = Files.list(recepcao.resolve("11222333000181"))) {
			assertEquals(1, recebidos.filter(p -> p.toString().endsWith(".txt")).count());
		}
		// o relatório do recibo, com os assinantes
		assertTrue(saida.lines().anyMatch(l -> l.startsWith("RECIBO ") && l.contains("Número do recibo: ") && l.contains("CONTADOR TESTE")
				|| l.startsWith("RECIBO ") && l.contains("52998224725")), saida);
	}
}
