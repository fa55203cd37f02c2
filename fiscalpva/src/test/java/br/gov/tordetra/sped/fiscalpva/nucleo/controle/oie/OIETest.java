package br.gov.tordetra.sped.fiscalpva.nucleo.controle.oie;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.assinatura.assinador.Assinador;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao.EscrituracaoTest;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao.TransmissaoTest;
import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;

/**
 * No programa partido (OIEFilho, processo filho numa pasta de trabalho nova com o seu banco): importa uma
 * OIE de janeiro de 2026 (a EFD do contribuinte assinada por ele e depois pelo fisco com a marca SBRCAAEPDR-OIE),
 * abre-a para visualização (os relatórios da sua árvore: a assinatura, as entradas e as saídas) e a exclui; uma OIE sem a assinatura do fisco é recusada, e uma com um erro não é importada.
 */
public class OIETest {

	/** Os registros da EFD que o leiaute de OIE traz (descritorOIE-id-010-ato-020.xml). */
	private static final Set<String> REGISTROS = Set.of("0000", "0001", "0005", "0150", "0190", "0200", "C001", "C100", "C170", "C190");

	@TempDir
	Path pasta;

	/** As linhas da OIE: as da EFD de teste que o leiaute traz, com o encerramento de cada bloco e o bloco 9 contados. */
	static List<String> linhas() {
		// Keeps only the EFD lines whose register code, the four characters after the leading "|",
		// is in REGISTROS. Every source line must therefore start with "|" and have at least five
		// characters.
		List<String> registros = new ArrayList<>();
		for (String linha : EscrituracaoTest.arquivo()) {
			if (REGISTROS.contains(linha.substring(1, 5))) {
				registros.add(linha);
			}
		}
		List<String> linhas = new ArrayList<>();
		int doBloco = 0;
		// Assumes the records of each block are contiguous. A block closes when the next record
		// has a different first code letter, or when the list ends. A block split in two would get
		// two X990 lines.
		for (int i = 0; i < registros.size(); i++) {
			String bloco = registros.get(i).substring(1, 2);
			linhas.add(registros.get(i));
			doBloco++;
			if (i + 1 == registros.size() || !registros.get(i + 1).startsWith("|" + bloco)) {
				// The X990 count includes the closing line itself, so a block of six records gets
				// "|0990|7|".
				linhas.add("|" + bloco + "990|" + (doBloco + 1) + "|");
				doBloco = 0;
			}
		}
		// Counted per register code before block 9 exists. LinkedHashMap keeps first-appearance
		// order, so the 9900 lines follow the order of the file.
		Map<String, Integer> quantidades = new LinkedHashMap<>();
		linhas.forEach(linha -> quantidades.merge(linha.substring(1, 5), 1, Integer::sum));
		// 9001 is added after the count, so its entry is set by hand.
		linhas.add("|9001|0|");
		quantidades.put("9001", 1);
		// There is one 9900 line per map entry: the entries so far (9001 included) plus 9900, 9990
		// and 9999, which are added here. With 14 entries before this line, 9900 gets 17.
		quantidades.put("9900", quantidades.size() + 3);
		quantidades.put("9990", 1);
		quantidades.put("9999", 1);
		quantidades.forEach((registro, quantidade) -> linhas.add("|9900|" + registro + "|" + quantidade + "|"));
		// Block 9 holds one 9001, one 9900 per entry, one 9990 and one 9999, hence the final map
		// size plus 3.
		linhas.add("|9990|" + (quantidades.size() + 3) + "|");
		// 9999 counts every line of the file, including itself.
		linhas.add("|9999|" + (linhas.size() + 1) + "|");
		return linhas;
	}

	/**
	 * Grava a OIE em "arquivo": a EFD assinada pelo contribuinte (e-CNPJ "contribuinte") e, se "fisco" não é null,
	 * com a assinatura SBRCAAEPDR-OIE do fisco sobre tudo o que a precede.
	 */
	public static void gravarOIE(Path arquivo, File contribuinte, File fisco, String senha) throws Exception {
		// The contributor signs first. The hash in assinar covers the whole file as it stands, so
		// the fisco signature, made second, also covers the contributor's one.
		Files.write(arquivo, linhas(), StandardCharsets.ISO_8859_1);
		assinar(arquivo, contribuinte, senha, null);
		if (fisco != null) {
			assinar(arquivo, fisco, senha, "-OIE");
		}
	}

	private static void assinar(Path arquivo, File p12, String senha, String complementoTag) throws Exception {
		// Takes the first entry of the store; the files made by TransmissaoTest.certificado hold a
		// single key entry.
		X509CertificadoWrapper certificado = JSignNet.getLeitorCertificados().lerRepositorio(p12, senha.toCharArray()).get(0);
		byte[] hash;
		try (FileInputStream entrada = new FileInputStream(arquivo.toFile()); FileChannel canal = entrada.getChannel()) {
			// Hash of the whole file, from offset 0 to its current size.
			hash = FachadaAssinatura.getHashDoArquivo(canal, null, canal.size());
		}
		// complementoTag is null for the contributor and "-OIE" for the fisco's SBRCAAEPDR-OIE
		// mark.
		Assinatura assinatura = new Assinador().assinar(hash, certificado, senha.toCharArray(), null, null, complementoTag);
		FachadaAssinatura.gravarAssinaturaEmArquivo(assinatura.getBytesAssinatura(), assinatura.getTag(), arquivo.toString());
	}

	@Test
	void importaVisualizaEExcluiOIE() throws Exception {
		// The child starts the Swing application, so the test is skipped without a display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao.EscrituracaoTest.configuracoesComPortaLivre(trabalho);
		// This CNPJ must stay the one the signature report assertion expects, formatted as
		// 11.222.333/0001-81.
		File contribuinte = TransmissaoTest.certificado(pasta, "11222333000181");
		File fisco = TransmissaoTest.certificado(pasta, "46377222000129");
		Path oie = pasta.resolve("oie-janeiro.txt");
		gravarOIE(oie, contribuinte, fisco, TransmissaoTest.SENHA);
		Path semFisco = pasta.resolve("oie-sem-fisco.txt");
		gravarOIE(semFisco, contribuinte, null, TransmissaoTest.SENHA);
		// um CNPJ de participante com o dígito errado: a importação não se conclui
		List<String> comErro = new ArrayList<>();
		// The delimiters around the CNPJ keep the replacement to whole fields.
		linhas().forEach(l -> comErro.add(l.replace("|11444777000161|", "|11444777000162|")));
		Path erro = Files.write(pasta.resolve("oie-erro.txt"), comErro, StandardCharsets.ISO_8859_1);
		assinar(erro, contribuinte, TransmissaoTest.SENHA, null);
		assinar(erro, fisco, TransmissaoTest.SENHA, "-OIE");
		// uma OIE de 2025: o leiaute do Ato COTEPE 019
		List<String> de2025 = new ArrayList<>();
		// Every field ending in 2026 moves to 2025, and the version field of 0000 goes from 020 to
		// 019. linhas() builds a new list on each call.
		linhas().forEach(l -> de2025.add(l.replace("2026|", "2025|").replace("|0000|020|", "|0000|019|")));
		Path anterior = Files.write(pasta.resolve("oie-2025.txt"), de2025, StandardCharsets.ISO_8859_1);
		assinar(anterior, contribuinte, TransmissaoTest.SENHA, null);
		assinar(anterior, fisco, TransmissaoTest.SENHA, "-OIE");
		Path efd = Files.write(pasta.resolve("efd-janeiro.txt"), EscrituracaoTest.arquivo(), StandardCharsets.ISO_8859_1);
		File log = pasta.resolve("saida.txt").toFile();
		// ISO-8859-1 for the child's output matches how the log is read back, which the accented
		// report names in the assertions rely on. user.home points into the temp folder, and the
		// working folder holds the child's database.
		Process processo = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=ISO-8859-1",
				"-Duser.home=" + pasta.resolve("home"), "-cp", System.getProperty("java.class.path"), OIEFilho.class.getName(), oie.toString(),
				semFisco.toString(), erro.toString(), anterior.toString(), efd.toString()).directory(trabalho.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		// On timeout the descendants are killed first, while the process is still alive to list
		// them.
		boolean terminou = processo.waitFor(300, TimeUnit.SECONDS);
		if (!terminou) {
			processo.descendants().forEach(ProcessHandle::destroyForcibly);
			processo.destroyForcibly();
		}
		// Read before any assertion, so a timeout failure still shows the child's output.
		String texto = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(terminou, "o programa não terminou:\n" + texto);
		assertFalse(texto.contains("FALHA"), texto);
		// a escrituração da EFD importada antes continua a sua linha no master (o descritor que a lista do Abrir mostra)
		assertTrue(texto.contains("EFD ATO_020_REGRAS_001 efd-janeiro.txt"), texto);
		// importada só para visualização (assinada pelo fisco), com os documentos no seu banco
		assertTrue(texto.contains("IMPORTADA 1 SOMENTE_VISUALIZACAO C100 2 C170 1"), texto);
		// a mesma OIE de novo substitui a primeira, cujo banco some
		assertTrue(texto.contains("SUBSTITUIDA 1 true false"), texto);
		// sem a assinatura do fisco: o aviso, e nada importado
		assertTrue(texto.contains("AVISO MSG_OIE_SEM_ASSINATURA") && texto.contains("SEM_FISCO 1"), texto);
		// aberta para visualização, com a árvore de relatórios da OIE
		assertTrue(texto.contains("RELATORIOS true |OIE|Dados da Assinatura|Registro de Entradas|Registro de Saídas"), texto);
		// o relatório dos dados da assinatura: o e-CNPJ do contribuinte que assinou a EFD
		assertTrue(texto.contains("ASSINATURA Dados da Assinatura|") && texto.contains("|11.222.333/0001-81|"), texto);
		// os registros de entradas e de saídas da OIE: os documentos do período do seu 0000, com o participante e os analíticos
		assertTrue(texto.matches("(?s).*RELATORIO Registro de Entradas\\|[^\\n]*Período: 01/01/2026 a 31/01/2026\\|[^\\n]*Número:\\|101\\|[^\\n]*Fornecedor de Pecas SA"
				+ "[^\\n]*\\|000\\|1102\\|18[.,]00\\|1[.,]?200[.,]00\\|1[.,]?200[.,]00\\|216[.,]00\\|.*"), texto);
		// (?s) lets .* cross lines, while [^\n]* keeps each field on the report's line. [.,] and
		// the optional separator accept either number convention, so 1800 may show as 1.800,00 or
		// 1,800.00. The tax is 18% of the base: 1,800.00 gives 324.00, and 1,200.00 gives 216.00.
		assertTrue(texto.matches("(?s).*RELATORIO Registro de Saídas\\|[^\\n]*\\|5001\\|[^\\n]*\\|000\\|5102\\|18[.,]00\\|1[.,]?800[.,]00\\|1[.,]?800[.,]00\\|324[.,]00\\|.*"), texto);
		assertTrue(texto.contains("ARVORE Bloco 0000 0001 0005 0015 0150 0190 0200 Bloco C100 C101 C170 C190"), texto);
		assertTrue(texto.contains("EXCLUIDA 0 false"), texto);
		// com um erro: não importada, e o banco criado para ela é apagado
		assertTrue(texto.contains("COM_ERRO 0 0"), texto);
		// a de 2025 importada e aberta com a árvore do seu ato
		assertTrue(texto.contains("ANTERIOR 019 C170 1 Bloco 0000 0001 0005 0015 0150 0190 0200 Bloco C100 C101 C170 C190"), texto);
	}
}
