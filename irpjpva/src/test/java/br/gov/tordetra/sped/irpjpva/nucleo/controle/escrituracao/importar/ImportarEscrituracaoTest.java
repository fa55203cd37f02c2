package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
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

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.sped.irpjpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.irpjpva.validador.observador.ObsValidacoesEstruturaRegistroEcf;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.PersistenciaBD;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.GerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.ControleRegistroInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import substitutos.servidortabelas.ServidorTabelas;

/**
 * Importar um arquivo da ECF. O programa parte pelo PgdApp num processo filho
 * (ImportarEscrituracaoFilho), numa pasta de trabalho nova com o seu servidor de banco, e importa pelo
 * controle que a ação Importar chama: o arquivo de 2025 (estrutura 12002) vai para um banco próprio,
 * criado do modelo, e aparece no master (em edição, sem inconsistências); o de 2025 com um erro não é
 * importado e as suas inconsistências vão ao relatório de pendências; o de 2010, que nenhum leiaute
 * cobre, é recusado com a mensagem do programa. Só o válido entra no master.
 * Depois, a validação da escrituração importada, pelo controle que a ActionValidarEscrituracao chama:
 * primeiro com um erro que só uma regra do programa vê na validação, depois corrigida (validada); e numa feita por
 * "Novo" (pelo formulário e os seus botões), também sem o 0030.
 * Depois, a abertura no editor, os lançamentos da parte A e as contas referenciais (numa ECF com os blocos J, K e L), as configurações gravadas sem a pasta configuracoes/ e a tabela
 * atualizada relida no banco de tabelas.
 */
class ImportarEscrituracaoTest {

	@TempDir
	Path pastaTrabalho;

	@Test
	void importaOArquivoParaOSeuBancoEORegistraNoMaster() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");

		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/irpj.properties")) {
			configuracoes.load(entrada);
		}
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pastaTrabalho.resolve("configuracoes"));
		try (OutputStream saida = Files.newOutputStream(pastaTrabalho.resolve("configuracoes/irpj.properties"))) {
			configuracoes.store(saida, null);
		}
		Files.createDirectories(pastaTrabalho.resolve("home"));
		gravarTabelasBalanco(pastaTrabalho.resolve("tabelas"));
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(Files.createDirectories(pastaTrabalho.resolve("servidor-tabelas")), 0);
		String texto;
		boolean terminou;
		Process filho;
		try {
			List<String> comando = new ArrayList<>();
			comando.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
			comando.add("-Dfile.encoding=ISO-8859-1");
			comando.add("-Duser.home=" + pastaTrabalho.resolve("home"));
			comando.add("-Dsped.url.atualizacao.tabelas=" + servidorTabelas.getUrl());
			comando.add("-cp");
			comando.add(System.getProperty("java.class.path"));
			comando.add(ImportarEscrituracaoFilho.class.getName());
			File log = pastaTrabalho.resolve("saida-filho.txt").toFile();
			filho = new ProcessBuilder(comando).directory(pastaTrabalho.toFile()).redirectErrorStream(true).redirectOutput(log).start();
			terminou = filho.waitFor(240, TimeUnit.SECONDS);
			if (!terminou) {
				filho.descendants().forEach(ProcessHandle::destroyForcibly);
				filho.destroyForcibly();
			}
			texto = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);
		} finally {
			servidorTabelas.parar();
		}
		System.out.println(texto);
		assertTrue(terminou, "o programa não terminou:\n" + texto);
		assertEquals(0, filho.exitValue(), texto);

		// O arquivo de 2010: nenhum leiaute o cobre; o programa avisa e não importa.
		assertTrue(texto.contains("RECUSADO null"), texto);
		assertTrue(texto.contains("não existe leiaute definido para o período informado"), texto);

		// O de 2025 com o e-mail do 0030 inválido (REGRA_VALIDA_EMAIL, do descritor): não importado; o
		// relatório de pendências recebe a escrituração, cujo banco guarda a inconsistência.
		assertTrue(texto.contains("COM_ERRO null"), texto);
		assertTrue(texto.lines().anyMatch(l -> l.startsWith("RELATORIO false true bd")), texto);
		assertTrue(texto.lines().anyMatch(l -> l.startsWith("INCONSISTENCIA ") && l.contains("MSG_VALIDA_EMAIL") && l.contains("0030")), texto);

		// O de 2025: importado num banco próprio, registrado no master, em edição.
		String importada = texto.lines().filter(l -> l.startsWith("IMPORTADA ")).findFirst().orElse("");
		assertTrue(importada.matches("IMPORTADA 11222333000181 bd\\d{14}"), texto);
		String nomeBanco = importada.substring(importada.lastIndexOf(' ') + 1);
		assertTrue(Files.isDirectory(pastaTrabalho.resolve("mysql/data").resolve(nomeBanco)), "sem o banco da escrituração");
		assertEquals(1, texto.lines().filter(l -> l.startsWith("MASTER ")).count(), texto);
		assertTrue(texto.contains("MASTER 11222333000181 " + nomeBanco + " EM_EDICAO"), texto);
		assertTrue(texto.contains("CONCLUIDA " + nomeBanco), texto);
		assertTrue(texto.contains("ABRIR " + nomeBanco), texto);
		for (String reg : new String[] { "0000", "0010", "0020", "0030", "9999" }) {
			assertTrue(texto.contains("REGISTROS " + reg + " 1"), reg + "\n" + texto);
		}
		assertTrue(texto.substring(texto.indexOf("\nIMPORTADA ")).lines().filter(l -> l.startsWith("INCONSISTENCIAS ")).findFirst().orElse("")
				.equals("INCONSISTENCIAS 0"), texto);

		// Validar (ControleValidarEscrituracao -> FachadaValidador -> coordenador-validacao.xml): com a
		// situação especial 7 datada no início do período, REGRA_DT_SIT_ESP_MENOR (do descritor) aponta o erro
		// no 0000 e a escrituração segue em edição; desfeita a alteração, a validação chega ao fim
		// (TerminoValidacao) e a escrituração fica validada, no master também, com o hash de segurança.
		assertTrue(texto.contains("VALIDACAO_ERRO valido=false estado=EM_EDICAO"), texto);
		assertTrue(texto.contains("VALIDACAO_ERRO_MASTER EM_EDICAO hash=false"), texto);
		assertTrue(texto.contains("VALIDACAO valido=true estado=VALIDADA"), texto);
		String comErro = texto.substring(texto.indexOf("VALIDACAO_ERRO "), texto.indexOf("VALIDACAO valido="));
		assertTrue(comErro.lines().anyMatch(l -> l.equals("INCONSISTENCIA E MSG_DT_SIT_ESP_MENOR 0000 linha 1")), texto);
		assertTrue(comErro.lines().anyMatch(l -> l.equals("INCONSISTENCIAS 1")), texto);
		assertTrue(texto.contains("VALIDACAO_MASTER VALIDADA hash=true"), texto);
		// Na escrituração feita por "Novo": a validação relê o 0010 criado (antes: "Registro corrompido") e chega
		// ao e-mail do 0030 vazio que a criação grava; com o 0030 excluído, o registro obrigatório não informado.
		// ... só com os registros da sua forma de tributação (antes: um L200 sem L030, contado no L990 e no 9999, e S030/Y680).
		assertTrue(texto.contains("CRIADA_REGISTROS L030 0 L200 0 S030 0 Y680 0"), texto);
		// ... e um 0930 incluído pelo nó da árvore fica sob o 0001 (antes: ID_PAI 0, fora do arquivo gerado e contado no 0990).
		assertTrue(texto.contains("CRIADA_0930_PAI true"), texto);
		// ... cujo formulário recusa o nome em branco (antes: nem IDENT_NOM nem IDENT_CPF_CNPJ nem IDENT_QUALIF obrigatórios, e o "Salvar?" o gravava).
		assertTrue(texto.contains("CRIADA_0930_SEM_NOME false"), texto);
		String criada = texto.substring(texto.indexOf("\nCRIADA "), texto.indexOf("\nCRIADA_SEM_0030 "));
		assertTrue(criada.contains("CRIADA valido=false estado=EM_EDICAO"), texto);
		assertTrue(criada.lines().anyMatch(l -> l.equals("INCONSISTENCIA E MSG_VALIDA_EMAIL 0030 linha 5")), texto);
		assertTrue(texto.substring(texto.indexOf("\nCRIADA_SEM_0030 ")).lines().anyMatch(l -> l.startsWith("INCONSISTENCIA E MSG_REGISTRO_OBRIGATORIO 0030")), texto);
		// ... e, no lucro real anual (os trimestres R que o 0010 do programa dá) aberto em 01/04, cada mês do período oferece B e E (FORMA_APUR A,
		// ObservadorFormaApur; antes: nenhum item), os de antes, só "0"; escolhidos E até novembro e B em dezembro, a criada tem o período A12 do
		// balanço de suspensão no L030 e os meses no N030 (a qualificação digitada depois não esvazia os meses: antes, "000" e nove brancos, só A00).
		assertTrue(texto.contains("MESES_OFERECIDOS" + " 0".repeat(3) + " BE".repeat(9)), texto);
		assertTrue(texto.contains("ESTIMATIVA 000EEEEEEEEB L030 A00 A12 N030 A00 A04 A05 A06 A07 A08 A09 A10 A11 A12"), texto);

		// O editor abre sobre a escrituração importada, com a barra de menus do seu leiaute.
		assertTrue(texto.lines().anyMatch(l -> l.matches("EDITOR [1-9]\\d* " + nomeBanco)), texto);
		// O editor de fórmulas: as funções que consultam a escrituração (queriesFormulas.xml) e as de cálculo.
		assertTrue(texto.contains("FORMULA EXISTE_PERIODO(\"T02\") = true"), texto);
		assertTrue(texto.contains("FORMULA PERIODO_POSTERIOR() = T04"), texto);
		assertTrue(texto.contains("FORMULA ARRED(10 / 4) + ABS(-2) = 4.5"), texto);
		// As demonstrações de A12 replicadas para o período anual, a parte B copiada para o e-Lacs.
		assertTrue(texto.contains("FERRAMENTAS L030 A00 true"), texto);
		assertTrue(texto.contains("FERRAMENTAS L100 A00 2"), texto);
		assertTrue(texto.contains("FERRAMENTAS M010 C 1"), texto);
		// Replicar Demonstrações copied the A12 lançamento into A00: two M300, each filling its M350 and M355
		assertTrue(texto.contains("FERRAMENTAS M350 93 150,00 M355 2"), texto);
		// (the M350 transports of the year's table run in the copy's session, with its 0000, not in the editor's)
		assertTrue(texto.contains("Foram copiados 2 lançamentos do LALUR para o LACS com sucesso."), texto);
		// Bloco K importado com J e L: o balanço e a DRE com os saldos do mapeamento (K156; K356 de 800 C e 300 D).
		assertTrue(texto.contains("SALDO L100 1.01 1200,00 D 700,00"), texto);
		assertTrue(texto.contains("SALDO L300 3.01 500,00 C"), texto);
		// ... e, sem o K156/K356 no arquivo, com o mapeamento que a importação replica do J051.
		assertTrue(texto.contains("SALDO_K L100 1.01 1200,00 D 700,00"), texto);
		assertTrue(texto.contains("SALDO_K L300 3.01 500,00 C"), texto);
		// ... e as pastas e fichas do seu L100 (títulos sem TIPO, NIVEL, COD_NAT e COD_CTA_SUP) antes da importação seguinte, cujo
		// reg_L100 mantém esses campos do descritor (a replicação dos saldos acima, "SALDO", os consulta).
		assertTrue(texto.substring(texto.indexOf("\nPDF true ")).contains("|Registro L100 - L100|CODIGO|DESCRICAO|VAL_CTA_REF_INI|"), texto);
		// Lançamentos da parte A: o 0010 na sessão do editor; a conta do M310 com o saldo do K355 (300 D),
		// 100 relacionados, 200 disponíveis; um número de lançamento incluído, outro excluído.
		assertTrue(texto.contains("SESSAO_0010 1"), texto);
		assertTrue(texto.contains("PARTE_A CONTA 3.02 300.00 D 200.00 100.00") || texto.contains("PARTE_A CONTA 3.02 300,00 D 200,00 100,00"), texto);
		assertTrue(texto.contains("PARTE_A NUM_LCTO LCTO-0002"), texto);
		assertTrue(texto.contains("PARTE_A TOTAL 100"), texto);
		// ... e, sem número de lançamento na conta, a regra do M312 o exige.
		assertTrue(texto.contains("PARTE_A REGRA_M312 true"), texto);
		assertTrue(texto.lines().anyMatch(l -> l.startsWith("PARTE_A REGRA_M312 ") && !l.endsWith(" null") && !l.endsWith(" true")), texto);
		// ... e o valor relacionado mudado no diálogo (120,00): o lançamento recalculado com as casas decimais (não "120").
		assertTrue(texto.contains("PARTE_A VALOR 120,00"), texto);
		// A conta 1.01 mapeada para a referencial 1.01 (K156, 1200 D), os saldos originais do K155 todos
		// disponíveis (nada mapeado para outra referencial).
		assertTrue(texto.contains("MAPEAMENTO CONTA 1.01 1200,00 D"), texto);
		assertTrue(texto.contains("MAPEAMENTO ORIGINAL 1200.00 D DISPONIVEL 1200.00"), texto);
		// ... o saldo final do centro de custos mudado no diálogo (1200 D para 800 D) vai ao K156 e ao balanço: a linha
		// 1.01 e a sintética 1 acima dela (tabela dinâmica do balanço), na tabela e no banco.
		assertTrue(texto.contains("MAPEAMENTO K156 800,00 D"), texto);
		assertTrue(texto.contains("MAPEAMENTO L100 1 800,00 D"), texto);
		assertTrue(texto.contains("MAPEAMENTO L100 1.01 800,00 D"), texto);
		// ... o mapeamento excluído: a linha e a sintética sem saldo; a conta volta a ser oferecida com os 1200 D do K155 e,
		// incluída, tem de novo um K156 (saldo inicial, débitos e final do K155) que volta ao balanço.
		assertTrue(texto.contains("EXCLUIDO L100 1 0,00 C"), texto);
		assertTrue(texto.contains("EXCLUIDO L100 1.01 0,00 D"), texto);
		assertTrue(texto.contains("Conta [1.01] analítica não possui conta sintética pai no plano de contas - J050"), texto);
		assertTrue(texto.contains("A_MAPEAR_SEM_SUPERIOR 0"), texto);
		assertTrue(texto.contains("A_MAPEAR 1.01 CC1 1200.00 D"), texto);
		assertTrue(texto.contains("INCLUIDO K156 1.01 1000,00 700,00 1200,00 D"), texto);
		assertTrue(texto.contains("INCLUIDO L100 1 1200,00 D"), texto);
		assertTrue(texto.contains("INCLUIDO L100 1.01 1200,00 D"), texto);
		// ... e o livro caixa importado na ECF do lucro presumido (os períodos da forma de tributação, sem U030).
		assertTrue(texto.contains("LIVRO_CAIXA true Q100 2"), texto);
		// A ECF de 2024 oferecida (as de outro CNPJ e de outro ano não) e recuperada: E010 do balanço, E020 da
		// parte B com o saldo final, o M010 que faltava com esse saldo e o seu M500, o 0030 e o Y600 copiados.
		assertTrue(texto.contains("ECF_ANTERIOR_OFERECIDA true 11003 OUTRO_CNPJ false OUTRO_ANO false"), texto);
		assertTrue(texto.contains("ECF_ANTERIOR true"), texto);
		assertTrue(texto.contains("ECF_ANTERIOR E010 E010 01 1.01 CAIXA 1200,00 D"), texto);
		assertTrue(texto.contains("ECF_ANTERIOR E020 E020 B002 PROVISAO PARA CONTINGENCIAS 01012023 C 50,00 C"), texto);
		assertTrue(texto.contains("ECF_ANTERIOR M010 M010 B002 PROVISAO PARA CONTINGENCIAS 01012023 C 50,00 C"), texto);
		assertTrue(texto.contains("ECF_ANTERIOR M500 M500 B002 C 50,00 C"), texto);
		assertTrue(texto.contains("Deseja sobrepor? -> 1"), texto);
		assertTrue(texto.contains("ECF_ANTERIOR 0030 0030 2062 4639701 RUA ANTERIOR"), texto);
		assertTrue(texto.contains("ECF_ANTERIOR Y600 Y600 01012020 105 PF 52998224725 SOCIO TESTE"), texto);
		// ... e, com "Recuperar vinculação das contas contábeis" marcada junto dos dados cadastrais, o plano de contas e os centros de custos de 2024, o mapeamento
		// refeito do J051 de 2024 sobre os saldos de 2025 (a 3.02 agora na referencial 3.02) e levado ao balanço e à DRE.
		assertTrue(texto.contains("VINCULACAO true"), texto);
		assertTrue(texto.contains("VINCULACAO J050 1.01 CAIXA GERAL"), texto);
		assertTrue(texto.contains("VINCULACAO J051 CC1 3.02"), texto);
		assertTrue(texto.contains("VINCULACAO J100 CC1 ADMINISTRACAO GERAL"), texto);
		assertTrue(texto.contains("VINCULACAO K156 1.01 1200,00 D"), texto);
		assertTrue(texto.contains("VINCULACAO K356 3.02 300,00 D"), texto);
		assertTrue(texto.contains("VINCULACAO L100 1.01 1200,00 D"), texto);
		assertTrue(texto.contains("VINCULACAO L300 3.01 800,00 C"), texto);
		assertTrue(texto.contains("VINCULACAO 0030 RUA DO BLOCO K"), texto);
		// A tela dos signatários (nó 0930): o "Excluir" da tela (ActionExcluirAssinante, no descritor) tira o 0930 e o
		// seu assinante (antes: o Excluir padrão deixava o assinante 11144477735 na tabela que a assinatura lê).
		// o passo a passo do editor mostra a imagem de fundo (antes: a cor de fundo, d9d9d8, pintada por cima dela)
		assertTrue(texto.contains("PASSO_A_PASSO_FUNDO ffffff"), texto);
		assertTrue(texto.contains("SIGNATARIOS_EXCLUIR true"), texto);
		// respondido "não" à confirmação, o 0930 e o seu assinante ficam (antes: o assinante saía da tabela)
		assertTrue(texto.lines().anyMatch(l -> l.startsWith("SIGNATARIOS_NAO ") && l.endsWith(" 0930 3") && l.contains("11144477735")), texto);
		assertTrue(texto.lines().anyMatch(l -> l.startsWith("SIGNATARIOS_ASSINANTES ") && l.endsWith(" 0930 2") && !l.contains("11144477735")
				&& l.contains("52998224725")), texto);
		// As configurações são gravadas mesmo sem a pasta configuracoes/.
		assertTrue(texto.contains("CONFIGURACOES true"), texto);
		// A tabela atualizada é relida para o banco de tabelas (antes: "doesn't exist").
		assertTrue(texto.contains("TABELA 3 4 true"), texto);
		// as regras com a chave num intervalo: as duas linhas do intervalo e a seguinte (antes: a leitura parava no intervalo)
		assertTrue(texto.contains("REGRAS 3\n"), texto);
	}

	/**
	 * O 0930 sem o nome, obrigatório no leiaute de 2025: a conferência da estrutura de cada registro, que a importação e a
	 * validação rodam (coordenador-importacao.xml e coordenador-validacao.xml), aponta o campo; preenchido, nada.
	 */
	@Test
	void campoObrigatorioVazioApontado() throws Exception {
		DescritorEscrituracao descritor = ControleObterDescritor.getSingleton().getDescritorEscrituracao(12002, 1);
		SessaoVep sessao = new SessaoVep();
		sessao.putObjetoNaSessao("VALIDAR_TIPO_0", true);
		ControleRegistroInconsistencia inconsistencias = new ControleRegistroInconsistencia(100, 100);
		ConfiguracaoFabricaObjetos configuracao = new ConfiguracaoFabricaObjetos();
		configuracao.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, new PersistenciaBD());
		configuracao.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
		configuracao.adicionarMapeamentoInterfaceImplementacao(IRegistrarInconsistencia.class, inconsistencias);
		configuracao.adicionarMapeamentoInterfaceImplementacao(IControleOcorrencia.class, new ControleOcorrencia(descritor));
		configuracao.adicionarMapeamentoInterfaceImplementacao(IGerenteObrigatoriedade.class, new GerenteObrigatoriedade());
		ObsValidacoesEstruturaRegistroEcf estrutura = new FabricaObjetosVep(descritor, configuracao).getInstancia(ObsValidacoesEstruturaRegistroEcf.class);
		Registro signatario = new Registro(1L, descritor.getMetadadosRegistro("0930"));
		signatario.getCampo("IDENT_CPF_CNPJ").setValor("52998224725");
		signatario.getCampo("IDENT_QUALIF").setValor("900");

		estrutura.registroLido(signatario);
		List<Inconsistencia> apontadas = new ArrayList<>();
		inconsistencias.obterInconsistencias().values().forEach(apontadas::addAll);
		assertEquals(1, apontadas.size(), apontadas.toString());
		assertEquals("MSG_CAMPO_OBRIGATORIO_IMPORTACAO IDENT_NOM", apontadas.get(0).getIdentificador() + " " + apontadas.get(0).getIdentificadorCampo());

		inconsistencias.limpar();
		signatario.getCampo("IDENT_NOM").setValor("CONTADOR TESTE");
		estrutura.registroLido(signatario);
		assertTrue(inconsistencias.obterInconsistencias().isEmpty(), inconsistencias.obterInconsistencias().toString());
	}

	/**
	 * As tabelas dinâmicas do balanço (L100 e L300 da pessoa jurídica em geral) e dos lançamentos da parte A (M300, M350, com as regras do M350) de 2021, o
	 * pacote mais novo, como a atualização de tabelas as deixa na pasta de tabelas: os arquivos e os seus metadados locais.
	 */
	static void gravarTabelasBalanco(Path tabelas) throws Exception {
		String cabecalho = "codigo|descricao|dtIni|dtFin|tipo|cod_cta_sup|nivel|cod_nat|utilizacao|ordem\n";
		String l100 = cabecalho + "1|ATIVO|01012021||S||1|01|A|1\n1.01|CAIXA|01012021||A|1|2|01|A|2\n";
		String l300 = cabecalho + "3|RESULTADO|01012021||S||1|04|A|1\n3.01|RECEITAS|01012021||A|3|2|04|A|2\n";
		String lancamentos = "codigo|descricao|dtIni|dtFin|ordem|tipo|formato|linhaEcf|formula|tipo_lancamento\n93|MULTAS INDEDUTIVEIS|01012025|31122025|1|E|N|||A\n";
		// a tabela de regras do M350 (registro dinâmico de lançamentos), sem regras, como o pacote a traz ao lado da de dados
		String regras = "codigo|descricao|dtIni|dtFin|campo|chave|tipo|formula|mensagem\n";
		Path pacote = Files.createDirectories(tabelas.resolve("SPEDECF_DINAMICO_2021"));
		StringBuilder metadados = new StringBuilder("<sistema cod=\"SPEDECF\" diretorio=\"tabelas\"><tipo cod=\"SPEDECF_DINAMICA_L100_A\"/>"
				+ "<tipo cod=\"SPEDECF_DINAMICA_L300_A\"/><tipo cod=\"SPEDECF_DINAMICA_M300_A\"/><tipo cod=\"SPEDECF_DINAMICA_M350_A\"/>"
				+ "<tipo cod=\"SPEDECF_DINAMICA_M350_A_REGRAS\"/><pacote cod=\"SPEDECF_DINAMICO_2021\" desc=\"2021\">");
		String[][] arquivos = { { "SPEDECF_DINAMICA_L100_A", l100 }, { "SPEDECF_DINAMICA_L300_A", l300 }, { "SPEDECF_DINAMICA_M300_A", lancamentos },
				{ "SPEDECF_DINAMICA_M350_A", lancamentos }, { "SPEDECF_DINAMICA_M350_A_REGRAS", regras } };
		for (String[] arquivo : arquivos) {
			byte[] dados = arquivo[1].getBytes(StandardCharsets.ISO_8859_1);
			Files.write(pacote.resolve(arquivo[0] + ".txt"), dados);
			metadados.append("<tabela id=\"").append(arquivo[0].hashCode() & 0xffff).append("\" tipo=\"").append(arquivo[0])
					.append("\" versao=\"2\" desc=\"").append(arquivo[0]).append("\" hash=\"")
					.append(br.gov.tordetra.atualizartabela.tabela.LeitorMetadadosTabelasLocal.calcularHash(dados)).append("\"/>");
		}
		Files.writeString(tabelas.resolve("atualizadorTabela.local.xml"), metadados.append("</pacote></sistema>"), StandardCharsets.UTF_8);
	}
}
