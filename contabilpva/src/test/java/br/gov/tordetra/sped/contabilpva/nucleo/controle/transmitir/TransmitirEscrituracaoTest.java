package br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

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

import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoTest;
import substitutos.consultas.ServidorConsultas;
import substitutos.receitanet.ServidorReceitanet;
import substitutos.servidortabelas.ServidorTabelas;

/**
 * No programa partido (TransmitirEscrituracaoFilho): uma ECD com o responsável legal e o
 * contador no J930, importada e validada; o arquivo para entrega gerado; a assinatura com o e-CPF de
 * outra pessoa recusada com a mensagem do programa, depois assinada pelos dois; transmitida ao servidor
 * de recepção substituto (o .REC ao lado, estado transmitida); o recibo recuperado do servidor e o seu
 * relatório com o número do recibo e os assinantes; a situação consultada ao serviço de consultas
 * substituto e o termo de autenticação do arquivo entregue, válido e adulterado, no programa
 * partido de novo com a janela (ConsultarSituacaoFilho). Certificados ICP-Brasil de teste feitos aqui.
 */
public class TransmitirEscrituracaoTest {

	private static final String SENHA = "senha-teste";

	@TempDir
	Path pasta;

	@Test
	void geraAssinaTransmiteERecuperaORecibo() throws Exception {
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedcontabil.properties")) {
			configuracoes.load(entrada);
		}
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pasta.resolve("configuracoes"));
		try (OutputStream saida = new FileOutputStream(pasta.resolve("configuracoes/spedcontabil.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		Path arquivo = ImportarEscrituracaoTest.escrever(pasta.resolve("ecd.txt"), "33444555000181", "500,00");
		String texto = new String(Files.readAllBytes(arquivo), StandardCharsets.ISO_8859_1);
		int linhas = texto.split("\r\n").length;
		texto = texto.replace("|N|\r\n|J990|4|", "|N|\r\n|J930|RESPONSAVEL TESTE|52998224725|ADMINISTRADOR|205||resp@exemplo.com.br|1130000001||||S|\r\n|J990|5|")
				.replace("|9900|J930|1|", "|9900|J930|2|").replace("|9999|" + linhas + "|", "|9999|" + (linhas + 1) + "|");
		Files.write(arquivo, texto.getBytes(StandardCharsets.ISO_8859_1));
		File responsavel = pasta.resolve("responsavel.p12").toFile();
		criarCertificado(responsavel, "RESPONSAVEL TESTE", "52998224725");
		File contador = pasta.resolve("contador.p12").toFile();
		criarCertificado(contador, "FULANO DE TAL", "11144477735");
		File junta = pasta.resolve("junta.p12").toFile();
		criarCertificado(junta, "AUTENTICADOR JUNTA", "39053344705");
		Path entrega = Files.createDirectories(pasta.resolve("entrega")).resolve("ecd-entrega.txt");

		ServidorReceitanet receitanet = ServidorReceitanet.iniciar(pasta.resolve("servidor-recepcao"), 0);
		ServidorConsultas consultas = ServidorConsultas.iniciar(pasta.resolve("servidor-recepcao"), "9.9.9", 0);
		ServidorTabelas tabelas = ServidorTabelas.iniciar(Files.createDirectories(pasta.resolve("servidor-tabelas")), 0);
		Path ambiente = pasta.resolve("cp/environment/environment");
		Files.createDirectories(ambiente.getParent());
		Files.writeString(ambiente, "AMBIENTE=LOCAL\nURL_CONSULTAS_PVA=" + consultas.getUrl() + "\n");
		String saida;
		try {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			File log = pasta.resolve("saida.txt").toFile();
			Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Djava.awt.headless=true",
					"-Duser.home=" + Files.createDirectories(pasta.resolve("home")), "-Dsped.receitanet.servidor=" + receitanet.getUrl(),
					"-cp", System.getProperty("java.class.path"), TransmitirEscrituracaoFilho.class.getName(), arquivo.toString(),
					entrega.toString(), responsavel.toString(), contador.toString(), SENHA)
					.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(log).start();
			if (!processo.waitFor(300, TimeUnit.SECONDS)) {
				processo.descendants().forEach(ProcessHandle::destroyForcibly);
				processo.destroyForcibly();
			}
			saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
			// No programa partido com a janela: a situação que o serviço de consultas dá
			processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Duser.home=" + pasta.resolve("home"),
					"-Dsped.url.atualizacao.tabelas=" + tabelas.getUrl(), "-cp",
					pasta.resolve("cp") + File.pathSeparator + System.getProperty("java.class.path"), ConsultarSituacaoFilho.class.getName(),
					entrega.toString(), junta.toString(), SENHA)
					.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(log).start();
			if (!processo.waitFor(300, TimeUnit.SECONDS)) {
				processo.descendants().forEach(ProcessHandle::destroyForcibly);
				processo.destroyForcibly();
			}
			saida += new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		} finally {
			receitanet.parar();
			consultas.parar();
			tabelas.parar();
		}
		assertTrue(saida.contains("VALIDADA VALIDADA"), saida);
		// O arquivo para entrega, com os registros do banco e os totais do bloco 9
		assertTrue(saida.contains("GERADO true GERADA_PARA_ENTREGA " + entrega), saida);
		String gerado = new String(Files.readAllBytes(entrega), StandardCharsets.ISO_8859_1);
		assertTrue(gerado.contains("|9900|J930|2|") && gerado.contains("|I155|1.01||1000,00|D|500,00|200,00|1300,00|D|"), gerado);
		// O certificado de outra pessoa e o PIN errado são recusados (com a mensagem do certificado); os dois assinam
		assertTrue(saida.contains("ASSINATURA OUTRO false true"), saida);
		assertTrue(saida.contains("ASSINATURA PIN false Senha (PIN) incorreta ou chave privada ilegível."), saida);
		assertTrue(saida.contains("ASSINATURA RESPONSAVEL true PARCIALMENTE_ASSINADO"), saida);
		assertTrue(saida.contains("ASSINATURA CONTADOR true ASSINADA 2"), saida);
		// A transmissão e o recibo recuperado
		assertTrue(saida.contains("TRANSMISSAO TRANSMITIDA [] TRANSMITIDA REC true"), saida);
		assertTrue(saida.contains("RECUPERADO [] REC true RELATORIO "), saida);
		// Os metadados enviados com o arquivo dizem que o livro tem NIRE (o do I030)
		try (var arquivos = Files.walk(pasta.resolve("servidor-recepcao"))) {
			Path validador = arquivos.filter(p -> p.toString().endsWith(".validador")).findFirst().orElseThrow();
			String xml = new String(new GZIPInputStream(Files.newInputStream(validador)).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(xml.contains("<hasnire>true</hasnire><nire>35200000000</nire>"), xml);
		}
		// A situação: com NIRE, recebida e autenticada pelo recibo; o seu relatório
		assertTrue(saida.contains("SITUACAO A 1 AUTENTICADO RELATORIO ") && saida.contains("|Escrituração com NIRE AUTENTICADA|"), saida);
		// com SCP e a do dado agregado: o serviço não acha a entregue com esse código, nem a escrituração do dado agregado
		assertTrue(saida.contains("SITUACAO SCP null " + ServidorConsultas.SITUACAO_NAO_ENCONTRADA), saida);
		assertTrue(saida.contains("SITUACAO DADO AGREGADO null " + ServidorConsultas.SITUACAO_NAO_ENCONTRADA), saida);
		// O termo válido é mostrado com os assinantes e o autenticador; o adulterado é recusado
		String termo = saida.substring(saida.indexOf("TERMO RELATORIO "));
		assertTrue(termo.contains("|35/2025-0001|") && termo.contains("|RESPONSAVEL TESTE|") && termo.contains("|390.533.447-05|"), termo);
		assertTrue(saida.contains("TERMO ADULTERADO A autenticação/notificação/desautenticação não foi\nassinada ou a assinatura foi corrompida."), saida);
		String relatorio = saida.substring(saida.indexOf("RELATORIO "));
		assertTrue(relatorio.contains("33.444.555/0001-81") && relatorio.contains("RESPONSAVEL TESTE") && relatorio.contains("111.444.777-35")
				&& relatorio.contains("Número do recibo:"), relatorio);
	}

	/** Um e-CPF ICP-Brasil de teste (AC própria, otherName da pessoa física) num PKCS#12. */
	public static void criarCertificado(File arquivo, String nome, String cpf) throws Exception {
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
		b = new JcaX509v3CertificateBuilder(nomeAc, BigInteger.TWO, inicio, fim,
				new X500Name("CN=" + nome + ":" + cpf + ", OU=Certificado PF A1, O=ICP-Brasil, C=BR"), titular.getPublic());
		b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
				new GeneralName(GeneralName.otherName, new OtherName(new ASN1ObjectIdentifier("2.16.76.1.3.1"),
						new DEROctetString(("01011980" + cpf + "0".repeat(36)).getBytes(StandardCharsets.ISO_8859_1)))) }));
		b.addExtension(Extension.certificatePolicies, false,
				new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("2.16.76.1.2.1.999"))));
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		KeyStore p12 = KeyStore.getInstance("PKCS12");
		p12.load(null, null);
		p12.setKeyEntry("ecpf", titular.getPrivate(), SENHA.toCharArray(), new Certificate[] { assinar(b, ac), raiz });
		try (OutputStream saida = new FileOutputStream(arquivo)) {
			p12.store(saida, SENHA.toCharArray());
		}
	}

	private static X509Certificate assinar(X509v3CertificateBuilder b, KeyPair ac) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(ac.getPrivate())));
	}
}
