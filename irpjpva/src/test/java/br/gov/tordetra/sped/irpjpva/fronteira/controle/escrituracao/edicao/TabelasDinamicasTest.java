package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.edicao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import serpro.ppgd.gui.xbeans.JEditCampo;

import br.gov.tordetra.irpjpva.edicao.view.painel.MemoriaNavegacaoDinamicos;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarPorCampo;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Com a tabela dinâmica do balanço (SPEDECF_DINAMICA_L100_A do pacote de 2021) carregada, o nó do L100 (registro
 * dinâmico híbrido) abre uma aba por período (CriadorAbasRegistrosDinamicosHibridosSubordinadosPeriodo), e o período que o
 * arquivo não trouxe (o anual, A00) recebe as linhas da tabela; o programa num processo filho, como AbasEdicaoTest.
 */
class TabelasDinamicasTest {

	@TempDir
	Path pastaTrabalho;

	@Test
	void oNoDoL100AbreAsLinhasDaTabelaDinamicaEmCadaPeriodo() throws Exception {
		// The child opens Swing windows, so there is nothing to check without a display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		// as tabelas como "Atualizar Tabelas" as deixa na pasta de tabelas do programa
		Method tabelas = Class.forName("br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoTest")
				.getDeclaredMethod("gravarTabelasBalanco", Path.class);
		// The method is looked up as declared in another test class, so it is made accessible and
		// invoked as static. It writes to the child's working folder, "tabelas".
		tabelas.setAccessible(true);
		tabelas.invoke(null, pastaTrabalho.resolve("tabelas"));
		String texto = ProgramaFilho.rodar(pastaTrabalho, Filho.class);
		// sem o criador nomeado, a aba padrão do L100 é uma só, com as linhas do arquivo
		assertTrue(texto.contains("L100 PainelExibirRegistrosDinamicosHibridosTabular"), texto);
		// A00 is the period the file does not bring; it holds the table's lines with zero values.
		assertTrue(texto.contains("ABA A00 - Anual 1 ATIVO 0,00|1.01 CAIXA 0,00|"), texto);
		assertTrue(texto.contains("ABA A12 - Dezembro 1 ATIVO 1200,00|1.01 CAIXA 1200,00|"), texto);
		// a coluna de validação da aba roda as regras de preenchimento da linha (antes: a consulta não encontrada)
		assertTrue(texto.contains("VALIDACAO 1.01 0"), texto);
		// CODIGO escolhido e 1.01 digitado na caixa do "Pesquisar" da aba: só a linha 1.01
		assertTrue(texto.contains("PESQUISA 1.01 CAIXA|\n"), texto);
	}

	/**
	 * Tab numa tabela sem célula editável (a escrituração só visualizada) dá a volta às células e fica onde
	 * estava (antes: a busca pela célula editável não terminava e a tela travava).
	 */
	@Test
	void oTabNumaTabelaSemCelulaEditavelNaoTrava() throws Exception {
		// A 3x3 model where no cell is editable, the case where the search for an editable cell
		// used to loop.
		JTable tabela = new JTable(new DefaultTableModel(3, 3) {
			@Override
			public boolean isCellEditable(int linha, int coluna) {
				return false;
			}
		});
		Method trata = Class.forName("br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamicoNavegacao")
				.getDeclaredMethod("trataNavegacaoEntreCelulas", JTable.class,
						Class.forName("br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao"),
						Class.forName("br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao"));
		trata.setAccessible(true);
		trata.invoke(null, tabela, null, null);
		tabela.changeSelection(0, 0, false, false);
		// JTable binds Tab in this input map. Calling the bound action directly needs neither
		// focus nor a real key event.
		Object chave = tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		// The action runs in another thread that is abandoned after 10 s, so a loop fails the test
		// instead of hanging the build.
		assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> tabela.getActionMap().get(chave).actionPerformed(new ActionEvent(tabela, ActionEvent.ACTION_PERFORMED, "")));
		assertEquals("0 0", tabela.getSelectedRow() + " " + tabela.getSelectedColumn());
	}

	/** O programa: importa a ECF, abre o editor e seleciona o nó L100 da sua árvore. */
	public static class Filho {

		public static void main(String[] args) throws Exception {
			ProgramaFilho.iniciar();
			AbasEdicaoTest.Filho.chamar("responderMensagens", new Class<?>[0]);
			Thread.sleep(1500);
			Path arquivo = Paths.get("ecf-dinamica.txt").toAbsolutePath();
			// The block closers (0990, J990, K990, L990) count their block's lines, and 9999
			// counts all 47. Adding or removing a line changes them.
			List<String> linhas = List.of("|0000|LECF|0011|12345678000195|EMPRESA DINAMICA LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|", "|0001|0|",
					"|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
					"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|", "|0990|6|",
					"|J001|0|", "|J050|01012020|01|S|1|1||ATIVO|", "|J050|01012020|01|A|2|1.01|1|CAIXA|", "|J051||1.01|", "|J990|5|",
					"|K001|0|", "|K030|01012025|31122025|A12|", "|K155|1.01||1000,00|D|700,00|500,00|1200,00|D|",
					"|K156|1.01|1000,00|D|700,00|500,00|1200,00|D|", "|K990|5|", "|L001|0|", "|L030|01012025|31122025|A12|",
					"|L100|1|ATIVO|S|1|01||0,00|D|0,00|0,00|0,00|D|", "|L100|1.01|CAIXA|A|2|01|1|0,00|D|0,00|0,00|0,00|D|", "|L990|5|",
					"|9001|0|", "|9900|0000|1|", "|9900|0001|1|", "|9900|0010|1|", "|9900|0020|1|", "|9900|0030|1|", "|9900|0990|1|",
					"|9900|J001|1|", "|9900|J050|2|", "|9900|J051|1|", "|9900|J990|1|", "|9900|K001|1|", "|9900|K030|1|", "|9900|K155|1|",
					"|9900|K156|1|", "|9900|K990|1|", "|9900|L001|1|", "|9900|L030|1|", "|9900|L100|2|", "|9900|L990|1|", "|9900|9001|1|",
					"|9900|9900|22|", "|9900|9990|1|", "|9900|9999|1|", "|9990|25|", "|9999|47|");
			// Lines are joined with CRLF, including after the last one, and written as ISO-8859-1.
			Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			Escrituracao e = (Escrituracao) AbasEdicaoTest.Filho.chamar("importar", new Class<?>[] { String.class }, arquivo.toString());
			AbasEdicaoTest.Filho.chamar("abrir", new Class<?>[] { Escrituracao.class }, e);
			// Swing components are touched only on the event thread. A Throwable is printed
			// instead of thrown, so the child still exits 0 and the parent's assertions show the
			// stack trace in the output they read.
			SwingUtilities.invokeAndWait(() -> {
				try {
					IControleEditarEscrituracao controle = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleEditarEscrituracao();
					PainelExibirRegistrosModoAbas abas = AbasEdicaoTest.Filho.selecionar(controle, "L100");
					// Only the first tab's panel class is printed. The assertion expects the
					// single hybrid tabular panel.
					System.out.println("L100 " + abas.getComponentAt(0).getClass().getSimpleName());
					for (int a = 0; a < abas.getTabCount(); a++) {
						StringBuilder linhasAba = new StringBuilder("ABA " + abas.getTitleAt(a) + " ");
						// The cast requires every tab to be a PainelExibirRegistrosTabular.
						TableModelRegistro tabela = (TableModelRegistro) ((PainelExibirRegistrosTabular) abas.getComponentAt(a)).getTabelaRegistros().getModel();
						for (int i = 0; i < tabela.getRowCount(); i++) {
							Registro r = tabela.getRow(i);
							linhasAba.append(r.getCampo("CODIGO").getValor()).append(' ').append(r.getCampo("DESCRICAO").getValor()).append(' ')
									.append(r.getCampo("VAL_CTA_REF_FIN").getValor()).append('|');
						}
						System.out.println(linhasAba);
					}
					// o que o desenho da última coluna (JTabelaRegistroDinamico) roda para a linha
					Registro linha = ((TableModelRegistro) ((PainelExibirRegistrosTabular) abas.getComponentAt(abas.getTabCount() - 1)).getTabelaRegistros().getModel()).getRow(1);
					IControleColetarFormulas coletor = FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
					System.out.println("VALIDACAO " + linha.getCampo("CODIGO").getValor() + " "
							+ coletor.executarFormulasValidacaoPorRegistro(linha, MemoriaNavegacaoDinamicos.getSingleton().getUltimoPeriodo(), true).size());
					// o usuário escolhe CODIGO, digita na caixa do painel de pesquisa e tecla Enter (o texto vai à informação) e pesquisa
					PainelExibirRegistrosTabular ultima = (PainelExibirRegistrosTabular) abas.getComponentAt(abas.getTabCount() - 1);
					PainelPesquisarPorCampo pesquisa = ultima.getPainelPesquisarPorCampo();
					for (Component c : pesquisa.getComponents()) {
						// The field chooser is the combo whose items are MetadadosCampo. The
						// expected "PESQUISA 1.01 CAIXA|" relies on index 0 being CODIGO.
						if (c instanceof JComboBox && ((JComboBox<?>) c).getItemCount() > 0 && ((JComboBox<?>) c).getItemAt(0) instanceof MetadadosCampo) {
							((JComboBox<?>) c).setSelectedIndex(0);
						}
					}
					JTextField caixa = (JTextField) Arrays.stream(pesquisa.getComponents()).filter(c -> c instanceof JEditCampo).findFirst()
							.map(c -> ((JEditCampo) c).getComponenteEditor()).orElseThrow();
					caixa.setText("1.01");
					// This must come before the click, or the search runs without the typed value.
					caixa.postActionEvent();
					pesquisa.getBotaoPesquisar().doClick();
					StringBuilder achadas = new StringBuilder("PESQUISA ");
					TableModelRegistro filtrada = (TableModelRegistro) ultima.getTabelaRegistros().getModel();
					for (int i = 0; i < filtrada.getRowCount(); i++) {
						achadas.append(filtrada.getRow(i).getCampo("CODIGO").getValor()).append(' ').append(filtrada.getRow(i).getCampo("DESCRICAO").getValor()).append('|');
					}
					System.out.println(achadas);
				} catch (Throwable t) {
					System.out.println("EXCECAO " + t);
					t.printStackTrace(System.out);
				}
			});
			// halt skips shutdown hooks and ends the JVM despite live Swing threads, so output is
			// flushed first. The exit code is always 0; the parent judges by the text.
			System.out.flush();
			Runtime.getRuntime().halt(0);
		}
	}
}
