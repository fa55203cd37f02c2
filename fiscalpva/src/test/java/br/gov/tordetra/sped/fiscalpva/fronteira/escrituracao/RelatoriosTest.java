package br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A árvore de relatórios da escrituração aberta (leiaute 020), pelo programa (RelatoriosProcessoFilho), sobre o
 * arquivo de EscrituracaoTest com uma observação e um ajuste (0460, C195, C197) na nota de entrada, uma consolidação do Convênio ICMS 115/2003 (D695, D696), as apurações do ICMS ST (E200/E210), do DIFAL e FCP (E300 a E316) e do IPI (E500 a E530), uma exportação (1100, 1105, 1110), um crédito fiscal com a sua utilização (1200, 1210), os saldos de ressarcimento e complementação por motivo (1250, 1255), a movimentação de combustíveis e uma bomba (1300 a 1370), um valor agregado (1400), uma nota de energia elétrica (1500, 1510), uma administradora de cartões (1600) e uma instituição de pagamento (1601), uma sub-apuração (1900 a 1921), o bloco K (BLOCO_K, com os itens e o consumo padronizado 0210 no bloco 0): cada relatório do visualizador
 * com os valores do arquivo, e o último salvo em PDF.
 */
public class RelatoriosTest {

	@TempDir
	static Path pasta;

	static String saida;

	/** Bloco K do período (leiaute completo): estoque (K200), desmontagem (K210/K215), movimentação interna (K220), produção
	 * própria e em terceiros (K230/K235, K250/K255), reprocessamento (K260/K265), correções (K270/K275, K280) e produção conjunta (K290 a K292). */
	static final List<String> BLOCO_K = List.of("|K001|0|", "|K010|1|", "|K100|01012026|31012026|", "|K200|31012026|PA01|150,000|0||",
			"|K200|31012026|MP01|80,000|1|FORN001|", "|K210|05012026|06012026|OS1|PA01|5,000000|", "|K215|MP01|8,000000|",
			"|K220|10012026|MP01|EMB1|3,000000|3,000000|", "|K230|02012026|20012026|OP1|PA01|100,000000|", "|K235|02012026|MP01|200,000000||",
			"|K235|03012026|EMB1|100,000000||", "|K250|25012026|PA01|40,000000|", "|K255|25012026|MP01|82,000000||",
			"|K260|OS9|PA01|12012026|4,000000|18012026|3,000000|", "|K265|MP01|1,000000|0,500000|", "|K270|01122025|31122025||PA01|2,000000|0,000000|1|",
			"|K275|MP01|4,000000|0,000000||", "|K280|31122025|MP01|0,000|5,000|0||", "|K290|21012026|22012026|OP2|",
			"|K291|PA01|10,000000|", "|K292|MP01|20,000000|");

	@BeforeAll
	static void executarPrograma() throws Exception {
		List<String> efd = new ArrayList<>();
		for (String linha : EscrituracaoTest.EFD) {
			if (linha.startsWith("|0990|")) {
				efd.addAll(List.of("|0300|BEM001|1|Torno mecanico CNC||1201|48|", "|0305|CC01|Usinagem de pecas|10|",
						"|0460|OBS1|Crédito de ICMS de mercadoria para revenda|", "|0990|16|"));
			} else if (linha.startsWith("|C990|")) {
				// The count in C990 includes the C195 and C197 added after the C190.
				efd.add("|C990|9|");
			} else if (linha.startsWith("|E116|")) {
				// E111 goes before the original E116, which is kept.
				efd.addAll(List.of("|E111|SP000207|Ajuste de débito|10,00|", linha));
			} else if (linha.startsWith("|1990|")) {
				efd.addAll(List.of("|1100|0|12345678901234|20012026|0|123456789012|21012026|CE123|22012026|25012026|01|249|",
						"|1105|55|1|5001|35260111222333000181550010000050011000050017|15012026|P001|", "|1110|FORN001|55|1|101|05012026||MEMO1|1000,000|UN|",
						"|1200|SP040001|100,00|50,00|0,00|30,00|120,00|", "|1210|SP01|1234|30,00||",
						"|1250|10,00|20,00|2,00|5,00|0,50|", "|1255|SP100|10,00|20,00|2,00|0,00|0,00|", "|1255|SP200|0,00|0,00|0,00|5,00|0,50|",
						"|1300|P001|15012026|1000,000|500,000|1500,000|400,000|1100,000|0,000|2,000|1102,000|", "|1310|01|1000,000|500,000|1500,000|400,000|1100,000|0,000|2,000|1102,000|",
						"|1320|1||||||1400,000|1000,000|0,000|400,000|", "|1350|SER123|Bombas Brasil SA|MB-2000|1|", "|1360|LACRE001|10012026|", "|1370|1|P001|01|",
						"|1400|SP000001|3550308|1000,00|", "|1500|1|0|FORN001|06|00|1|1|01|1234|10012026|10012026|500,00|0,00|500,00|0,00|0,00|0,00|500,00|90,00|0,00|0,00||3,25|15,00|1|A1|",
						"|1510|1|P001|0101|100,000|UN|500,00|0,00|000|6251|500,00|18,00|90,00|0,00|0,00|0,00|0|FORN001|3,25|15,00||",
						"|1600|FORN001|1500,00|300,00|", "|1601|FORN001||700,00|0,00|0,00|",
						"|1900|3|Programa de incentivo industrial|", "|1910|01012026|31012026|", "|1920|100,00|10,00|0,00|20,00|0,00|0,00|0,00|90,00|0,00|90,00|0,00|0,00|",
						"|1921|SP000001|Débito do incentivo|10,00|", "|1990|26|"));
			} else if (linha.startsWith("|D001|")) {
				// D990 is 4: D001, D695, D696 and D990 itself.
				efd.addAll(List.of("|D001|0|", "|D695|22|1|000000001|000000100|01012026|31012026|MESTRE_TESTE.001|0123456789ABCDEF0123456789ABCDEF|",
						"|D696|000|5303|18,00|1000,00|1000,00|180,00|0,00|0,00|0,00||"));
			} else if (linha.startsWith("|D990|")) {
				efd.add("|D990|4|");
			} else if (linha.startsWith("|G001|")) {
				efd.addAll(List.of("|G001|0|", "|G110|01012026|31012026|1000,00|50,00|7500,00|10000,00|0,75000000|37,50|0,00|",
						"|G125|BEM001|10012026|IM|2400,00|0,00|0,00|0,00|1|50,00|", "|G126|01012026|31012026|1|10,00|7500,00|10000,00|0,75000000|7,50|",
						"|G130|1|FORN001|55|1|7001|35260111444777000161550010000070011000070015|10012026||", "|G140|1|P001|1,00000|UN|2400,00|0,00|0,00|0,00|"));
			} else if (linha.startsWith("|K001|")) {
				// The original K001 is replaced by all of BLOCO_K, which starts with its own K001.
				efd.addAll(BLOCO_K);
			} else if (linha.startsWith("|K990|")) {
				efd.add("|K990|" + (BLOCO_K.size() + 1) + "|");
			} else if (linha.startsWith("|0190|")) {
				efd.addAll(List.of(linha, "|0190|KG|Quilograma|"));
			} else if (linha.startsWith("|0200|")) {
				// The 0210 must come right after the PA01 0200, since it is read as part of that
				// item. The consumption-standard test expects PA01 with MP01 2,000 and 1,500.
				efd.addAll(List.of(linha, "|0200|MP01|Chapa de aco carbono|||KG|01|72085100||||18,00||", "|0200|PA01|Suporte metalico soldado|||UN|04|73089090||||18,00||",
						"|0210|MP01|2,000000|1,5000|", "|0200|EMB1|Caixa de papelao|||UN|02|48191000||||18,00||"));
			} else if (linha.startsWith("|G990|")) {
				// G990 is 7: G001, G110, G125, G126, G130, G140 and G990 itself.
				efd.add("|G990|7|");
			} else if (linha.startsWith("|E990|")) {
				// The E200 to E530 lines go before E990, whose count is restated as 16.
				efd.addAll(List.of("|E200|SP|01012026|31012026|", "|E210|1|0,00|0,00|0,00|0,00|0,00|35,00|0,00|0,00|0,00|0,00|35,00|0,00|0,00|",
						"|E300|MG|01012026|31012026|", "|E310|1|0,00|50,00|5,00|0,00|0,00|55,00|0,00|55,00|0,00|0,00|0,00|10,00|0,00|0,00|0,00|10,00|0,00|10,00|0,00|0,00|",
						"|E311|MG200001|Outros débitos DIFAL|5,00|", "|E316|000|65,00|09022026|123|||||012026|", "|E500|0|01012026|31012026|", "|E510|1102|50|1200,00|1200,00|60,00|", "|E520|0,00|90,00|60,00|0,00|0,00|30,00|0,00|",
						"|E530|0|30,00|001|0||Ajuste de débito de IPI|", "|E990|16|"));
			} else {
				efd.add(linha);
			}
			// This runs after the if chain, so the C190 has already been added and C195/C197
			// follow it directly.
			if (linha.startsWith("|C190|000|1102|")) {
				efd.addAll(List.of("|C195|OBS1|nota de compra|", "|C197|SP10090718|Ajuste de crédito|P001|1200,00|18,00|12,00|0,00|"));
			}
		}
		Path arquivo = Files.write(pasta.resolve("efd-relatorios.txt"), EscrituracaoTest.arquivo(efd.toArray(new String[0])), StandardCharsets.ISO_8859_1);
		saida = executarFilho(pasta, arquivo.toString(), pasta.resolve("relatorio.pdf").toString());
	}

	/**
	 * O programa (RelatoriosProcessoFilho, com esses argumentos) numa pasta de trabalho de pasta, com uma porta livre para o
	 * banco: a sua saída, depois de ele terminar com 0.
	 */
	static String executarFilho(Path pasta, String... argumentos) throws Exception {
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		EscrituracaoTest.configuracoesComPortaLivre(trabalho);
		File arquivoSaida = pasta.resolve("saida-filho.txt").toFile();
		// file.encoding matches the ISO-8859-1 used to read the output back. Otherwise accented
		// report names such as "Serviços" would not compare.
		List<String> comando = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=ISO-8859-1", "-cp",
				System.getProperty("java.class.path"), RelatoriosProcessoFilho.class.getName()));
		comando.addAll(List.of(argumentos));
		// stderr is merged into the file, so stack traces show in the assertion messages.
		Process filho = new ProcessBuilder(comando).directory(trabalho.toFile()).redirectErrorStream(true).redirectOutput(arquivoSaida).start();
		boolean terminou = filho.waitFor(300, TimeUnit.SECONDS);
		if (!terminou) {
			filho.destroyForcibly();
			// After a forced kill, the extra wait lets the output file be completed before it is
			// read.
			filho.waitFor(30, TimeUnit.SECONDS);
		}
		// The output is read before the asserts, so every failure message carries it.
		String saida = Files.readString(arquivoSaida.toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(terminou, "o programa não terminou:\n" + saida);
		assertEquals(0, filho.exitValue(), saida);
		return saida;
	}

	private static String relatorio(String nome) {
		return relatorio(saida, nome);
	}

	/** A linha do relatório desse nome na saída do programa; sem ela, a saída toda, para a mensagem da falha. */
	static String relatorio(String saida, String nome) {
		// The "|" right after the name keeps "Registro de Entradas" from matching "Registro de
		// Entradas (detalhes)".
		return saida.lines().filter(l -> l.startsWith("RELATORIO " + nome + "|")).findFirst().orElse("sem o relatório " + nome + ":\n" + saida);
	}

	/** Apurações do ICMS: os valores do E110 (com os subrelatórios, os ajustes E111 a débito) e do E210 do período, com a IE e a UF da substituição. */
	@Test
	public void apuracoesDoIcms() {
		String op = relatorio("Apuração do ICMS - Operações Próprias");
		// "[.,]", and "[.,]?" for thousands, accept either separator style, e.g. "1.200,00" or
		// "1200.00".
		assertTrue(op.contains("VALOR TOTAL DO ICMS A RECOLHER") && op.matches(".*324[.,]00.*108[.,]00.*"), op);
		String ajustes = relatorio("Apuração do ICMS - Operações Próprias (detalhes)");
		assertTrue(ajustes.matches(".*DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A DÉBITO +SP000207 .*10[.,]00 VALOR TOTAL DE AJUSTES A DÉBITO 10[.,]00.*"), ajustes);
		String st = relatorio("Apuração do ICMS - Substituição Tributária");
		assertTrue(st.contains("UF: SP") && st.contains("COM OPERA") && st.matches(".*VALOR DO ICMS RETIDO POR ST 35[.,]00.*"), st);
	}

	/** DIFAL e FCP: os valores do E310 do período e da UF do E300 e, com os subrelatórios, o ajuste E311 a débito do DIFAL. */
	@Test
	public void apuracaoDoDifalEFcp() {
		String difal = relatorio("Apuração do ICMS - Diferencial de Alíquota e FCP");
		assertTrue(difal.contains("UF DIFAL: MG") && difal.matches(".*Valor total dos débitos por saídas e prestações - ICMS origem/destino 50[.,]00 .*Valor recolhido ou a recolher - FCP 10[.,]00 .*"), difal);
		String ajustes = relatorio("Apuração do ICMS - Diferencial de Alíquota e FCP (detalhes)");
		assertTrue(ajustes.matches(".*DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A DÉBITO DIFAL MG200001 .*Outros débitos DIFAL 5[.,]00 VALOR TOTAL DOS AJUSTES A DÉBITO DIFAL 5[.,]00.*"), ajustes);
	}

	/** Outras apurações (incentivos fiscais): o 1920 do período 1910 com os rótulos e o indicador (3 - APURAÇÃO 1) do leiaute do
	 * ato 004 e, com os subrelatórios, o ajuste 1921 a débito. */
	@Test
	public void outrasApuracoesIncentivosFiscais() {
		String apuracao = relatorio("Apuração do ICMS - Outras Apurações (Incentivos Fiscais)");
		assertTrue(apuracao.matches(".*Valor total dos débitos por \"Saídas e prestações com débito do imposto\" 100[.,]00 .*Valor total de \"ICMS a recolher\" 90[.,]00 .*"), apuracao);
		String ajustes = relatorio("Apuração do ICMS - Outras Apurações (Incentivos Fiscais) (detalhes)");
		assertTrue(ajustes.matches(".*DEMONSTRATIVO DO VALOR TOTAL DOS AJUSTES A DÉBITO - OUTRAS APURAÇÕES +SP000001 .*Débito do incentivo 10[.,]00 VALOR TOTAL DE AJUSTES A DÉBITO 10[.,]00.*"), ajustes);
	}

	/** Registro de entradas: os documentos com os analíticos, observações e ajustes; os totais dos analíticos do período por CST e CFOP e o total dos ajustes (C197) por código (descrito pela tabela de códigos de ajuste, que o substituto das tabelas não traz: o próprio código). */
	@Test
	public void registroDeEntradas() {
		String entradas = relatorio("Registro de Entradas");
		// 216,00 is 18% of 1200,00.
		assertTrue(entradas.matches(".*000 1102 18[.,]00 1[.,]?200[.,]00 1[.,]?200[.,]00 216[.,]00 .*") && entradas.matches(".*Resumo dos ajustes .*SP10090718 .*12[.,]00.*"), entradas);
		String detalhes = relatorio("Registro de Entradas (detalhes)");
		assertTrue(detalhes.matches(".*Data: 06/01/2026 Emissão: 05/01/2026 Número: 101 .*Fornecedor de Pecas SA .*11.444.777/0001-61.*") && detalhes.contains("OBS1 - Crédito de ICMS de mercadoria para revenda nota de compra")
				&& detalhes.matches(".*SP10090718 P001 1[.,]?200[.,]00 18[.,]00 12[.,]00.*"), detalhes);
	}

	/** Convênio ICMS 115/2003: os analíticos D696 das consolidações D695 do período somados por CST, CFOP e alíquota. */
	@Test
	public void resumoDoConvenio115() {
		String convenio = relatorio("Resumo - Convênio ICMS 115/2003");
		// 180,00 is 18% of 1000,00.
		assertTrue(convenio.matches(".*000 5303 18[.,]00 1[.,]?000[.,]00 1[.,]?000[.,]00 180[.,]00 0[.,]00 0[.,]00 0[.,]00 .*"), convenio);
	}

	/** Registro de saídas: os totais dos analíticos das saídas por situação, CST e CFOP. */
	@Test
	public void registroDeSaidas() {
		String saidas = relatorio("Registro de Saídas");
		// 324,00 is 18% of 1800,00.
		assertTrue(saidas.matches(".*00 000 5102 18[.,]00 1[.,]?800[.,]00 1[.,]?800[.,]00 324[.,]00 .*"), saidas);
	}

	/** IPI: os valores do E520 com os ajustes E530 a débito, e a consolidação dos E510 por CFOP e CST. */
	@Test
	public void apuracaoEConsolidacaoDoIpi() {
		String ipi = relatorio("Apuração do IPI");
		assertTrue(ipi.matches(".*VALOR TOTAL DOS DÉBITOS DE IPI DO período 90[.,]00 .*") && ipi.matches(".*001 Ajuste de débito de IPI 30[.,]00 .*"), ipi);
		String consolidacao = relatorio("Consolidação dos Valores do IPI");
		assertTrue(consolidacao.matches(".*1102 50 1[.,]?200[.,]00 1[.,]?200[.,]00 60[.,]00 .*"), consolidacao);
	}

	/** Operações com cartão e com instrumentos de pagamentos eletrônicos: o 1600 com o total informado, o 1601 e o seu demonstrativo. */
	@Test
	public void operacoesComCartao() {
		String cartao = relatorio("Total das Operações com Cartão de Crédito e/ou Débito");
		// 1800,00 is 1500,00 + 300,00 of the 1600.
		assertTrue(cartao.matches(".*FORN001 Fornecedor de Pecas SA 11.444.777/0001-61 1[.,]?500[.,]00 300[.,]00 .*1[.,]?800[.,]00.*"), cartao);
		String instrumentos = relatorio("Operações com Instrumentos de Pagamentos Eletrônicos");
		assertTrue(instrumentos.matches(".*FORN001 Fornecedor de Pecas SA .*700[.,]00 0[.,]00 0[.,]00 .*FORN001 - Fornecedor de Pecas SA 700[.,]00 0[.,]00 700[.,]00.*"), instrumentos);
	}

	/** Combustíveis: o 1300 do dia com o item, o tanque 1310 e o bico 1320 com as suas vendas; as bombas: o 1350 com o lacre 1360 e o bico 1370. */
	@Test
	public void combustiveisEBombas() {
		String combustiveis = relatorio("Movimentação de Combustíveis");
		assertTrue(combustiveis.matches(".*Data: 15/01/2026 +Combustível: P001 Parafuso sextavado 10mm .*1[.,]?000[.,]000 500[.,]000 1[.,]?500[.,]000 400[.,]000 1[.,]?100[.,]000 0[.,]000 2[.,]000 1[.,]?102[.,]000 Tanque 01 .*Vendas 1 +1[.,]?000[.,]000 1[.,]?400[.,]000 0[.,]000 400[.,]000.*"), combustiveis);
		String bombas = relatorio("Bombas");
		assertTrue(bombas.matches(".*Bomba: série SER123 +Fabricante: Bombas Brasil SA +Modelo: MB-2000 +Medição: 1 - digital .*LACRE001 10/01/2026 .*1 P001 Parafuso sextavado 10mm 1 .*"), bombas);
	}

	/** Energia elétrica: a nota 1500 com o participante e o seu município, o item 1510 e o resumo dos itens por CST, CFOP e alíquota. */
	@Test
	public void notaFiscalDeEnergiaEletrica() {
		String energia = relatorio("Nota Fiscal/Conta de Energia Elétrica - Operações Interestaduais");
		assertTrue(energia.matches(".*Documento: 06 1 1234 +Emissão: 10/01/2026 .*Saída - emissão própria .*Participante: FORN001 Fornecedor de Pecas SA +CNPJ/CPF: 11.444.777/0001-61 .*Município: São Paulo.* UF: SP .*"), energia);
		assertTrue(energia.matches(".*1 P001 0101 100[.,]000 UN 000 6251 500[.,]00 500[.,]00 18[.,]00 90[.,]00 0[.,]00 .*000 6251 18[.,]00 500[.,]00 0[.,]00 500[.,]00 90[.,]00 0[.,]00 0[.,]00.*"), energia);
	}

	/** Ressarcimento, restituição e complementação do ICMS ST: os saldos 1255 somados por motivo (crédito próprio, ICMS ST e FCP ST a
	 * restituir; ICMS ST e FCP ST a complementar). */
	@Test
	public void ressarcimentoRestituicaoEComplementacao() {
		String ressarcimento = relatorio("Ressarcimento, Restituição e Complementação do ICMS ST");
		// SP100: 10,00 + 20,00 + 2,00 = 32,00 to refund. SP200: 5,00 + 0,50 = 5,50 to complement.
		assertTrue(ressarcimento.matches(".*SP100 - .*R\\$ 32,00 R\\$ 0,00 SP200 - .*R\\$ 0,00 R\\$ 5,50 .*"), ressarcimento);
	}

	/** Valores agregados: o 1400 com o nome do município e o total. */
	@Test
	public void valoresAgregados() {
		String agregados = relatorio("Informação sobre Valores Agregados");
		assertTrue(agregados.matches(".*3550308 São Paulo.* SP000001 .*1[.,]?000[.,]00 .*Valor total: 1[.,]?000[.,]00.*"), agregados);
	}

	/** Controle de créditos fiscais: o 1200 com os saldos e a utilização 1210 com o seu total. */
	@Test
	public void controleDeCreditosFiscais() {
		String creditos = relatorio("Controle de Créditos Fiscais do ICMS");
		assertTrue(creditos.matches(".*SP040001 .*100[.,]00 50[.,]00 0[.,]00 30[.,]00 120[.,]00 .*SP01 .*1234 30[.,]00 .*Total utilizado: 30[.,]00.*"), creditos);
	}

	/** Exportação: a declaração (1100) com o documento de exportação (1105) e a nota de remessa (1110) do fornecedor. */
	@Test
	public void informacoesSobreExportacao() {
		String exportacao = relatorio("Informações sobre Exportação");
		assertTrue(exportacao.matches(".*Declaração: 12345678901234 Data: 20/01/2026 .*Averbação: 25/01/2026 .*5001 35260111222333000181550010000050011000050017 15/01/2026 P001 Parafuso sextavado 10mm .*Fornecedor de Pecas SA 11.444.777/0001-61 .*101 05/01/2026 MEMO1 .*"), exportacao);
	}

	/** CIAP: os valores do G110 do período, o bem movimentado (G125, com o cadastro 0300/0305) e a parcela apropriada pelo índice
	 * do G110, os outros créditos (G126), o documento do bem (G130, com o participante) e o seu item (G140). */
	@Test
	public void ciap() {
		String ciap = relatorio("CIAP");
		// 37,50 is 50,00 × the G110 index 0,75.
		assertTrue(ciap.matches(".*PERÍODO DE APURAÇÃO: 01/01/2026 a 31/01/2026 .*Saldo inicial de ICMS do CIAP 1[.,]?000[.,]00 .*37[.,]50.*"), ciap);
		assertTrue(ciap.matches(".*Bem: BEM001 Torno mecanico CNC .*IM - Imobilização de bem individual .*Função: Usinagem de pecas .*ICMS OP: 2[.,]?400[.,]00 .*Apropriada: 37[.,]50 .*"), ciap);
		// 7,50 is the G126 10,00 × 0,75.
		assertTrue(ciap.matches(".*01/01/2026 a 31/01/2026 +1 +10[.,]00 +7[.,]?500[.,]00 .*7[.,]50 .*Documento: 55 1 7001 10/01/2026 .*FORN001 Fornecedor de Pecas SA .*Item 1: P001 Parafuso sextavado 10mm.*"), ciap);
	}

	/** Bloco K, controle da produção e do estoque do K100: por item a produção própria (K230 e a conjunta K291) e em terceiros (K250),
	 * o consumo (K235 e K292, K255), a movimentação interna (K220) e o estoque escriturado (K200) por propriedade; os insumos de cada item
	 * produzido; os destinos da movimentação interna; o consumo específico padronizado (0210). */
	@Test
	public void producaoEEstoque() {
		String estoque = relatorio("Controle da Produção e do Estoque");
		// EMB1: 3 in from K220, 100 consumed by K235. MP01: 220 = K235 200 + K292 20, 82 from
		// K255, 3 out by K220, 80 in K200. PA01: 110 = K230 100 + K291 10, 40 from K250, 150 in
		// K200.
		assertTrue(estoque.matches(".*Leiaute do bloco K: completo .*EMB1 - Caixa de papelao 02 UN 0[.,]000 0[.,]000 3[.,]000 100[.,]000 0[.,]000 0[.,]000 0[.,]000 0[.,]000 0[.,]000 .*3[.,]000 MP01 KG .*")
				&& estoque.matches(".*MP01 - Chapa de aco carbono 01 KG 0[.,]000 0[.,]000 0[.,]000 220[.,]000 82[.,]000 3[.,]000 0[.,]000 80[.,]000 0[.,]000 .*")
				&& estoque.matches(".*PA01 - Suporte metalico soldado 04 UN 110[.,]000 40[.,]000 0[.,]000 0[.,]000 0[.,]000 0[.,]000 150[.,]000 0[.,]000 0[.,]000 .*"), estoque);
		String consumo = relatorio("Produção e Respectivo Consumo");
		// "Mat.ria" lets the dot match the accented letter whatever way it comes out.
		assertTrue(consumo.matches(".*PA01 - Suporte metalico soldado 04 UN 110[.,]000 40[.,]000 .*EMB1 - Caixa de papelao 02 - Embalagem UN 100[.,]000 0[.,]000 MP01 - Chapa de aco carbono 01 - Mat.ria-Prima KG 220[.,]000 82[.,]000.*"), consumo);
		String movimentacao = relatorio("Movimentação Interna");
		assertTrue(movimentacao.matches(".*MP01 - Chapa de aco carbono 01 KG .*EMB1 - Caixa de papelao 02 - Embalagem 3[.,]000 KG 3[.,]000 UN.*"), movimentacao);
		String padrao = relatorio("Consumo Específico Padronizado");
		// This report has no period, so "Período" must not appear.
		assertTrue(padrao.matches(".*PA01 - Suporte metalico soldado 04 UN .*MP01 - Chapa de aco carbono 01 - Mat.ria-Prima KG 2[.,]000 1[.,]500.*") && !padrao.contains("Período"), padrao);
	}

	/** Bloco K: desmontagem (K210 com os destinos K215), reprocessamento (K260/K265), correção de apontamento (K270 com a origem e o
	 * período corrigido, K275) e do estoque escriturado (K280). */
	@Test
	public void desmontagemReprocessamentoECorrecoes() {
		String desmontagem = relatorio("Desmontagem de Mercadorias");
		assertTrue(desmontagem.matches(".*PA01 - Suporte metalico soldado 04 UN 5[.,]000 .*MP01 - Chapa de aco carbono 01 KG 8[.,]000.*"), desmontagem);
		String reprocessamento = relatorio("Reprocessamento/Reparo");
		assertTrue(reprocessamento.matches(".*PA01 - Suporte metalico soldado 04 UN 4[.,]000 3[.,]000 .*MP01 - Chapa de aco carbono 01 KG 1[.,]000 0[.,]500.*"), reprocessamento);
		String correcao = relatorio("Correção de Apontamento");
		assertTrue(correcao.matches(".*PA01 - Suporte metalico soldado 04 UN 2[.,]000 0[.,]000 Origem: 1 - .*K230/K235 .*01/12/2025 a 31/12/2025 .*MP01 - Chapa de aco carbono 01 KG 4[.,]000 0[.,]000.*"), correcao);
		String estoque = relatorio("Correção de Apontamento - Estoque Escriturado");
		assertTrue(estoque.matches(".*MP01 - Chapa de aco carbono 01 KG .*31/12/2025 0 - Próprio em seu poder +0[.,]000 5[.,]000.*"), estoque);
	}

	/** Inventário: o H005 da data e os itens H010 com a descrição do 0200 e o total do período. */
	@Test
	public void inventario() {
		String inventario = relatorio("Totais do Inventário");
		assertTrue(inventario.contains("31/01/2026") && inventario.contains("Parafuso sextavado 10mm") && inventario.matches(".*1[.,]?440[.,]00.*"), inventario);
	}

	/** O relatório mostrado é salvo em PDF pelo botão do visualizador. */
	@Test
	public void salvaEmPdf() throws Exception {
		assertTrue(saida.contains("PDF "), saida);
		// A PDF file starts with the four bytes "%PDF".
		assertEquals("%PDF", new String(Files.readAllBytes(pasta.resolve("relatorio.pdf")), 0, 4, StandardCharsets.ISO_8859_1));
	}
}
