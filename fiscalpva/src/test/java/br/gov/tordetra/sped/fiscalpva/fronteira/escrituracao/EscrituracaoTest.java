package br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Criar, importar (um arquivo e dois de uma vez), editar, apurar, importar blocos, copiar e restaurar, e excluir pelos menus do programa (EscrituracaoProcessoFilho, um processo filho numa pasta
 * de trabalho nova com o seu servidor de banco), sobre um arquivo da EFD ICMS/IPI de janeiro de 2026 (leiaute
 * 020, descritor 20001) com os blocos 0, C, E, H e 9.
 */
public class EscrituracaoTest {

	@TempDir
	static Path pasta;

	static String saida;

	static final String[] EFD = { "|0000|020|0|01012026|31012026|Contribuinte de Teste Ltda|11222333000181||SP|110042490114|3550308|||A|1|",
			"|0001|0|", "|0005|Teste Comercio|01310100|Avenida Paulista|1000|Sala 10|Bela Vista|1133334444||fiscal@teste.com.br|",
			"|0100|Maria Contadora|52998224725|1SP123456|||Rua Augusta|500||Consolacao|1133335555||contato@contabil.com.br|3550308|",
			"|0150|FORN001|Fornecedor de Pecas SA|01058|11444777000161||110042490114|3550308||Rua das Industrias|200||Distrito Industrial|",
			"|0190|UN|Unidade|", "|0200|P001|Parafuso sextavado 10mm|7891234567895||UN|00|73181500||||18,00||", "|0990|8|", "|B001|1|", "|B990|2|",
			"|C001|0|",
			"|C100|0|1|FORN001|55|00|1|101|35260111444777000161550010000001011000001010|05012026|06012026|1200,00|1|0,00|0,00|1200,00|0|0,00|0,00|0,00|1200,00|216,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
			"|C170|1|P001||1000|UN|1200,00|0,00|0|000|1102||1200,00|18,00|216,00|0,00|0,00|0,00|0|||0,00|0,00|0,00|70|0,00|0,0000|||0,00|70|0,00|0,0000|||0,00|||",
			"|C190|000|1102|18,00|1200,00|1200,00|216,00|0,00|0,00|0,00|0,00||",
			"|C100|1|0|FORN001|55|00|1|5001|35260111222333000181550010000050011000050017|15012026|15012026|1800,00|0|0,00|0,00|1800,00|0|0,00|0,00|0,00|1800,00|324,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
			"|C190|000|5102|18,00|1800,00|1800,00|324,00|0,00|0,00|0,00|0,00||", "|C990|7|", "|D001|1|", "|D990|2|", "|E001|0|", "|E100|01012026|31012026|",
			"|E110|324,00|0,00|0,00|0,00|216,00|0,00|0,00|0,00|0,00|108,00|0,00|108,00|0,00|0,00|", "|E116|000|108,00|09022026|046-2|||||012026|",
			"|E990|5|", "|G001|1|", "|G990|2|", "|H001|0|", "|H005|31012026|1440,00|01|", "|H010|P001|UN|1200|1,200000|1440,00|0|||||",
			"|H020|000|1440,00|259,20|", "|H990|5|", "|K001|1|", "|K990|2|", "|1001|0|", "|1010|N|N|N|N|N|N|N|N|N|N|N|N|N|", "|1990|3|" };

	/**
	 * As configurações da pasta de trabalho com o banco do programa numa porta livre (a padrão pode estar com outro programa
	 * desta máquina).
	 */
	public static void configuracoesComPortaLivre(Path trabalho) throws java.io.IOException {
		int porta;
		try (java.net.ServerSocket livre = new java.net.ServerSocket(0)) {
			porta = livre.getLocalPort();
		}
		Files.createDirectories(trabalho.resolve("configuracoes"));
		Files.writeString(trabalho.resolve("configuracoes/spedfiscal.properties"), "portaBanco=" + porta
				+ "\nnumeroMaximoErros=1000\nnumeroMaximoAdvertencias=1000\nsempreVerificarAtualizacoes=false\nutilizarNamedPipe=false\n");
	}

	/** O arquivo com o bloco 9: uma linha 9900 por tipo de registro, com a sua quantidade. */
	public static List<String> arquivo() {
		return arquivo(EFD);
	}

	/** O arquivo das linhas dadas, com o bloco 9. */
	static List<String> arquivo(String... efd) {
		Map<String, Integer> quantidades = new LinkedHashMap<>();
		for (String linha : efd) {
			quantidades.merge(linha.substring(1, 5), 1, Integer::sum);
		}
		List<String> linhas = new ArrayList<>(List.of(efd));
		linhas.add("|9001|0|");
		quantidades.put("9001", 1);
		quantidades.put("9900", quantidades.size() + 3);
		quantidades.put("9990", 1);
		quantidades.put("9999", 1);
		quantidades.forEach((registro, quantidade) -> linhas.add("|9900|" + registro + "|" + quantidade + "|"));
		linhas.add("|9990|" + (quantidades.size() + 3) + "|");
		linhas.add("|9999|" + (linhas.size() + 1) + "|");
		return linhas;
	}

	@BeforeAll
	static void executarPrograma() throws Exception {
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		configuracoesComPortaLivre(trabalho);
		// a tabela de CFOP distribuída vem vazia: uma de entrada e uma de saída
		Files.createDirectories(trabalho.resolve("tabelas/SPEDFISCAL_GLOBAL"));
		Files.writeString(trabalho.resolve("tabelas/SPEDFISCAL_GLOBAL/CFOP.txt"), "# codigo|descricao|dtIni|dtFin\n1102|Compra para comercialização||\n5102|Venda de mercadoria||\n",
				StandardCharsets.ISO_8859_1);
		Path efd = Files.write(pasta.resolve("efd-janeiro.txt"), arquivo(), StandardCharsets.ISO_8859_1);
		Path semAbertura = Files.write(pasta.resolve("sem-abertura.txt"), arquivo().subList(1, arquivo().size()), StandardCharsets.ISO_8859_1);
		Path copias = Files.createDirectories(pasta.resolve("copias"));
		List<String> marco = new ArrayList<>();
		arquivo().forEach(l -> marco.add(l.replace("|01012026|31012026|", "|01032026|31032026|")));
		Path efdMarco = Files.write(pasta.resolve("efd-marco.txt"), marco, StandardCharsets.ISO_8859_1);
		List<String> varios = new ArrayList<>();
		for (String periodo : new String[] { "|01052026|31052026|", "|01062026|30062026|" }) {
			List<String> linhas = new ArrayList<>();
			arquivo().forEach(l -> linhas.add(l.replace("|01012026|31012026|", periodo)));
			varios.add(Files.write(pasta.resolve("efd" + periodo.substring(3, 5) + ".txt"), linhas, StandardCharsets.ISO_8859_1).toString());
		}
		File arquivoSaida = pasta.resolve("saida-filho.txt").toFile();
		Process filho = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=ISO-8859-1", "-cp",
				System.getProperty("java.class.path"), EscrituracaoProcessoFilho.class.getName(), efd.toString(), semAbertura.toString(), copias.toString(), efdMarco.toString(), varios.get(0), varios.get(1))
				.directory(trabalho.toFile()).redirectErrorStream(true).redirectOutput(arquivoSaida).start();
		boolean terminou = filho.waitFor(400, TimeUnit.SECONDS);
		if (!terminou) {
			filho.destroy();
			filho.waitFor(30, TimeUnit.SECONDS);
			filho.destroyForcibly();
		}
		saida = Files.readString(arquivoSaida.toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(terminou, "o programa não terminou:\n" + saida);
		assertEquals(0, filho.exitValue(), saida);
	}

	/** O arquivo entra no seu banco; um arquivo sem o 0000 é recusado com a mensagem do programa. */
	@Test
	public void importaOArquivoERecusaOSemAbertura() {
		assertTrue(saida.contains("IMPORTADA 11222333000181|IMPORTADA|020|true"), saida);
		assertTrue(saida.contains("RECUSADA ") && saida.contains("0000") && saida.contains("|1\n"), saida);
	}

	/** Dois arquivos de uma vez entram, e o relatório do processamento se fecha. */
	@Test
	public void importaDoisArquivosDeUmaVez() {
		assertTrue(saida.contains("IMPORTADAS_DE_UMA_VEZ 3"), saida);
	}

	/** Um período de dois meses é recusado; a escrituração de março do contribuinte é criada e aberta. */
	@Test
	public void criaAEscrituracaoDoContribuinte() {
		assertTrue(saida.contains("PERIODO_RECUSADO Há campo(s) preenchido(s) incorretamente.") && saida.contains("erro.|true"), saida);
		assertTrue(saida.contains("CRIADA Escrituração criada com sucesso."), saida);
		assertTrue(saida.contains("ESCRITURACOES 2"), saida);
	}

	/** Só o bloco C entra na escrituração aberta, com o participante e o item que os documentos citam; um arquivo de outro período é recusado. */
	@Test
	public void importaUmBlocoComOsRegistrosReferenciados() {
		assertTrue(saida.contains("BLOCOS_DIVERGENTE Os campos CNPJ ou CPF, IE, DT_INI, DT_FIN e IND_PERFIL"), saida);
		assertTrue(saida.contains("BLOCOS Blocos importados com sucesso|C100=2 C170=1 0150=1 0200=1"), saida);
	}

	/** O bloco 9 refeito pela importação dos blocos não tem linha 9900 de um tipo de registro ausente (contada com zero). */
	@Test
	public void importacaoDeBlocosSoContaOsRegistrosPresentesNo9900() {
		assertTrue(saida.contains("BLOCO9_SEM_REGISTROS 0\n"), saida);
	}

	/** Botão do C100: o analítico do documento volta, somado dos seus itens. */
	@Test
	public void geraOsAnaliticosDoDocumento() {
		assertTrue(saida.contains("ANALITICOS Registro(s) Analítico(s) gerado com sucesso!|000/1102/1200,00/216,00"), saida);
	}

	/**
	 * Os documentos de entrada abrem numa aba por modelo (o criador de abas da árvore) e o Incluir da aba do NF-e
	 * traz a operação, o emitente e o modelo da aba (a ação nomeada no descritor); os botões da aba são os das classes nomeadas.
	 */
	@Test
	public void abreOsDocumentosPorOperacaoEModelo() {
		assertTrue(saida.contains("ABAS_C100 Nota Fiscal|Nota Fiscal Avulsa|Nota Fiscal de Produtor|NF-e\n"), saida);
		assertTrue(saida.contains("INCLUIR_C100 0/1/55"), saida);
		assertTrue(saida.contains("BOTOES_C100 JButtonIncluirRegistro/JButtonGerarRegistroAnaliticoDeUmDocumento"), saida);
	}

	/**
	 * O item aberto na aba C170 do documento de entrada leva a operação da aba, a barra da aba não tem o "Incluir
	 * Novo Item" do formulário, e o "Salvar" do item alterado refaz o C190 do documento com os valores novos; o item
	 * novo do "Incluir" da aba já lista só os CFOP de entrada.
	 */
	@Test
	public void salvarOItemRefazOAnaliticoDoDocumento() {
		assertTrue(saida.contains("ITEM_C170 Entrada/Incluir/Excluir|Registro(s) Analítico(s) gerado com sucesso!|1102/1000,00/180,00"), saida);
		assertTrue(saida.contains("CFOP_C170_NOVO 1102\n"), saida);
	}

	/** O E110 refeito dos analíticos do período e do ajuste E111: 324 - 216 - 50 a recolher. */
	@Test
	public void geraOsRegistrosDeApuracao() {
		assertTrue(saida.contains("APURACAO Registros de Apuração gerado com sucesso!|324,00/216,00/50,00/58,00/58,00"), saida);
	}

	/** O 0005 alterado no editor volta gravado ao reabrir. */
	@Test
	public void registroEditadoFicaGravado() {
		assertTrue(saida.contains("EDITADO Loja Paulista|01310100"), saida);
	}

	/** As duas excluídas saem do master e os seus bancos são apagados. */
	@Test
	public void excluiAsEscrituracoes() {
		assertTrue(saida.contains("EXCLUIDA 01/01/2026|") && saida.contains("EXCLUIDA 01/03/2026|"), saida);
		assertTrue(saida.lines().filter(l -> l.startsWith("EXCLUIDA")).allMatch(l -> l.endsWith("|false")), saida);
		assertTrue(saida.contains("ESCRITURACOES 0"), saida);
	}

	/**
	 * A cópia de uma escrituração, a de duas de uma vez e a do cadastro voltam, com os mesmos registros; Cancelar sai da lista;
	 * uma cópia truncada não apaga o que havia.
	 */
	@Test
	public void restauraAsCopiasDeSeguranca() {
		assertTrue(saida.contains("COPIA Cópia de Segurança gerada com sucesso.|true"), saida);
		assertTrue(saida.contains("RESTAURADA Cópia de Segurança restaurada com sucesso.|1"), saida);
		assertTrue(saida.contains("RESTAURADOS C100 2"), saida);
		assertTrue(saida.contains("COPIAS_DUAS 2") && saida.contains("APOS_EXCLUIR_DUAS 1") && saida.contains("processadas: 2")
				&& saida.contains("RESTAURADAS_DUAS 3|01/05/2026 C100=2|01/06/2026 C100=2"), saida);
		assertTrue(saida.contains("CANCELADA_CONTRIBUINTES true"), saida);
		assertTrue(saida.contains("CONTRIBUINTES_RESTAURADOS ") && saida.contains("|1|Contribuinte de Teste Ltda"), saida);
		// Uma cópia truncada, confirmada a troca, falha e deixa a escrituração e o contribuinte que havia.
		assertTrue(saida.lines().anyMatch(l -> l.startsWith("TRUNCADA Erro") && l.endsWith("|1")), saida);
		assertTrue(saida.lines().anyMatch(l -> l.startsWith("CONTRIBUINTES_TRUNCADA Erro ao importar contribuinte") && l.endsWith("|1")), saida);
	}
}
