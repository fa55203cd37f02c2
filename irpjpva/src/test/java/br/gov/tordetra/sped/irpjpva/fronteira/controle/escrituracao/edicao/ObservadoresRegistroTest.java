package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.edicao;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoFilho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Os observadores e botões de registro que os leiautes nomeiam, pelo editor do programa (processo filho, o main
 * abaixo): excluído um K355 na sua tabela, o ObservadorRegistroK55V3 tira da L300 o valor dos seus K356; excluído o J050 3.01
 * na sua tabela, o ObservadorRegistroJ050 tira o K356 do seu J051 e o saldo da L300;
 * no Y800, o caminho do RTF digitado em ARQ_RTF e "Salvar" (ActionSalvarY800) gravam o RTF em Base64 sob mysql/data/<banco>/, o
 * caminho em ARQ_RTF e o SHA-1 do gravado em HASH_RTF (ObservadorCalcularHash), como a importação e a geração do arquivo os leem;
 * "Excluir" (ActionExcluirY800) o apaga. Com o 0020 IND_PAIS_A_PAIS "S", o TIP_ECF do 0000 passado a 2 no formulário
 * (ObservadorTipEcf pergunta) e "Salvar" (ObservadorRegistro0000Edicao) tiram os W300 (GerenteExistenciaW), também sem o W100,
 * antes excluído na sua tabela.
 */
class ObservadoresRegistroTest {

	@TempDir
	Path pasta;

	@Test
	void observadoresEBotoesDosRegistrosAgemNoEditor() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		// as tabelas dinâmicas do balanço (as contas do arquivo), que a replicação dos saldos percorre
		Path pacote = Files.createDirectories(pasta.resolve("tabelas/SPEDECF_DINAMICO_2021"));
		StringBuilder metadados = new StringBuilder("<sistema cod=\"SPEDECF\" diretorio=\"tabelas\"><tipo cod=\"SPEDECF_DINAMICA_L100_A\"/>"
				+ "<tipo cod=\"SPEDECF_DINAMICA_L300_A\"/><pacote cod=\"SPEDECF_DINAMICO_2021\" desc=\"2021\">");
		String cabecalho = "codigo|descricao|dtIni|dtFin|tipo|cod_cta_sup|nivel|cod_nat|utilizacao|ordem\n";
		String[][] tabelas = { { "L100", "1|ATIVO|01012021||S||1|01|A|1\n1.01|CAIXA|01012021||A|1|2|01|A|2\n" },
				{ "L300", "3|RESULTADO|01012021||S||1|04|A|1\n3.01|RECEITAS|01012021||A|3|2|04|A|2\n" } };
		for (String[] tabela : tabelas) {
			byte[] dados = (cabecalho + tabela[1]).getBytes(StandardCharsets.ISO_8859_1);
			Files.write(pacote.resolve("SPEDECF_DINAMICA_" + tabela[0] + "_A.txt"), dados);
			metadados.append("<tabela id=\"").append(tabela[0].hashCode()).append("\" tipo=\"SPEDECF_DINAMICA_").append(tabela[0]).append("_A\" versao=\"2\" desc=\"")
					.append(tabela[0]).append("\" hash=\"").append(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(dados))).append("\"/>");
		}
		Files.writeString(pasta.resolve("tabelas/atualizadorTabela.local.xml"), metadados.append("</pacote></sistema>"), StandardCharsets.UTF_8);
		String texto = ProgramaFilho.rodar(pasta, ObservadoresRegistroTest.class);
		// dois K356 (3.01, 800,00 C do CC1 e 500,00 C do CC2) e a L300 3.01 com 1300,00 C; excluído o K355 do CC2, um K356
		// e a L300 3.01 com 800,00 C; depois da exclusão do J050 3.01, nenhum K356
		assertTrue(texto.contains("K355_ANTES J050=4 K356=2 L300_3.01=1300,00 C"), texto);
		assertTrue(texto.contains("ANTES J050=4 K356=1 L300_3.01=800,00 C"), texto);
		assertTrue(texto.contains("J050_EXCLUIDO J050=3 K356=0 L300_3.01=0,00"), texto);
		String rtf = Base64.getEncoder().encodeToString("{\\rtf1\\ansi Notas explicativas.\\par}".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(texto.matches("(?s).*Y800_SALVO 1 " + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-1").digest(rtf.getBytes(StandardCharsets.ISO_8859_1)))
				+ " mysql/data/\\w+/notas\\.rtf " + rtf + "\n.*"), texto);
		assertTrue(texto.matches("(?s).*Y800_RECUSADO mysql/data/\\w+/notas\\.rtf existe=true\n.*"), texto);
		assertTrue(texto.contains("Y800_EXCLUIDO 0"), texto);
		assertTrue(texto.contains("W_ANTES TIP_ECF=0 W100=1 W300=1"), texto);
		assertTrue(texto.contains("W100_EXCLUIDO TIP_ECF=0 W100=0 W300=1"), texto);
		assertTrue(texto.contains("W_SALVO TIP_ECF=2 W100=0 W300=0"), texto);
	}

	/**
	 * Dois J051 da conta 1.01 (CC1 e CC2), cada um com o seu K156: o COD_CCUS do primeiro mudado no formulário e
	 * "Cancelar", depois "Salvar" no segundo sem mudança (ObservadorRegistroJ051): os dois K156 ficam com os seus saldos.
	 */
	@Test
	void salvarUmJ051NaoTiraOK156DeOutro() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		String texto = ProgramaFilho.rodar(pasta, FilhoJ051.class);
		assertTrue(texto.contains("K156 CC1=1200,00 CC2=300,00"), texto);
	}

	/** O processo filho: a ECF com os dois J051 importada e aberta no editor, e os dois formulários do J051. */
	public static class FilhoJ051 {
		public static void main(String[] args) throws Exception {
			try {
				List<String> todas = new ArrayList<>(List.of("|0000|LECF|0011|12345678000195|EMPRESA OBSERVADORES LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|", "|0001|0|",
						"|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
						"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|", "|0990|6|", "|J001|0|",
						"|J050|01012020|01|S|1|1||ATIVO|", "|J050|01012020|01|A|2|1.01|1|CAIXA|", "|J051|CC1|1.01|", "|J051|CC2|1.01|",
						"|J100|01012020|CC1|ADMINISTRACAO|", "|J100|01012020|CC2|VENDAS|", "|J990|8|", "|K001|0|", "|K030|01012025|31122025|A12|",
						"|K155|1.01|CC1|1000,00|D|700,00|500,00|1200,00|D|", "|K156|1.01|1000,00|D|700,00|500,00|1200,00|D|",
						"|K155|1.01|CC2|100,00|D|200,00|0,00|300,00|D|", "|K156|1.01|100,00|D|200,00|0,00|300,00|D|", "|K990|7|", "|9001|0|"));
				Map<String, Integer> quantidades = new LinkedHashMap<>();
				todas.forEach(l -> quantidades.merge(l.substring(1, 5), 1, Integer::sum));
				quantidades.put("9900", quantidades.size() + 3);
				quantidades.put("9990", 1);
				quantidades.put("9999", 1);
				quantidades.forEach((reg, n) -> todas.add("|9900|" + reg + "|" + n + "|"));
				todas.add("|9990|" + (quantidades.size() + 3) + "|");
				todas.add("|9999|" + (todas.size() + 1) + "|");
				Path arquivo = Files.write(Path.of("ecf-j051.txt").toAbsolutePath(), (String.join("\r\n", todas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
				ProgramaFilho.iniciar();
				metodo("responderMensagens").invoke(null);
				Thread.sleep(1500);
				Object escrituracao = metodo("importar", String.class).invoke(null, arquivo.toString());
				metodo("abrir", br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao.class).invoke(null, escrituracao);
				var editor = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
				SwingUtilities.invokeAndWait(() -> new br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionExibirDadosEscrituracao(editor).actionPerformed(null));
				var edicao = editor.getControleEditarEscrituracao().getEdicaoEscrituracao();
				IRegistroDAO dao = edicao.getPersistencia().getRegistroDAO();
				var d = edicao.getDescritor();
				// o J051 CC1: COD_CCUS mudado para CC2 no formulário e "Cancelar"; depois o J051 CC2, "Salvar" sem mudança
				PainelExibirRegistrosTabular j051 = abrirNo("J051");
				for (String[] passo : new String[][] { { "CC1", "btnCancelar" }, { "CC2", "btnSalvar" } }) {
					SwingUtilities.invokeLater(() -> {
						for (int i = 0; i < j051.getModelRegistro().getRowCount(); i++) {
							if (passo[0].equals(j051.getModelRegistro().getRow(i).getCampo("COD_CCUS").getValor())) {
								j051.getTabelaRegistros().setRowSelectionInterval(i, i);
							}
						}
						j051.getTabelaRegistros().linha2ClicksOuEnter();
					});
					Thread.sleep(2000);
					Container formulario = janela(w -> w instanceof JDialog && achar(w, c -> "COD_CCUS".equals(c.getName()) && c instanceof JEditCampo) != null);
					if (passo[1].equals("btnCancelar")) {
						SwingUtilities.invokeAndWait(() -> ((JEditCampo) achar(formulario, c -> "COD_CCUS".equals(c.getName()) && c instanceof JEditCampo)).getInformacao().setConteudo("CC2"));
					}
					clicar(formulario, passo[1]);
					Thread.sleep(2000);
				}
				StringBuilder k156 = new StringBuilder("K156");
				for (Registro k155 : dao.selecionarTodos(d.getMetadadosRegistro("K155"), null)) {
					k156.append(' ').append(k155.getCampo("COD_CCUS").getValor()).append('=');
					for (Registro r : dao.selecionarRegistrosFilhos(d.getMetadadosRegistro("K156"), k155.getId(), null)) {
						k156.append(r.getCampo("VL_SLD_FIN").getValor());
					}
				}
				System.out.println(k156);
			} catch (Throwable t) {
				t.printStackTrace(System.out);
			} finally {
				System.out.flush();
				Runtime.getRuntime().halt(0);
			}
		}
	}

	/** O processo filho: o programa pelo PgdApp, a ECF importada e aberta no editor, e as ações do usuário nele. */
	public static void main(String[] args) throws Exception {
		try {
			executar();
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		} finally {
			System.out.flush();
			Runtime.getRuntime().halt(0);
		}
	}

	private static void executar() throws Exception {
		// as perguntas: "sim" só à exclusão (e às do W apagado); o arquivo RTF que o Y800 recebe
		Path rtf = Files.writeString(Path.of("notas.rtf").toAbsolutePath(), "{\\rtf1\\ansi Notas explicativas.\\par}", StandardCharsets.ISO_8859_1);
		Thread respostas = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(200);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								Component c = achar(w, x -> x instanceof JOptionPane);
								if (c instanceof JOptionPane) {
									JOptionPane pane = (JOptionPane) c;
									boolean excluir = String.valueOf(pane.getMessage()).contains("exclusão") || String.valueOf(pane.getMessage()).contains("apagad");
									System.out.println("MENSAGEM " + pane.getMessage());
									pane.setValue(pane.getOptionType() == JOptionPane.YES_NO_OPTION ? (excluir ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION)
											: JOptionPane.OK_OPTION);
								}
							}
						}
					});
				} catch (Exception e) {
					return;
				}
			}
		});
		respostas.setDaemon(true);
		String[] linhas = { "|0000|LECF|0011|12345678000195|EMPRESA OBSERVADORES LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|", "|0001|0|",
				"|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|S|N|N|N|",
				"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|", "|0990|6|", "|J001|0|",
				"|J050|01012020|01|S|1|1||ATIVO|", "|J050|01012020|01|A|2|1.01|1|CAIXA|", "|J051|CC1|1.01|", "|J050|01012020|04|S|1|3||RESULTADO|",
				"|J050|01012020|04|A|2|3.01|3|RECEITA DE VENDAS|", "|J051|CC1|3.01|", "|J100|01012020|CC1|ADMINISTRACAO|", "|J100|01012020|CC2|VENDAS|", "|J990|10|", "|K001|0|",
				"|K030|01012025|31122025|A12|", "|K155|1.01|CC1|1000,00|D|700,00|500,00|1200,00|D|", "|K156|1.01|1000,00|D|700,00|500,00|1200,00|D|",
				"|K355|3.01|CC1|800,00|C|", "|K356|3.01|800,00|C|", "|K355|3.01|CC2|500,00|C|", "|K356|3.01|500,00|C|", "|K990|9|", "|L001|0|", "|L030|01012025|31122025|A12|",
				"|L300|3|RESULTADO|S|1|04||0,00|C|", "|L300|3.01|RECEITAS|A|2|04|3|0,00|C|", "|L990|5|", "|W001|0|", "|W100|GRUPO MULTINACIONAL|",
				"|W300|BR|N|N|N|N|N|N|N|N|N|N|OBSERVACAO|W300FIM|", "|W990|4|", "|Y001|0|", "|Y990|2|", "|9001|0|" };
		List<String> todas = new ArrayList<>(List.of(linhas));
		Map<String, Integer> quantidades = new LinkedHashMap<>();
		todas.forEach(l -> quantidades.merge(l.substring(1, 5), 1, Integer::sum));
		quantidades.put("9900", quantidades.size() + 3);
		quantidades.put("9990", 1);
		quantidades.put("9999", 1);
		quantidades.forEach((reg, n) -> todas.add("|9900|" + reg + "|" + n + "|"));
		todas.add("|9990|" + (quantidades.size() + 3) + "|");
		todas.add("|9999|" + (todas.size() + 1) + "|");
		Path arquivo = Files.write(Path.of("ecf-observadores.txt").toAbsolutePath(), (String.join("\r\n", todas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));

		// o programa como o ImportarEscrituracaoFilho o inicia (a fonte Arial, o PgdApp, até a janela principal)
		ProgramaFilho.iniciar();
		respostas.start();
		Thread.sleep(1500);
		Object escrituracao = metodo("importar", String.class).invoke(null, arquivo.toString());
		metodo("abrir", br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao.class).invoke(null, escrituracao);
		var editor = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
		// "Visualizar dados da ECF" do menu Escrituração do editor
		SwingUtilities.invokeAndWait(() -> new br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionExibirDadosEscrituracao(editor).actionPerformed(null));
		var edicao = editor.getControleEditarEscrituracao().getEdicaoEscrituracao();
		IRegistroDAO dao = edicao.getPersistencia().getRegistroDAO();
		var d = edicao.getDescritor();
		// K355: o nó da árvore, a linha do CC2 (500,00 C, mapeada à 3.01), "Excluir": a L300 3.01 perde os 500,00
		System.out.println("K355_ANTES " + estado(dao, d));
		PainelExibirRegistrosTabular k355 = abrirNo("K355");
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < k355.getModelRegistro().getRowCount(); i++) {
				if ("CC2".equals(k355.getModelRegistro().getRow(i).getCampo("COD_CCUS").getValor())) {
					k355.getTabelaRegistros().setRowSelectionInterval(i, i);
				}
			}
		});
		clicar(k355, "btnExcluir");
		Thread.sleep(3000);
		System.out.println("ANTES " + estado(dao, d));

		// J050: o nó da árvore, a linha 3.01 da tabela, "Excluir" (e "sim" à confirmação)
		PainelExibirRegistrosTabular j050 = abrirNo("J050");
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < j050.getModelRegistro().getRowCount(); i++) {
				if ("3.01".equals(j050.getModelRegistro().getRow(i).getCampo("COD_CTA").getValor())) {
					j050.getTabelaRegistros().setRowSelectionInterval(i, i);
				}
			}
		});
		clicar(j050, "btnExcluir");
		Thread.sleep(3000);
		System.out.println("J050_EXCLUIDO " + estado(dao, d));

		// Y800: "Incluir" abre o formulário; o caminho do RTF em ARQ_RTF (digitado, ao sair do campo), "Salvar"; depois "Excluir" na tabela
		PainelExibirRegistrosTabular y800 = abrirNo("Y800");
		clicar(y800, "btnIncluir");
		Thread.sleep(2000);
		System.out.println("FORMULARIO_Y800 " + (salvarArquivoY800(rtf) != null));
		Registro salvo = dao.selecionarPrimeiroRegistro(d.getMetadadosRegistro("Y800"), Collections.emptyList());
		System.out.println("Y800_SALVO " + dao.selecionarQuantidade(d.getMetadadosRegistro("Y800")) + " "
				+ (salvo == null ? "" : salvo.getCampo("HASH_RTF").getValor() + " " + salvo.getCampo("ARQ_RTF").getValor() + " " + Files.readString(Path.of(salvo.getCampo("ARQ_RTF").getValor()))));
		SwingUtilities.invokeAndWait(() -> {
			y800.btnRecarregarClick();
			y800.getTabelaRegistros().setRowSelectionInterval(0, 0);
		});
		recusarArquivoTexto(y800, dao, d);
		clicar(y800, "btnExcluir");
		Thread.sleep(2000);
		System.out.println("Y800_EXCLUIDO " + dao.selecionarQuantidade(d.getMetadadosRegistro("Y800")));

		// W100: a linha da tabela e "Excluir"; os W300 ficam
		System.out.println("W_ANTES " + estadoW(dao, d));
		PainelExibirRegistrosTabular w100 = abrirNo("W100");
		SwingUtilities.invokeAndWait(() -> w100.getTabelaRegistros().setRowSelectionInterval(0, 0));
		clicar(w100, "btnExcluir");
		Thread.sleep(2000);
		System.out.println("W100_EXCLUIDO " + estadoW(dao, d));

		// 0000: o formulário da linha, TIP_ECF 2 ("sim" à pergunta do W) e "Salvar" ("sim" de novo), que reabre o editor
		PainelExibirRegistrosTabular r0000 = abrirNo("0000");
		SwingUtilities.invokeLater(() -> {
			r0000.getTabelaRegistros().setRowSelectionInterval(0, 0);
			r0000.getTabelaRegistros().linha2ClicksOuEnter();
		});
		Thread.sleep(2000);
		Container formulario = janela(w -> w instanceof JDialog && achar(w, c -> "TIP_ECF".equals(c.getName()) && c instanceof JEditCampo) != null);
		SwingUtilities.invokeAndWait(() -> ((JEditCampo) achar(formulario, c -> "TIP_ECF".equals(c.getName()) && c instanceof JEditCampo)).getInformacao().setConteudo("2"));
		Thread.sleep(1500);
		clicar(formulario, "btnSalvar");
		Thread.sleep(5000);
		System.out.println("W_SALVO " + estadoW(ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleEditarEscrituracao().getEdicaoEscrituracao()
				.getPersistencia().getRegistroDAO(), d));
	}

	/** O TIP_ECF do 0000 e as quantidades de W100 e W300 no banco. */
	private static String estadoW(IRegistroDAO dao, br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao d) throws Exception {
		return "TIP_ECF=" + dao.selecionarPrimeiroRegistro(d.getMetadadosRegistro("0000"), Collections.emptyList()).getCampo("TIP_ECF").getValor()
				+ " W100=" + dao.selecionarQuantidade(d.getMetadadosRegistro("W100")) + " W300=" + dao.selecionarQuantidade(d.getMetadadosRegistro("W300"));
	}

	/** O Y800 salvo reaberto (duplo clique na linha) recebe um arquivo texto e "Salvar" o recusa; o RTF guardado fica. */
	private static void recusarArquivoTexto(PainelExibirRegistrosTabular y800, IRegistroDAO dao,
			br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao d) throws Exception {
		Path texto = Files.writeString(Path.of("notas.txt").toAbsolutePath(), "texto simples\n");
		SwingUtilities.invokeLater(() -> y800.getTabelaRegistros().linha2ClicksOuEnter());
		Thread.sleep(2000);
		Container formulario = salvarArquivoY800(texto);
		String guardado = dao.selecionarPrimeiroRegistro(d.getMetadadosRegistro("Y800"), Collections.emptyList()).getCampo("ARQ_RTF").getValor();
		System.out.println("Y800_RECUSADO " + guardado + " existe=" + Files.exists(Path.of(guardado)));
		clicar(formulario, "btnCancelar");
		Thread.sleep(1000);
	}

	/** O formulário do Y800 aberto recebe o caminho em ARQ_RTF (como digitado) e "Salvar"; null se não abriu. */
	private static Container salvarArquivoY800(Path arquivo) throws Exception {
		Container formulario = janela(w -> w instanceof JDialog && achar(w, c -> "ARQ_RTF".equals(c.getName()) && c instanceof JEditCampo) != null);
		if (formulario != null) {
			SwingUtilities.invokeAndWait(() -> ((JEditCampo) achar(formulario, c -> "ARQ_RTF".equals(c.getName()) && c instanceof JEditCampo)).getInformacao().setConteudo(arquivo.toString()));
			Thread.sleep(1000);
			clicar(formulario, "btnSalvar");
			Thread.sleep(2000);
		}
		return formulario;
	}

	/** K356 e o valor da L300 3.01 do A12 (a primeira: a carga da tabela dinâmica dá ao A00 as linhas zeradas), como estão no banco. */
	private static String estado(IRegistroDAO dao, br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao d) throws Exception {
		String l300 = "";
		for (Registro r : dao.selecionarTodos(d.getMetadadosRegistro("L300"), null)) {
			if (l300.isEmpty() && "3.01".equals(r.getCampo("CODIGO").getValor())) {
				l300 = r.getCampo("VALOR").getValor() + " " + r.getCampo("IND_VALOR").getValor();
			}
		}
		return "J050=" + dao.selecionarQuantidade(d.getMetadadosRegistro("J050")) + " K356=" + dao.selecionarQuantidade(d.getMetadadosRegistro("K356"))
				+ " L300_3.01=" + l300;
	}

	/** Seleciona na árvore do editor o nó do registro e devolve a tabela que ele abre. */
	private static PainelExibirRegistrosTabular abrirNo(String registro) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				Component arvore = achar(w, c -> c instanceof JTree && caminho((JTree) c, registro) != null);
				if (arvore != null) {
					((JTree) arvore).setSelectionPath(caminho((JTree) arvore, registro));
				}
			}
		});
		Thread.sleep(2000);
		Object[] painel = new Object[1];
		SwingUtilities.invokeAndWait(() -> painel[0] = achar(serpro.ppgd.infraestrutura.PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
				c -> c instanceof PainelExibirRegistrosTabular && c.isShowing() && ((PainelExibirRegistrosTabular) c).getMetadadosRegistroExibido().getId().equals(registro)));
		return (PainelExibirRegistrosTabular) painel[0];
	}

	private static TreePath caminho(JTree arvore, String registro) {
		for (int i = 0; i < arvore.getRowCount(); i++) {
			if (String.valueOf(arvore.getPathForRow(i).getLastPathComponent()).startsWith(registro + " ")) {
				return arvore.getPathForRow(i);
			}
		}
		return null;
	}

	private static void clicar(Container c, String nome) {
		SwingUtilities.invokeLater(() -> ((AbstractButton) achar(c, x -> x instanceof AbstractButton && nome.equals(x.getName()))).doClick());
	}

	private static Window janela(Predicate<Window> p) throws Exception {
		Window[] achada = new Window[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && p.test(w)) {
					achada[0] = w;
				}
			}
		});
		return achada[0];
	}

	private static Component achar(Container c, Predicate<Component> p) {
		for (Component filho : c.getComponents()) {
			Component achado = p.test(filho) ? filho : filho instanceof Container ? achar((Container) filho, p) : null;
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	private static Method metodo(String nome, Class<?>... tipos) throws Exception {
		Method m = ImportarEscrituracaoFilho.class.getDeclaredMethod(nome, tipos);
		m.setAccessible(true);
		return m;
	}
}
