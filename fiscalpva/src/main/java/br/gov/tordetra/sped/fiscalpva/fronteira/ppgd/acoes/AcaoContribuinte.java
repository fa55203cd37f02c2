package br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.abrir.IControleAbrirContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.criar.DialogCriarContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.ControleFronteiraFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao.InteracaoUsuario;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.menu.Menu;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.ControleContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.cadastro.IControleCadastroContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.contribuinte.IControleCopiaSegurancaContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.persistenciabd.dao.registro.RegistroDAO;

import java.util.List;

import javax.swing.JFileChooser;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Menu actions for taxpayer records: open, delete, close, create, and backup to or restore from
 * .ctbe files. Database failures are passed to TratadorExcecaoFronteira rather than propagated.
 */
public class AcaoContribuinte {

	/**
	 * Asks the user for one taxpayer, opens it in the core layer and then switches the menu to the
	 * opened state. Cancelling the selection leaves the menu unchanged.
	 */
	void abrirContribuinte() {
		try {
			// Configura a classe RegistroDAO para que não filtre as consultas nos registros baseado no código
			// da escrituração fiscal aberta.
			RegistroDAO.setEhCadastroContribuintes(true);

			// Obtem o contribuinte a abrir do usuário.
			Contribuinte contribuinteAAbrir = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoContribuinte(
					TitulosFronteira.ABRIR_CONTRIBUINTE);

			// A null selection means the user cancelled. The registry flag set above stays true in
			// that case.
			if (contribuinteAAbrir == null) {
				return;
			}

			// Abre o contribuinte na camada Nucleo
			IControleAbrirContribuinte controleAbrirContribuinte = (IControleAbrirContribuinte) FabricaControle
					.getSingleton().getServico(IControleAbrirContribuinte.class);
			// The menu is switched only after this call returns. If it throws ExcecaoBanco, the
			// menu keeps its previous state.
			controleAbrirContribuinte.abrirContribuinte(contribuinteAAbrir);

			// Apresenta o menu de contribuinte aberto.
			Menu.getSingleton().configurarMenuNoStatusContribuinteAberto();
		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Deletes every taxpayer the user selects, one at a time. An empty selection simply deletes
	 * nothing.
	 */
	void excluirContribuinte() {
		/*
		 * Altera o valor do modo de abertura do banco de dados para que o
		 * contribuintes seja exibido ou excluido independentemente de algum
		 * outro ja estar aberto.
		 */

		try {
			// Must run before the selection dialog so every taxpayer is listed, not only those
			// tied to the open bookkeeping.
			RegistroDAO.setEhCadastroContribuintes(true);

			/*
			 * Exibe a lista de contribuintes para seleção do usuário para
			 * excluir.
			 */
			List<Contribuinte> listaContribuintesAExcluir = ControleFronteiraFiscalPVA.getSingleton()
					.exibirJanelaSelecaoContribuintes(TitulosFronteira.EXCLUIR_CONTRIBUINTE);

			/*
			 * Se o usuario clicar em cancelar a tela contendo a lista de
			 * contribuintes, não ira excluir nenhum.
			 */
			if (listaContribuintesAExcluir == null) {
				// Null means cancel. An empty list is not caught here and the loop just does
				// nothing.
				return;
			}

			/*
			 * Percorre a lista de contribuintes selecionadas para serem
			 * excluidas.
			 */
			for (Contribuinte contribuinteExclusao : listaContribuintesAExcluir) {
				// Each deletion is separate, so an ExcecaoBanco partway leaves earlier taxpayers
				// already deleted and the rest untouched.
				ControleContribuinte.getSingleton().apagarContribuinteBanco(contribuinteExclusao);
			}
		} catch (ExcecaoBanco excebaoBanco) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(excebaoBanco);
		}
	}

	/**
	 * Closes the current taxpayer in the core layer and returns the menu to the initial
	 * application state. Unlike the other actions, exceptions are not caught here.
	 */
	void fecharContribuinte() {
		// Fecha o contribuinte na camada Nucleo.
		IControleAbrirContribuinte controleAbrirContribuinte = (IControleAbrirContribuinte) FabricaControle
				.getSingleton().getServico(IControleAbrirContribuinte.class);
		controleAbrirContribuinte.fecharContribuinte();

		// Apresenta o menu de contribuinte fechado
		Menu.getSingleton().configurarMenusNoStatusInicialDaAplicacao();
	}

	/**
	 * Shows the creation dialog, persists the new taxpayer and opens it right away.
	 */
	void criarContribuinte() {
		/*
		 * Altera o valor do modo de abertura do banco de dados para que o
		 * contribuintes seja exibido independentemente de algum outro ja estar
		 * aberto.
		 */
		try {

			RegistroDAO.setEhCadastroContribuintes(true);

			// Exibe janela de dialogo para criar contribuinte
			DialogCriarContribuinte dialogCriarContribuinte = new DialogCriarContribuinte(PlataformaPPGD
					.getPlataforma().getJanelaPrincipal(), true);
			// The dialog is modal (true), so this call blocks until it closes and the result can
			// be read next.
			dialogCriarContribuinte.setVisible(true);

			// Null when the user did not confirm the dialog.
			Contribuinte contribuinteCriar = dialogCriarContribuinte.getContribuinteCriado();

			/*
			 * Efetua somente se o usuario clicar em ok no dialog de criar
			 * contribuinte
			 */
			if (contribuinteCriar != null) {
				// Aqui ira persistir no banco criando um contribuinte por meio
				// da camada nucleo
				IControleCadastroContribuinte controleCadastroContribuinte = (IControleCadastroContribuinte) FabricaControle
						.getSingleton().getServico(IControleCadastroContribuinte.class);
				// Creation must finish before opening, since the taxpayer has to exist in the
				// database to be opened.
				controleCadastroContribuinte.criarContribuinte(contribuinteCriar);

				/*
				 * Abre o contribuinte na camada Nucleo (ira abrir o
				 * contribuinte depois de criar ele).
				 */
				IControleAbrirContribuinte controleAbrirContribuinte = (IControleAbrirContribuinte) FabricaControle
						.getSingleton().getServico(IControleAbrirContribuinte.class);
				controleAbrirContribuinte.abrirContribuinte(contribuinteCriar);

				// Apresenta o menu de contribuinte aberto.
				Menu.getSingleton().configurarMenuNoStatusContribuinteAberto();
			}
		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Writes the chosen taxpayers into one .ctbe backup file. Any exception, including I/O from
	 * getCanonicalPath, goes to the exception handler.
	 */
	void gerarCopiaContribuintes() {

		try {
			// The loop repeats the selection until it returns a non-empty list. Null (cancel)
			// leaves the method.
			List<Contribuinte> contribuintesSelecionados = null;
			// Este laço serve para impedir que ao clicar em OK o usuário não selecionou nenhum contribuinte.
			do {
				// Obtem do usuário os contribuintes a copiar.
				contribuintesSelecionados = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoContribuintes(
						TitulosFronteira.GERAR_COPIA_SEGURANCA_CTBE);

				if (contribuintesSelecionados == null) {
					return;
				}
			} while (contribuintesSelecionados.size() == 0);

			// This chooser is created only once at least one taxpayer has been chosen.
			FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
					TitulosFronteira.GERAR_COPIA_SEGURANCA_CTBE.getTitulo());

			FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".ctbe", "Cópias de Segurança de Contribuintes(*"
					+ ".ctbe)");

			janelaSelecionarArquivo.setFileFilter(filtro);

			// Only cancel is checked. Any other return value, such as an error option, still
			// continues when a file is set.
			int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

			// The result is shown only when the core reports true. On false no message appears
			// here.
			if (opcao != JFileChooser.CANCEL_OPTION && janelaSelecionarArquivo.getSelectedFile() != null) {

				// Cria caixa de dialogo de progresso e indica inicio para o mesmo
				DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma()
						.getJanelaPrincipal(), TitulosFronteira.GERAR_COPIA_SEGURANCA_CTBE.getTitulo());

				// Obtem interface sobre a camada de controle
				IControleCopiaSegurancaContribuinte controleCopiaSeguranca = (IControleCopiaSegurancaContribuinte) FabricaControle
						.getSingleton().getServico(IControleCopiaSegurancaContribuinte.class);

				// Gera copia de segurança

				String caminhoDestino = janelaSelecionarArquivo.getSelectedFile().getCanonicalPath();

				/*
				 * Aqui passa para gerar o CTBE na camada nucleo.
				 */
				boolean retorno = controleCopiaSeguranca.criarCopiaSeguranca(contribuintesSelecionados, caminhoDestino,
						dialogProgresso);

				if (retorno) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
							MensagensSistema.MSG_COPIA_SEGURANCA_GERADA_SUCESSO.getMensagem());
				}
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Reads the taxpayers stored in a .ctbe file, lets the user choose some and restores them with
	 * the configured error and warning limits.
	 */
	void restaurarContribuintes() {
		try {
			// Exibe selecao do arquivo ctbe
			FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
					TitulosFronteira.RESTAURAR_COPIA_SEGURANCA_CTBE.getTitulo());
			janelaSelecionarArquivo.setFileFilter(new FiltroExtensaoArquivo(".ctbe", "Cópias de Segurança de Contribuintes(*.ctbe)"));
			// The file is chosen before the list, because the list to choose from comes out of the
			// file.
			int opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

			if (opcao != JFileChooser.CANCEL_OPTION && janelaSelecionarArquivo.getSelectedFile() != null) {
				String caminhoOrigem = janelaSelecionarArquivo.getSelectedFile().getCanonicalPath();

				// Obtem interface sobre a camada de controle
				IControleCopiaSegurancaContribuinte controleCopiaSeguranca = (IControleCopiaSegurancaContribuinte) FabricaControle
						.getSingleton().getServico(IControleCopiaSegurancaContribuinte.class);

				// Obtem-se os contribuintes do arquivo CTBE.

				List<Contribuinte> contribuintes = controleCopiaSeguranca.obterContribuintes(caminhoOrigem);

				// Exibe tela de selecao de contribuintes.
				List<Contribuinte> contribuintesSelecionados = ControleFronteiraFiscalPVA.getSingleton()
						.exibirJanelaSelecaoContribuintes(TitulosFronteira.RESTAURAR_COPIA_SEGURANCA_CTBE,
								contribuintes);

				// Null means cancel. An empty list is still passed to the restore.
				if (contribuintesSelecionados == null) {
					return;
				}

				// Cria caixa de dialogo de progresso e indica inicio para o
				// mesmo
				DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma()
						.getJanelaPrincipal(), TitulosFronteira.RESTAURAR_COPIA_SEGURANCA.getTitulo());

				/*
				 * Aqui ele obtém o número máximo do erros da configuração.
				 */
				int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();

				/*
				 * Aqui ele obtém o número máximo do advertência da configuração.
				 */
				int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();

				// Faz a restauração na camada de núcleo.
				controleCopiaSeguranca.restaurarCopiaSeguranca(contribuintesSelecionados, caminhoOrigem, dialogProgresso,
						InteracaoUsuario.getSingleton(), maximoErros, maximoAdvertencias);
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
