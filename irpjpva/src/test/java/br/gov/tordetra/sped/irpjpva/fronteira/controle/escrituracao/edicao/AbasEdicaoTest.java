package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.edicao;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.irpjpva.edicao.view.tabela.renderizador.CellRendererComumOuLancamento;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JNumberFormatField;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.partea.ActionLancamentos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamicaM350_A;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoFilho;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Os nós da árvore do editor abrem as abas dos criadores nomeados no leiaute. Numa ECF importada com contas
 * da parte B do e-Lalur (I) e do e-Lacs (C), o nó do M010 abre as contas do e-Lalur (CriadorAbasRegistrosM010, menu
 * lalur) e o do L200 um formulário por período (CriadorAbasRegistrosSubordinadosPeriodoIndividual), como o clique na
 * árvore; o programa num processo filho, como ImportarEscrituracaoTest.
 */
class AbasEdicaoTest {

	@TempDir
	Path pastaTrabalho;

	@Test
	void osNosDoM010EDoL200AbremAsAbasDosSeusCriadores() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		String texto = ProgramaFilho.rodar(pastaTrabalho, Filho.class);
		// sem o criador nomeado, a aba padrão lista as três contas (o e-Lacs também) e o L200 é uma tabela
		assertTrue(texto.contains("M010 B001 I|B003 I|"), texto);
		assertTrue(texto.contains("L200 PainelExibirRegistroIndividual "), texto);
	}

	/**
	 * Com a tabela dinâmica do M350 carregada, cada aba de período do nó M350 (A00 e A12) tem o seu botão
	 * "Lançamentos", com a ação uma vez (antes: a fábrica dava a todas o mesmo botão, que só a última mostrava e que
	 * abria o diálogo uma vez por aba), e o "Recarregar" da aba recarrega uma vez (antes: duas).
	 */
	@Test
	void cadaAbaDoM350TemOSeuBotaoLancamentos() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Method tabelas = Class.forName("br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoTest")
				.getDeclaredMethod("gravarTabelasBalanco", Path.class);
		tabelas.setAccessible(true);
		tabelas.invoke(null, pastaTrabalho.resolve("tabelas"));
		String texto = ProgramaFilho.rodar(pastaTrabalho, FilhoM350.class);
		// e a tabela de cada aba é configurada ao abrir o nó (antes: só após Recarregar ou troca de aba, sem os renderizadores)
		assertTrue(texto.contains("ABA A00 - Anual botao na aba true acoes 1 recarregar 1 valor configurado true"), texto);
		assertTrue(texto.contains("ABA A12 - Dezembro botao na aba true acoes 1 recarregar 1 valor configurado true"), texto);
		// uma célula sem valor depois de outra com texto fica vazia (antes: mostrava o texto da anterior)
		assertTrue(texto.contains("CELULA VAZIA []"), texto);
		// desenhada a tabela, o editor do VALOR de cada linha segue o formato dela: só a 94 (NS) aceita negativos (antes: o da última desenhada)
		assertTrue(texto.contains("NEGATIVOS 93 false|94 true|"), texto);
	}

	/**
	 * Uma ECF cujo 0000 deixa em branco o IND_SIT_INI_PER (facultativo no leiaute) abre no editor, com o painel de passos,
	 * e o menu "Escrituração" do editor se abre.
	 */
	@Test
	void abreAEcfComOIndSitIniPerEmBranco() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		String texto = ProgramaFilho.rodar(pastaTrabalho, FilhoSitIniPer.class);
		assertTrue(texto.matches("(?s).*EDITOR \\d+ bd\\d+.*") && texto.contains("MENU_ESCRITURACAO") && !texto.contains("EXCECAO"), texto);
	}

	/** O programa: importa a ECF com o IND_SIT_INI_PER em branco, a abre no editor e clica no menu "Escrituração". */
	public static class FilhoSitIniPer {

		public static void main(String[] args) throws Exception {
			ProgramaFilho.iniciar();
			Filho.chamar("responderMensagens", new Class<?>[0]);
			Thread.sleep(1500);
			Path arquivo = Paths.get("ecf-sit-ini-per.txt").toAbsolutePath();
			List<String> linhas = List.of("|0000|LECF|0012|11222333000181|EMPRESA DE TESTE LTDA||0|||01012025|31122025|N||0||N|N|1|N|", "|0001|0|",
					"|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
					"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|", "|0990|6|", "|9001|0|",
					"|9900|0000|1|", "|9900|0001|1|", "|9900|0010|1|", "|9900|0020|1|", "|9900|0030|1|", "|9900|0990|1|", "|9900|9001|1|",
					"|9900|9900|10|", "|9900|9990|1|", "|9900|9999|1|", "|9990|13|", "|9999|19|");
			Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			Escrituracao e = (Escrituracao) Filho.chamar("importar", new Class<?>[] { String.class }, arquivo.toString());
			Filho.chamar("abrir", new Class<?>[] { Escrituracao.class }, e);
			SwingUtilities.invokeAndWait(() -> {
				try {
					for (java.awt.Component c : ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getBarraMenu().getComponents()) {
						if (c instanceof JButton && ((JButton) c).getText().startsWith("Escrituração")) {
							((JButton) c).doClick();
							System.out.println("MENU_ESCRITURACAO");
						}
					}
				} catch (Throwable t) {
					System.out.println("EXCECAO " + t);
				}
			});
			System.out.flush();
			Runtime.getRuntime().halt(0);
		}
	}

	/** O programa: importa uma ECF de lucro real com M350 no A12, abre o editor e seleciona o nó M350. */
	public static class FilhoM350 {

		public static void main(String[] args) throws Exception {
			ProgramaFilho.iniciar();
			Filho.chamar("responderMensagens", new Class<?>[0]);
			Thread.sleep(1500);
			Path arquivo = Paths.get("ecf-m350.txt").toAbsolutePath();
			List<String> linhas = List.of("|0000|LECF|0012|11222333000181|EMPRESA DE TESTE LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|", "|0001|0|",
					"|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
					"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|", "|0990|6|", "|M001|0|",
					"|M030|01012025|31122025|A12|", "|M350|93|MULTAS INDEDUTIVEIS|A|4|0,00||", "|M990|4|", "|9001|0|", "|9900|0000|1|", "|9900|0001|1|",
					"|9900|0010|1|", "|9900|0020|1|", "|9900|0030|1|", "|9900|0990|1|", "|9900|M001|1|", "|9900|M030|1|", "|9900|M350|1|",
					"|9900|M990|1|", "|9900|9001|1|", "|9900|9900|15|", "|9900|9990|1|", "|9900|9999|1|", "|9990|18|", "|9999|30|");
			Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			// a tabela do M350 com uma linha de valor com sinal (NS), que a importação acrescenta ao período
			Path tabelaM350 = Paths.get("tabelas", "SPEDECF_DINAMICO_2021", "SPEDECF_DINAMICA_M350_A.txt");
			Files.writeString(tabelaM350, Files.readString(tabelaM350) + "94|AJUSTES|01012025|31122025|2|E|NS|||A\n");
			TabelaDinamicaM350_A.getSingleton().recarregar();
			Escrituracao e = (Escrituracao) Filho.chamar("importar", new Class<?>[] { String.class }, arquivo.toString());
			Filho.chamar("abrir", new Class<?>[] { Escrituracao.class }, e);
			SwingUtilities.invokeAndWait(() -> {
				try {
					IControleEditarEscrituracao controle = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleEditarEscrituracao();
					controle.editarEscrituracao(false); // "Visualizar dados da ECF": a árvore e o painel do registro na janela
					PainelExibirRegistrosModoAbas abas = Filho.selecionar(controle, "M350");
					for (int a = 0; a < abas.getTabCount(); a++) {
						PainelExibirRegistrosTabular aba = (PainelExibirRegistrosTabular) abas.getComponentAt(a);
						JButton botao = aba.getPnlBotoes().getBotaoDefinidoNoXml(
								aba.getMetadadosRegistroExibido().getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().getBotoes().get(0));
						long acoes = Arrays.stream(botao.getActionListeners()).filter(ActionLancamentos.class::isInstance).count();
						System.out.println("ABA " + abas.getTitleAt(a) + " botao na aba " + SwingUtilities.isDescendingFrom(botao, aba) + " acoes " + acoes
								+ " recarregar " + aba.getPainelPesquisarPorCampo().getBotaoRecarregar().getActionListeners().length + " valor configurado "
								+ (aba.getTabelaRegistros().getColumn("VALOR").getCellRenderer() instanceof CellRendererComumOuLancamento));
					}
					JTable tabela = ((PainelExibirRegistrosTabular) abas.getComponentAt(abas.getTabCount() - 1)).getTabelaRegistros();
					TableCellRenderer valor = tabela.getColumn("VALOR").getCellRenderer();
					valor.getTableCellRendererComponent(tabela, "9,99", false, false, 0, tabela.getColumnModel().getColumnIndex("VALOR"));
					System.out.println("CELULA VAZIA [" + ((JLabel) valor.getTableCellRendererComponent(tabela, null, false, false, 0,
							tabela.getColumnModel().getColumnIndex("VALOR"))).getText() + "]");
					StringBuilder negativos = new StringBuilder("NEGATIVOS ");
					for (int i = 0; i < tabela.getRowCount(); i++) { // o desenho da coluna, linha a linha
						tabela.prepareRenderer(valor, i, tabela.getColumnModel().getColumnIndex("VALOR"));
					}
					for (int i = 0; i < tabela.getRowCount(); i++) {
						TableCellEditor editor = tabela.getCellEditor(i, tabela.getColumnModel().getColumnIndex("VALOR"));
						negativos.append(tabela.getValueAt(i, 0)).append(' ')
								.append(((JNumberFormatField) ((DefaultCellEditor) editor).getComponent()).isAceitaNumerosNegativos()).append('|');
					}
					System.out.println(negativos);
				} catch (Throwable t) {
					System.out.println("EXCECAO " + t);
					t.printStackTrace(System.out);
				}
			});
			System.out.flush();
			Runtime.getRuntime().halt(0);
		}
	}

	/** O programa: importa a ECF, abre o editor e seleciona os nós M010 e L200 da sua árvore. */
	public static class Filho {

		public static void main(String[] args) throws Exception {
			ProgramaFilho.iniciar();
			chamar("responderMensagens", new Class<?>[0]);
			Thread.sleep(1500);
			Path arquivo = Paths.get("ecf-abas.txt").toAbsolutePath();
			List<String> linhas = List.of("|0000|LECF|0011|12345678000195|EMPRESA ABAS LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|", "|0001|0|",
					"|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
					"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|", "|0990|6|", "|L001|0|",
					"|L030|01012025|31122025|A12|", "|L200|1|", "|L990|4|", "|M001|0|", "|M010|B001|PREJUIZO FISCAL|01012024|||I|100,00|D|",
					"|M010|B002|BASE NEGATIVA CSLL|01012024|||C|40,00|D|", "|M010|B003|PROVISAO IRPJ|01012024|||I|10,00|C|", "|M990|5|", "|9001|0|",
					"|9900|0000|1|", "|9900|0001|1|", "|9900|0010|1|", "|9900|0020|1|", "|9900|0030|1|", "|9900|0990|1|", "|9900|L001|1|",
					"|9900|L030|1|", "|9900|L200|1|", "|9900|L990|1|", "|9900|M001|1|", "|9900|M010|3|", "|9900|M990|1|", "|9900|9001|1|",
					"|9900|9900|19|", "|9900|9990|1|", "|9900|9999|1|", "|9990|22|", "|9999|38|");
			Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			Escrituracao e = (Escrituracao) chamar("importar", new Class<?>[] { String.class }, arquivo.toString());
			chamar("abrir", new Class<?>[] { Escrituracao.class }, e);
			SwingUtilities.invokeAndWait(() -> {
				try {
					IControleEditarEscrituracao controle = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleEditarEscrituracao();
					PainelExibirRegistrosModoAbas abas = selecionar(controle, "M010");
					StringBuilder contas = new StringBuilder("M010 ");
					TableModelRegistro tabela = (TableModelRegistro) ((PainelExibirRegistrosTabular) abas.getComponentAt(0)).getTabelaRegistros().getModel();
					for (int i = 0; i < tabela.getRowCount(); i++) {
						Registro r = tabela.getRow(i);
						contas.append(r.getCampo("COD_CTA_B").getValor()).append(' ').append(r.getCampo("TRIBUTO").getValor()).append('|');
					}
					System.out.println(contas);
					abas = selecionar(controle, "L200");
					System.out.println("L200 " + abas.getComponentAt(0).getClass().getSimpleName() + " " + abas.getTitleAt(0));
				} catch (Throwable t) {
					System.out.println("EXCECAO " + t);
					t.printStackTrace(System.out);
				}
			});
			System.out.flush();
			Runtime.getRuntime().halt(0);
		}

		/** O clique no nó do registro na árvore do editor: o painel de abas que o ouvinte da árvore monta. */
		static PainelExibirRegistrosModoAbas selecionar(IControleEditarEscrituracao controle, String registro) {
			Enumeration<?> nos = ((NodoRegistro) controle.getArvoreEdicao().getModel().getRoot()).depthFirstEnumeration();
			while (nos.hasMoreElements()) {
				NodoRegistro no = (NodoRegistro) nos.nextElement();
				if (no.getDadosRegistro() != null && no.getDadosRegistro().endsWith("id=" + registro)) {
					controle.getArvoreEdicao().setSelectionPath(new TreePath(no.getPath()));
				}
			}
			return (PainelExibirRegistrosModoAbas) controle.getPainelDoRegistroNavegado().getPnlRegistro();
		}

		/** Um método do filho da importação (importar, abrir, responder as mensagens), como ele o chama. */
		static Object chamar(String nome, Class<?>[] tipos, Object... argumentos) throws Exception {
			Method metodo = ImportarEscrituracaoFilho.class.getDeclaredMethod(nome, tipos);
			metodo.setAccessible(true);
			return metodo.invoke(null, argumentos);
		}
	}
}
