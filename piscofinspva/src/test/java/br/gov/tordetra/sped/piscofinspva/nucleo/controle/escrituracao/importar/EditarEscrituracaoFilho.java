/*
 * Starts the desktop application in this process and drives it through import, opening, editing,
 * calculation, Bloco I, table listing, CSV export, checking and the About screen. Each outcome is
 * printed as a tagged line on standard output. A daemon thread answers every option-pane dialog
 * with yes, and steps that touch Swing run on the event thread through naThreadDeEventos, so their
 * exceptions reach main. args[0] is the file to import and args[1] the CSV path. Any failure is
 * printed as FALHA, then the app leaves through the last menu item or exits with status 4.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.DadosBlocoI;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.csv.DialogExportarRegistro;
import br.gov.tordetra.sped.piscofinspva.fronteira.csv.ExportadorRegistroAcaoProgressiva;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.acoes.AcoesFerramentas;
import br.gov.tordetra.sped.piscofinspva.fronteira.sobre.ControleVisualizarSobre;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.ControleGerarBlocoI;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho do teste da edição: parte o programa pelo PgdApp,
 * importa o arquivo dado (uma instituição financeira), abre a escrituração como a ação
 * "abrirEscrituracao", passa-a à edição (a confirmação é respondida "sim"), gera a apuração pelo
 * menu, altera o nome do 0000,
 * fecha e reabre; gera o bloco I com dois dados; lista as tabelas que a verificação atualizaria; exporta o C170 em CSV; checa o banco; monta a tela
 * Sobre; gera a apuração sem o M001. Informa na saída padrão o que o programa fez e sai pelo item Sair.
 */
public class EditarEscrituracaoFilho {

	public static void main(String[] args) throws Exception {
		PgdApp.main(new String[0]);
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		// Polls every 200 ms for up to 60 seconds until the main window shows. When time runs out,
		// the loop ends anyway and the steps use whatever janela holds.
		long limite = System.currentTimeMillis() + 60000;
		while ((janela == null || !janela.isShowing()) && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		// Started before any step, because a confirmation dialog left open would keep
		// invokeAndWait in naThreadDeEventos from returning.
		responderSimAsConfirmacoes();
		try {
			Escrituracao escrituracao = importar(janela, args[0]);
			IControleAbrirEscrituracao abrir = FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
			// setarVersao and abrirEscrituracao run in one event-thread task, with the version set
			// first.
			naThreadDeEventos(() -> {
				FabricaControle.getSingleton().setarVersao(escrituracao);
				abrir.abrirEscrituracao(escrituracao);
			});
			IControleEditarEscrituracao editar = FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
			// Prints the open flag, the contributor name and the number of rows in the edit tree.
			System.out.println("ABERTA " + abrir.isEscrituracaoAberta() + " " + editar.getEscrituracaoEmEdicao().getNomeContribuinte()
					+ " " + ArvoreEdicaoEscrituracao.getSingleton().getArvore().getRowCount());
			boolean[] emEdicao = new boolean[1];
			// A one-element array lets the event-thread lambda pass its boolean back to main.
			naThreadDeEventos(() -> emEdicao[0] = editar.mudarEstadoDaEscrituracaoParaEdicao());
			System.out.println("EDICAO " + emEdicao[0] + " " + editar.getEscrituracaoEmEdicao().getEstado()
					+ " " + ArvoreEdicaoEscrituracao.getSingleton().getArvore().isModoEdicao());
			IPersistencia persistencia = editar.getEdicaoEscrituracao().getPersistencia();

			// Escrituração > Gerar Apuração (confirmada) refaz M100/M500, M210/M610 e M200/M600 dos itens
			// a retenção na fonte informada no M200 é descontada da contribuição não cumulativa a recolher
			Registro m200 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("M200"), null);
			// Written straight to the database as text with a comma decimal separator, before the
			// menu action recalculates.
			persistencia.getRegistroDAO().atualizarCampo(m200, "VL_RET_NC", "1,50");
			// Menu 0 of the bar named menubar; its component at index 3 is clicked as the
			// calculation action. The lookup goes by position, so reordering the menu changes
			// which action runs.
			JMenu menuApuracao = ((JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar")).getMenu(0);
			naThreadDeEventos(() -> ((JMenuItem) menuApuracao.getMenuComponent(3)).doClick());
			for (String id : new String[] { "M210", "M610" }) {
				for (Registro detalhe : persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro(id))) {
					System.out.println("APURACAO " + id + " " + detalhe.getCampo("COD_CONT").getValor() + " " + detalhe.getCampo("VL_BASE").getValor()
							+ " " + detalhe.getCampo("VL_CAMPO_16").getValor());
				}
			}
			for (String id : new String[] { "M100", "M500" }) {
				for (Registro credito : persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro(id))) {
					// getCampo(3) reads a field by position, while the others are read by name.
					System.out.println("APURACAO " + id + " " + credito.getCampo("COD_CRED").getValor() + " " + credito.getCampo(3).getValor() + " "
							+ credito.getCampo("VL_CRED").getValor() + " " + credito.getCampo("VL_CRED_DESC").getValor() + " "
							+ credito.getCampo("SLD_CRED").getValor());
				}
			}
			for (String id : new String[] { "M200", "M600" }) {
				Registro consolidacao = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro(id), null);
				System.out.println("APURACAO " + id + " " + consolidacao.getCampo("VL_TOT_CONT_NC_PER").getValor() + " "
						+ consolidacao.getCampo("VL_TOT_CRED_DESC").getValor() + " "
						+ consolidacao.getCampo("VL_TOT_CONT_CUM_PER").getValor() + " " + consolidacao.getCampo("VL_CONT_NC_REC").getValor() + " "
						+ consolidacao.getCampo("VL_TOT_CONT_REC").getValor());
			}
			Registro r0000 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), null);
			// Changed in the database, then the bookkeeping is closed and reopened so that the
			// printed NOME comes from a fresh load.
			persistencia.getRegistroDAO().atualizarCampo(r0000, "NOME", "Banco Editado SA");
			naThreadDeEventos(() -> {
				abrir.fecharEscrituracao();
				// If editing no longer holds a bookkeeping, the imported one is reopened instead.
				abrir.abrirEscrituracao(editar.getEscrituracaoEmEdicao() == null ? escrituracao : editar.getEscrituracaoEmEdicao());
			});
			// Taken from the reopened edit, so that every later read and write goes to the
			// reopened bookkeeping.
			persistencia = abrir.getEdicaoEscrituracaoAberta().getPersistencia();
			r0000 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), null);
			System.out.println("REABERTA " + r0000.getCampo("NOME").getValor());

			// Os dados do bloco I e a geração dos registros
			Escrituracao aberta = abrir.getEscrituracaoAberta();
			ControleGerarBlocoI blocoI = new ControleGerarBlocoI(persistencia, aberta);
			persistencia.getRegistroDAO().executarAlteracao(EnumQueries.CRIAR_DADOS_BLOCO_I.name(), new ArrayList<>());
			System.out.println("BLOCOI ATIVIDADE " + blocoI.isIndAtivValido());
			// Three items: two for field 02 with complement codes 1 and 3, and one for field 04;
			// the counts printed below follow from these.
			blocoI.gravarDadosBlocoI(dado("02", "1", "1", "1000.00"));
			blocoI.gravarDadosBlocoI(dado("02", "1", "3", "300.00"));
			blocoI.gravarDadosBlocoI(dado("04", "2", "2", "150.00"));
			blocoI.gravarBlocoI();
			for (String id : new String[] { "I010", "I100", "I200", "I300" }) {
				System.out.println("BLOCOI " + id + " " + persistencia.getRegistroDAO().selecionarQuantidade(aberta.getDescritor().getMetadadosRegistro(id)));
			}
			Registro i001 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(aberta.getDescritor().getMetadadosRegistro("I001"), null);
			for (Registro i010 : persistencia.getRegistroDAO().selecionarTodos(aberta.getDescritor().getMetadadosRegistro("I010"))) {
				System.out.println("BLOCOI I010 NO I001 " + i001.getId().equals(i010.getIdPai()));
			}
			for (Registro i100 : persistencia.getRegistroDAO().selecionarTodos(aberta.getDescritor().getMetadadosRegistro("I100"))) {
				System.out.println("BLOCOI I100 VALORES " + i100.getCampo("VL_REC_FIN").getValor() + " " + i100.getCampo("VL_TOT_DED_GER").getValor());
			}
			// gerado de novo depois de trocar os dados pelos de outra atividade: só os I010 do CNPJ e da atividade informados são apagados
			blocoI.excluirListaDadosBlocoI(blocoI.carregarDadosBlocoI());
			DadosBlocoI outraAtividade = dado("02", "1", "1", "500.00");
			outraAtividade.setIndAtividade("02");
			blocoI.gravarDadosBlocoI(outraAtividade);
			blocoI.gravarBlocoI();
			for (String id : new String[] { "I010", "I100", "I200", "I300" }) {
				System.out.println("BLOCOI DE NOVO " + id + " " + persistencia.getRegistroDAO().selecionarQuantidade(aberta.getDescritor().getMetadadosRegistro(id)));
			}

			// As tabelas que a verificação de pendências oferece atualizar antes
			List<String> tabelas = new ArrayList<>();
			// Collects the type codes of the tables suggested for this bookkeeping.
			for (Tabela tabela : TabelasUtilizadasNaValidacao.getSingleton().getListaTabelasSugeridas(aberta, persistencia.getRegistroDAO())) {
				tabelas.add(tabela.getCodTipo());
			}
			System.out.println("TABELAS " + tabelas);

			// O C170 em CSV
			File csv = new File(args[1]);
			JFrame pai = janela;
			DialogExportarRegistro[] dialogo = new DialogExportarRegistro[1];
			// The dialog is created on the event thread, but the exporter's run() is called here
			// on the main thread and writes C170 to args[1].
			naThreadDeEventos(() -> dialogo[0] = new DialogExportarRegistro(pai, aberta.getDescritor()));
			new ExportadorRegistroAcaoProgressiva("C170", csv.getPath(), aberta.getDescritor(), dialogo[0]).run();
			// Prints the line count of the written file, read as UTF-8.
			System.out.println("CSV " + Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8).size());

			// Checar e a tela Sobre
			List<ResultadoProcessamento> checagem = new AcoesFerramentas().checarIntegridade(List.of(aberta));
			// get(0) throws if the check returns no result, and the outer catch then prints it as
			// FALHA.
			System.out.println("CHECAR " + checagem.size() + " " + String.valueOf(checagem.get(0).getDadosProcessamento()).contains("reg_0000: status - OK"));
			System.out.println("SOBRE " + (new ControleVisualizarSobre().getTelaSobre() != null));

			// Sem o M001 (excluído no editor), a geração da apuração falha: o programa mostra o erro, não o sucesso
			persistencia.getRegistroDAO().removerTodos(aberta.getDescritor().getMetadadosRegistro("M001"));
			System.out.println("APURACAO SEM M001");
			// The result of this click shows up only as MENSAGEM lines from the dialog watcher.
			naThreadDeEventos(() -> ((JMenuItem) menuApuracao.getMenuComponent(3)).doClick());
		} catch (Throwable t) {
			// Throwable is caught so that errors are printed too and the exit path below still
			// runs.
			System.out.println("FALHA " + t);
			t.printStackTrace(System.out);
		}
		System.out.flush();
		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		JMenu menuEscrituracao = barraMenu.getMenu(0);
		// The last component of menu 0 is clicked as the exit item. main then sleeps, so a normal
		// exit ends the process before the failure line is reached.
		JMenuItem sair = (JMenuItem) menuEscrituracao.getMenuComponent(menuEscrituracao.getMenuComponentCount() - 1);
		SwingUtilities.invokeLater(sair::doClick);
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	private static DadosBlocoI dado(String numCampo, String codDet, String codComp, String valor) {
		DadosBlocoI dado = new DadosBlocoI();
		dado.setCnpj("11222333000181");
		dado.setIndAtividade("01");
		dado.setCst("01");
		dado.setNumCampo(numCampo);
		dado.setCodDet(codDet);
		dado.setCodComp(codComp);
		dado.setCodCta("3.01");
		dado.setInfComp("");
		dado.setVlrComp(new BigDecimal(valor));
		return dado;
	}

	/**
	 * Like Runnable, but allowed to throw checked exceptions.
	 */
	private interface Passo {
		void executar() throws Exception;
	}

	/**
	 * Runs the step with invokeAndWait, so the caller waits for it to finish. Any Exception is
	 * kept in the array and rethrown here on the calling thread instead of being wrapped. Must not
	 * be called from the event thread, where invokeAndWait refuses to run.
	 */
	private static void naThreadDeEventos(Passo passo) throws Exception {
		Exception[] erro = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				passo.executar();
			} catch (Exception e) {
				erro[0] = e;
			}
		});
		if (erro[0] != null) {
			throw erro[0];
		}
	}

	private static Escrituracao importar(JFrame janela, String arquivo) throws Exception {
		// Import callbacks: warnings and the integrated report are ignored, an error or a
		// non-integrated report prints a FALHA line, and both confirmation kinds answer no.
		IInteracaoImportacaoEscrituracao interacao = new IInteracaoImportacaoEscrituracao() {
			public void exibirMensagemAviso(MensagensSistema mensagem) {
			}

			public void exibirMensagemErro(MensagensSistema mensagem) {
				System.out.println("FALHA importação: " + mensagem.name());
			}

			public boolean solicitarConfirmacao(String mensagem) {
				return false;
			}

			public void exibirRelatorioIntegradoComEdicao(Escrituracao escrituracao, boolean comEdicao) {
			}

			public void exibirRelatorioNaoIntegradoComEdicao(Escrituracao escrituracao, boolean comEdicao) {
				System.out.println("FALHA importação com erros");
			}

			public ExibirMensagem.SelecaoOptionPane solicitarConfirmacaoComCheckBox(String descricao, String selecao) {
				ExibirMensagem.SelecaoOptionPane resposta = ExibirMensagem.obterUnicaInstancia().new SelecaoOptionPane();
				resposta.setOpcao(JOptionPane.NO_OPTION);
				return resposta;
			}
		};
		IControleImportarEscrituracao controle = FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		// The error and warning limits come from the application settings.
		return controle.importarEscrituracao(arquivo, interacao, new DialogProgresso(janela, "Importando a escrituração selecionada"),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), false);
	}

	/** Como um usuário que responde "sim" (ou "OK") às perguntas e mensagens do programa. */
	private static void responderSimAsConfirmacoes() {
		// Every 300 ms, scans all windows for a showing JDialog that holds a JOptionPane, prints
		// its message and sets YES on the event thread. A dialog that is still showing on the next
		// scan is printed and answered again.
		Thread observador = new Thread(() -> {
			while (true) {
				for (Window janela : Window.getWindows()) {
					if (janela instanceof JDialog && janela.isShowing()) {
						JOptionPane painel = procurar(janela);
						if (painel != null) {
							// Tags become spaces and whitespace runs collapse:
							// "<html>Foo<br>bar</html>" prints as " Foo bar ".
							System.out.println("MENSAGEM " + String.valueOf(painel.getMessage()).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "));
							SwingUtilities.invokeLater(() -> painel.setValue(JOptionPane.YES_OPTION));
						}
					}
				}
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so this endless loop does not keep the JVM alive after the app exits.
		observador.setDaemon(true);
		observador.start();
	}

	/**
	 * Searches the component tree depth-first and returns the first JOptionPane found, or null.
	 */
	private static JOptionPane procurar(Container container) {
		for (Component componente : container.getComponents()) {
			if (componente instanceof JOptionPane) {
				return (JOptionPane) componente;
			}
			if (componente instanceof Container) {
				JOptionPane painel = procurar((Container) componente);
				if (painel != null) {
					return painel;
				}
			}
		}
		return null;
	}
}
