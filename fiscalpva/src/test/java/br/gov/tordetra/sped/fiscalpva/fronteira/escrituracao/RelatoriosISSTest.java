package br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Os relatórios do ISS do DF: a escrituração de um contribuinte do DF (o arquivo de EscrituracaoTest com a UF, a
 * IE e o município do DF) com o bloco B: um serviço prestado e um tomado (B020/B025, o tomado com a observação 0460), um
 * serviço de instituição financeira (B350), o resumo por alíquota e item (B420), retenções (B440), uma dedução (B460), a
 * apuração (B470) e uma sociedade uniprofissional (B500) com dois profissionais (B510). A árvore do DF
 * (arvore_relatorios_V9_df.xml), pelo programa (RelatoriosProcessoFilho): cada relatório com os valores do arquivo; o mesmo
 * arquivo de um contribuinte de SP é recusado.
 */
public class RelatoriosISSTest {

	@TempDir
	static Path pasta;

	/**
	 * Output of the child process, shared by all tests and filled once in executarPrograma.
	 */
	static String saida;

	@BeforeAll
	static void executarPrograma() throws Exception {
		List<String> efd = new ArrayList<>();
		for (String linha : EscrituracaoTest.EFD) {
			if (linha.startsWith("|0000|")) {
				// Only this exact UF|IE|municipality sequence of the 0000 line is replaced. If
				// that line changes in EscrituracaoTest, the file stays an SP taxpayer and its
				// import is refused.
				efd.add(linha.replace("|SP|110042490114|3550308|", "|DF|0734567890103|5300108|"));
			} else if (linha.startsWith("|0990|")) {
				// The 0460 goes before the 0990 because block 0 closes there. The 0990 count is
				// restated so that it includes it.
				efd.addAll(List.of("|0460|OBS1|Serviço de manutenção predial|", "|0990|9|"));
			} else if (linha.startsWith("|B001|")) {
				efd.addAll(List.of("|B001|0|",
						"|B020|1|0|FORN001|55|00|1|601|35260111222333000181550010000060011000060014|10012026|5300108|2000,00|0,00|0,00|0,00|0,00|2000,00|0,00|0,00|100,00||",
						"|B025|2000,00|2000,00|5,00|100,00|0,00|0701|",
						"|B020|0|1|FORN001|55|00|1|702|35260111444777000161550010000070021000070025|12012026|5300108|800,00|0,00|0,00|0,00|0,00|800,00|800,00|16,00|16,00|OBS1|",
						"|B025|800,00|800,00|2,00|16,00|0,00|1401|", "|B350|CTD1|ISS001|71100001|3|1501|500,00|500,00|5,00|25,00||",
						"|B420|2000,00|2000,00|5,00|0,00|100,00|0701|", "|B440|0|FORN001|800,00|800,00|16,00|", "|B440|1|FORN001|300,00|300,00|15,00|",
						"|B460|0|10,00|PROC123|1|Processo judicial|OBS1|0|",
						"|B470|2800,00|0,00|0,00|0,00|0,00|0,00|2800,00|800,00|116,00|16,00|10,00|90,00|16,00|0,00|0,00|0,00|",
						"|B500|15000,00|2|300,00|", "|B510|0|0|0|52998224725|Maria Contadora|", "|B510|0|0|1|11144477735|Joao Tecnico|"));
			} else if (linha.startsWith("|B990|")) {
				// 15 counts the B001, the fourteen lines added above and the B990 itself.
				efd.add("|B990|15|");
			} else if (linha.startsWith("|1990|")) {
				// uma sub-apuração (1900 a 1920), para o relatório de outras apurações da árvore do DF
				efd.addAll(List.of("|1900|3|Programa de incentivo|", "|1910|01012026|31012026|",
						"|1920|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|", "|1990|6|"));
			} else {
				efd.add(linha);
			}
		}
		Path arquivo = Files.write(pasta.resolve("efd-df.txt"), EscrituracaoTest.arquivo(efd.toArray(new String[0])), StandardCharsets.ISO_8859_1);
		// o bloco B com dados num contribuinte de SP: a importação o recusa
		List<String> sp = new ArrayList<>();
		// This turns back only the 0000 line. The B020 lines carry 5300108 but never the whole
		// UF|IE|municipality sequence.
		efd.forEach(l -> sp.add(l.replace("|DF|0734567890103|5300108|", "|SP|110042490114|3550308|")));
		Path deSP = Files.write(pasta.resolve("efd-sp.txt"), EscrituracaoTest.arquivo(sp.toArray(new String[0])), StandardCharsets.ISO_8859_1);
		// The SP file is the third argument, so the child imports it and prints its refusal before
		// it imports the DF file.
		saida = RelatoriosTest.executarFilho(pasta, arquivo.toString(), pasta.resolve("relatorio.pdf").toString(), deSP.toString());
	}

	private static String relatorio(String nome) {
		return RelatoriosTest.relatorio(saida, nome);
	}

	/** Os documentos de serviço B020: o prestado (IND_OPER 1) e o tomado (IND_OPER 0, com a observação do 0460), com o participante. */
	@Test
	public void servicosPrestadosETomados() {
		String prestados = relatorio("Serviços Prestados");
		// String.matches must cover the whole line, hence the leading and trailing ".*". Leaving
		// out 702 checks that the taken document is not listed as provided.
		assertTrue(prestados.matches(".*55 00 1 601 10/01/2026 .*2000,00 .*100,00 .*11444777000161 Fornecedor de Pecas SA 3550308 SP.*") && !prestados.contains(" 702 "), prestados);
		String tomados = relatorio("Serviços Tomados");
		assertTrue(tomados.matches(".*55 00 1 702 12/01/2026 .*800,00 .*16,00 .*11.444.777/0001-61 Fornecedor de Pecas SA .*Observação: OBS1 - Serviço de manutenção predial.*")
				&& !tomados.contains(" 601 "), tomados);
	}

	/** Os totais do bloco B: instituição financeira (B350), alíquota e item (B420), retenções por tomador e por prestador (B440),
	 * deduções (B460) e a apuração (B470). */
	@Test
	public void totaisEApuracao() {
		assertTrue(relatorio("Serviços Prestados por Instituição Financeira").matches(".*CTD1 ISS001 71100001 +3 1501 .*500,00 500,00 5,00 25,00.*"), saida);
		assertTrue(relatorio("Serviços Prestados por Alíquota e Item da Lista de Serviços").matches(".*0701 .*5,00 2000,00 2000,00 0,00 100,00.*"), saida);
		assertTrue(relatorio("Retenções do ISS nos Serviços Tomados, por Prestador").matches(".*Fornecedor de Pecas SA 3550308 SP 800,00 800,00 16,00.*"), saida);
		assertTrue(relatorio("Retenções do ISS nos Serviços Prestados, por Tomador").matches(".*Fornecedor de Pecas SA 3550308 SP 300,00 300,00 15,00.*"), saida);
		assertTrue(relatorio("Deduções do ISS").matches(".*PROC123 .*Processo judicial .*OBS1 - Serviço de manutenção predial.*"), saida);
		assertTrue(relatorio("Apuração do ISS a Recolher").matches(".*2800,00 0,00 0,00 0,00 0,00 0,00 2800,00 800,00 .*116,00 16,00 10,00 90,00 16,00 0,00.*"), saida);
	}

	/** O bloco B só tem dados para o DF: o mesmo arquivo com a UF de SP não é importado. */
	@Test
	public void blocoBSoParaODF() {
		// Falls back to the whole output, so that a missing refusal shows everything in the
		// failure message.
		String recusada = saida.lines().filter(l -> l.startsWith("RECUSADA|")).findFirst().orElse(saida);
		assertTrue(recusada.contains("A importação não foi concluída") && recusada.contains("Este bloco só pode ter dados para as UFs permitidas."), recusada);
	}

	/** A sociedade uniprofissional (B500) com os seus profissionais (B510). */
	@Test
	public void sociedadesUniprofissionais() {
		String sociedades = relatorio("Sociedades Uniprofissionais");
		// The fourth B510 field, 0 or 1, shows as Sócio or Não sócio.
		assertTrue(sociedades.matches(".*15000,00 2 300,00 .*52998224725 Sócio .*11144477735 Não sócio .*"), sociedades);
	}
}
