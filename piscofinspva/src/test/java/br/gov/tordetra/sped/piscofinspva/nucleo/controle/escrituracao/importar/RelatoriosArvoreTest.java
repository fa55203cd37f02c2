package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Os relatórios da árvore: uma escrituração da estrutura 7003 com documentos dos blocos A,
 * C (também consolidados: C180, C500), D e F em dois estabelecimentos, apuração (M100/M105, M200/M210, M350, M500/M505, M600/M610),
 * contribuição sobre a receita bruta (P100/P200) e créditos de períodos anteriores (1100/1500) é
 * importada pelo programa (processo filho); os relatórios montados como nas ações da árvore trazem
 * os valores do arquivo, somados por CST, estabelecimento, código e natureza; o primeiro é salvo em
 * PDF. Um período de crédito que o arquivo não tem dá o relatório sem linhas. A mesma escrituração
 * em abril de 2025 (estrutura 7007) dá o das contribuições com exigibilidade suspensa (1011).
 */
class RelatoriosArvoreTest {

	@TempDir
	Path pastaTrabalho;

	/**
	 * Passed to the child as arguments 2 and 3. They match the CNPJs of 0000/0140 and C010 in
	 * LINHAS.
	 */
	static final String MATRIZ = "11222333000181";
	static final String FILIAL = "11222333000262";

	/**
	 * The values are chosen so the sums cross-check. CST 01 revenue is C170 3000 (matriz) + C181
	 * 1200 + C170 2000 (filial) = 6200, the M210/M610 base; 1.65% of it is 102.30 and 7.6% is
	 * 471.20. CST 50 purchases are C170 5000 + A170 2000 + D101 1000 + F100 800 + C501 800 = 9600,
	 * as in M100/M500 and the M105/M505 natures, giving 158.40 and 729.60. M350 is 1% of 10000 =
	 * 100. The P100 lines give 142.50 + 7.50 + 37.50 = 187.50, the P200 total.
	 */
	static final String[] LINHAS = {
				"|0000|006|0|||01112024|30112024|Comercial Exemplo de Alimentos Ltda|11222333000181|SP|3550308||00|2|",
				"|0001|0|",
				"|0110|1|1|1||",
				"|0140|MATRIZ|Comercial Exemplo de Alimentos Ltda|11222333000181|SP|110042490114|3550308|||",
				"|0150|F001|Distribuidora Fornecedora S/A|01058|33445566000186|||3550308||Rua das Flores|100||Centro|",
				"|0150|T001|Transportes Rapidos Ltda|01058|55667788000186|||3509502||Av. Brasil|2000||Jardim|",
				"|0200|P001|Arroz tipo 1 5kg|||UN|00|10063021||10||18,00|",
				"|0200|S001|Servico de manutencao|||UN|09||||14.01||",
				"|0140|FILIAL|Comercial Exemplo de Alimentos Ltda - Filial Campinas|11222333000262|SP|244123456119|3509502|||",
				"|A001|0|",
				"|A010|11222333000181|",
				"|A100|0|0|F001|00|1||1234||05112024|05112024|2000,00|1|0|2000,00|33,00|2000,00|152,00|0|0|100,00|",
				"|A170|1|S001|Manutencao de equipamentos|2000,00|0|03|0|50|2000,00|1,6500|33,00|50|2000,00|7,6000|152,00|4.1.01||",
				"|C001|0|",
				"|C010|11222333000181|2|",
				"|C100|1|0||55|00|1|1501|35241111222333000181550010000015011000015013|04112024|04112024|3000,00|0|0|0|3000,00|9|0|0|0|3000,00|540,00|0|0|0|49,50|228,00|0|0|",
				"|C170|1|P001||200|UN|3000,00|0|0|000|5102||3000,00|18,00|540,00|0|0|0|0|||0|0|0|01|3000,00|1,6500|||49,50|01|3000,00|7,6000|||228,00|3.1.01|",
				"|C100|0|1|F001|55|00|1|88231|35241133445566000186550010000882311000882318|06112024|07112024|5000,00|1|0|0|5000,00|0|0|0|0|5000,00|900,00|0|0|0|82,50|380,00|0|0|",
				"|C170|1|P001||400|UN|5000,00|0|0|000|1102||5000,00|18,00|900,00|0|0|0|0|||0|0|0|50|5000,00|1,6500|||82,50|50|5000,00|7,6000|||380,00|1.1.03|",
				"|C180|55|01112024|30112024|P001|10063021||1200,00|",
				"|C181|01|5102|1200,00|0|1200,00|1,6500|||19,80|3.1.01|",
				"|C185|01|5102|1200,00|0|1200,00|7,6000|||91,20|3.1.01|",
				"|C500|F001|06|00|1||123456|03112024|05112024|800,00|0||13,20|60,80||",
				"|C501|50|800,00|04|800,00|1,6500|13,20|4.1.03|",
				"|C505|50|800,00|04|800,00|7,6000|60,80|4.1.03|",
				"|C010|11222333000262|2|",
				"|C100|1|0||55|00|1|502|35241111222333000262550010000005021000005029|12112024|12112024|2500,00|0|0|0|2500,00|9|0|0|0|2000,00|360,00|0|0|0|33,00|152,00|0|0|",
				"|C170|1|P001||130|UN|2000,00|0|0|000|5102||2000,00|18,00|360,00|0|0|0|0|||0|0|0|01|2000,00|1,6500|||33,00|01|2000,00|7,6000|||152,00|3.1.01|",
				"|C170|2|P002||10|UN|500,00|0|0|060|5405||0|0|0|0|0|0|0|||0|0|0|04|0|0|||0|04|0|0|||0|3.1.02|",
				"|D001|0|",
				"|D010|11222333000181|",
				"|D100|0|1|T001|57|00|1||5001||10112024|10112024|0||1000,00|0|1|1000,00|1000,00|120,00|0||4.1.02|",
				"|D101|0|1000,00|50|07|1000,00|1,6500|16,50|4.1.02|",
				"|D105|0|1000,00|50|07|1000,00|7,6000|76,00|4.1.02|",
				"|F001|0|",
				"|F010|11222333000181|",
				"|F100|0|F001||15112024|800,00|50|800,00|1,6500|13,20|50|800,00|7,6000|60,80|05|0|4.1.04||Aluguel do predio da loja|",
				"|I001|1|",
				"|M001|0|",
				"|M100|101|0|9600,00|1,6500|||158,40|0|0|0|158,40|1|102,30|56,10|",
				"|M105|01|50|5000,00||5000,00|5000,00||||",
				"|M105|03|50|2000,00||2000,00|2000,00||||",
				"|M105|04|50|800,00||800,00|800,00||||",
				"|M105|05|50|800,00||800,00|800,00||||",
				"|M105|07|50|1000,00||1000,00|1000,00||||",
				"|M200|102,30|102,30|0|0|0|0|0|0|0|0|0|0|",
				"|M210|01|6200,00|6200,00|0|0|6200,00|1,6500|||102,30|0|0|0|0|102,30|",
				"|M350|10000,00|0|10000,00|1,00|100,00|",
				"|M500|101|0|9600,00|7,6000|||729,60|0|0|0|729,60|1|471,20|258,40|",
				"|M505|01|50|5000,00||5000,00|5000,00||||",
				"|M505|03|50|2000,00||2000,00|2000,00||||",
				"|M505|04|50|800,00||800,00|800,00||||",
				"|M505|05|50|800,00||800,00|800,00||||",
				"|M505|07|50|1000,00||1000,00|1000,00||||",
				"|M600|471,20|471,20|0|0|0|0|0|0|0|0|0|0|",
				"|M610|01|6200,00|6200,00|0|0|6200,00|7,6000|||471,20|0|0|0|0|471,20|",
				"|P001|0|",
				"|P010|11222333000181|",
				"|P100|01112024|30112024|10500,00|47111000|10000,00|500,00|9500,00|1,5000|142,50|3.1.01||",
				"|P100|01112024|30112024|10500,00|56111201|500,00|0|500,00|1,5000|7,50|3.1.04||",
				"|P010|11222333000262|",
				"|P100|01112024|30112024|2500,00|47111000|2500,00|0|2500,00|1,5000|37,50|3.1.01||",
				"|P200|112024|187,50|0|0|187,50|298504|",
				"|1001|0|",
				"|1100|102024|01||101|300,00|0|300,00|100,00|0|0|200,00|50,00|0|0|0|0|150,00|",
				"|1100|092024|02|99887766000105|101|120,00|0|120,00|0|0|0|120,00|20,00|0|0|0|0|100,00|",
				"|1500|102024|01||101|1380,00|0|1380,00|400,00|0|0|980,00|200,00|0|0|0|0|780,00|" };

	static String escrituracao() {
		return ImportarEscrituracaoTest.arquivo(LINHAS);
	}

	/**
	 * A mesma escrituração em abril de 2025 (estrutura 7007, a atual), com o processo judicial (1010)
	 * e as operações com exigibilidade suspensa (1011).
	 */
	static String escrituracao2025() {
		List<String> linhas = new ArrayList<>();
		for (String linha : LINHAS) {
			// 1010 and both 1011 lines are inserted once, before the first 1100, keeping block 1
			// in code order. The contains check stops a second insertion before the next 1100.
			if (linha.startsWith("|1100|") && !linhas.contains("|1010|10012345620244036100|Secao Judiciaria de Sao Paulo|01|01|Liminar sobre receitas financeiras|15122024|")) {
				linhas.add("|1010|10012345620244036100|Secao Judiciaria de Sao Paulo|01|01|Liminar sobre receitas financeiras|15122024|");
				linhas.add("|1011|F100||F001||20042025|10000,00|01|10000,00|1,6500|165,00|01|10000,00|7,6000|760,00|06|10000,00|0|0|06|10000,00|0|0|3.2.01||Receitas financeiras|");
				linhas.add("|1011|C170||F001|P001|20042025|2000,00|01|2000,00|1,6500|33,00|01|2000,00|7,6000|152,00|01|2000,00|0,6500|13,00|01|2000,00|3,0000|60,00|3.1.01||Vendas sob liminar|");
			}
			// Applied twice because matches do not overlap. In "|01112024|30112024|" the pipe
			// between the dates is taken by the first match, so the second date is converted only
			// on the second pass.
			String convertida = linha.replaceAll("\\|(\\d\\d)112024\\|", "|$1042025|").replaceAll("\\|(\\d\\d)112024\\|", "|$1042025|");
			// Then the MMyyyy periods, such as 112024 in the P200. The 1100/1500 periods (102024,
			// 092024) are kept, and the added 1011 lines already carry April 2025 dates.
			linhas.add(convertida.replace("|112024|", "|042025|"));
		}
		return ImportarEscrituracaoTest.arquivo(linhas.toArray(new String[0]));
	}

	@Test
	void relatoriosTrazemOsValoresDoArquivoImportado() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedpiscofins.properties")) {
			configuracoes.load(entrada);
		}
		// The port is free at this moment; the socket closes before the child's database server
		// binds it.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pastaTrabalho.resolve("configuracoes"));
		try (OutputStream saida = new FileOutputStream(pastaTrabalho.resolve("configuracoes/spedpiscofins.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		Files.createDirectories(pastaTrabalho.resolve("home"));
		Path arquivo = pastaTrabalho.resolve("efd_novembro.txt");
		Files.write(arquivo, escrituracao().getBytes(StandardCharsets.ISO_8859_1));
		Path pdf = pastaTrabalho.resolve("registros_fiscais.pdf");
		Path arquivo2025 = pastaTrabalho.resolve("efd_abril_2025.txt");
		Files.write(arquivo2025, escrituracao2025().getBytes(StandardCharsets.ISO_8859_1));

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = pastaTrabalho.resolve("saida.txt").toFile();
		Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Duser.home=" + pastaTrabalho.resolve("home"),
				"-cp", System.getProperty("java.class.path"), RelatoriosArvoreFilho.class.getName(), arquivo.toString(), pdf.toString(),
				MATRIZ, FILIAL, arquivo2025.toString()).directory(pastaTrabalho.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		boolean terminou = processo.waitFor(300, TimeUnit.SECONDS);
		if (!terminou) {
			// Descendants are killed first, because after the child dies its database server is no
			// longer reached through descendants().
			processo.descendants().forEach(ProcessHandle::destroyForcibly);
			processo.destroyForcibly();
		}
		String saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(terminou, saida);
		assertFalse(saida.contains("FALHA"), saida);
		// receitas: CST 01 das notas de saída e da consolidação C180 (C181/C185); 04 sem contribuição;
		// aquisições (CST 50): C170, A170, D101/D105, F100 e C501/C505
		assertTrue(saida.contains("|01|6.200,00|6.200,00|6.200,00|102,30|471,20|04|500,00|0,00|0,00|0,00|0,00|TOTAL RECEITAS/SAÍDAS|6.700,00"), saida);
		assertTrue(saida.contains("|50|9.600,00|9.600,00|9.600,00|158,40|729,60|TOTAL AQUISIÇÕES/CUSTOS/DESPESAS|9.600,00"), saida);
		assertTrue(Files.size(pdf) > 0 && new String(Files.readAllBytes(pdf), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		// por estabelecimento: a filial só tem as suas saídas
		assertTrue(saida.contains("|11.222.333/0002-62 - FILIAL|*|||||01|2.000,00|2.000,00|2.000,00|33,00|152,00|04|500,00"), saida);
		// por bloco, registro e CST: os registros só do PIS/Pasep e só da Cofins em linhas próprias
		assertTrue(saida.contains("BLOCO_REGISTRO_CST |REGISTROS FISCAIS - CONSOLIDAÇÃO DAS OPERAÇÕES POR BLOCO, REGISTRO E CST|"), saida);
		assertTrue(saida.contains("|C|C181|01|1,65|0,00|1.200,00|1.200,00|0,00|C|C185|01|0,00|7,60|1.200,00|0,00|1.200,00|"), saida);
		// por bloco, CFOP e CST: com e sem CFOP
		assertTrue(saida.contains("|C|5102|01|1,65|0,00|0,00|5.000,00|82,50|01|7,60|0,00|0,00|5.000,00|380,00|"), saida);
		// C501/C505 have no CFOP, so they fall under an empty CFOP column.
		assertTrue(saida.contains("|C||50|1,65|0,00|0,00|800,00|13,20|50|7,60|0,00|0,00|800,00|60,80|"), saida);
		// por CST, alíquota e bloco: o par C181/C185 numa linha, pela ordem de inserção nas tabelas temporárias
		assertTrue(saida.contains("|C181/C185|01|1,6500|7,6000|1.200,00|1.200,00|1.200,00|19,80|91,20|"), saida);
		// itens do bloco M: a nota 88231 (CST 50) entra no crédito; o item 2 da 502 (CST 04) em nenhum código
		String considerados = saida.lines().filter(l -> l.startsWith("ITENS_CONSIDERADOS ")).findFirst().orElse("");
		String naoConsiderados = saida.lines().filter(l -> l.startsWith("ITENS_NAO_CONSIDERADOS ")).findFirst().orElse("");
		assertTrue(considerados.contains("|88231|55|1|F001|0|00|"), saida);
		assertTrue(naoConsiderados.contains("|502|55|1||1|00|"), saida);
		assertFalse(naoConsiderados.contains("88231") || naoConsiderados.contains("|C181"), saida);
		// M200/M600, contribuição do código 01 (M210/M610) e a da folha (M350)
		assertTrue(saida.contains("|Vl Tot Cont Nc Per|102,30|"), saida);
		assertTrue(saida.contains("|Somatorio1|102,30|"), saida);
		assertTrue(saida.contains("|Somatorio1 M600|471,20|"), saida);
		assertTrue(saida.contains("|Somatorio99|100,00|"), saida);
		// M100 ao lado do M500 de mesmo código; bases por natureza (M105/M505)
		assertTrue(saida.contains("|M100 VL CRED|158,40|"), saida);
		assertTrue(saida.contains("|M500 VL CRED|729,60|"), saida);
		assertTrue(saida.contains("|07|Armazenagem de mercadoria e frete na operação de venda|1.000,00|1.000,00|"), saida);
		// 1100 e 1500 do mesmo período, origem e código numa linha
		assertTrue(saida.contains("|Sld Cre Fim1100|150,00|"), saida);
		assertTrue(saida.contains("|Sld Cre Fim1500|780,00|"), saida);
		String semPeriodo = saida.lines().filter(l -> l.startsWith("SEM_PERIODO ")).findFirst().orElse("");
		// The line must exist, so the report was generated, and it must show no closing balance,
		// since 012020 is not in the file.
		assertFalse(semPeriodo.isEmpty() || semPeriodo.contains("Sld Cre Fim"), saida);
		// 187 is the start of 187,50, the P200 total.
		assertTrue(saida.contains("RECEITA_BRUTA ") && saida.contains("|11/2024|187"), saida);
		assertTrue(saida.contains("RECEITA_BRUTA_ATIVIDADES "), saida);
		// estrutura 7007: escrituração, decisão judicial (subtraída) e o total suspenso
		assertTrue(saida.contains("EXIGIBILIDADE_SUSPENSA 7007 "), saida);
		// The 1011 bases are 10000 + 2000 = 12000; 1.65% of that is 198 and 7.6% is 912. The
		// judicial part is subtracted: 198 - 13 = 185 and 912 - 60 = 852.
		assertTrue(saida.contains("|Escrituração|01|12.000,00|1,65|198,00||01|12.000,00|7,60|912,00|"), saida);
		assertTrue(saida.contains("|Decisão Judicial|06|10.000,00|0,00|0,00||06|10.000,00|0,00|0,00|"), saida);
		assertTrue(saida.contains("|Decisão Judicial|01|2.000,00|0,65|13,00||01|2.000,00|3,00|60,00|"), saida);
		assertTrue(saida.contains("|Vl Tot Pis|Vl Tot Cofins|185,00|852,00|"), saida);
		// Reached only after terminou was asserted, since exitValue throws on a running process.
		assertEquals(0, processo.exitValue(), saida);
	}
}
