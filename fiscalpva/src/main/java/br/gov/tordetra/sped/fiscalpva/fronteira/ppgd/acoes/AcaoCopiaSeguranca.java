/*
 * Generates and restores backups of fiscal bookkeeping records (escriturações) in .sped files from
 * two menu actions. Each method gathers choices through Swing file choosers and selection windows,
 * then hands the work to IControleCopiaSegurancaEscrituracao from FabricaControle when one item is
 * involved, or to DialogProcessamentoMultiplo when several are. The class holds no state, so the
 * methods are independent and can be called in any order. Cancelling any dialog returns without
 * doing anything, and any exception is passed to TratadorExcecaoFronteira instead of propagating.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.acoes;

import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.ControleFronteiraFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao.InteracaoUsuario;
import br.gov.tordetra.sped.fiscalpva.fronteira.processamentomultiplo.DialogProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.fronteira.processamentomultiplo.entidades.EnumMetodoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade.CompatibilidadeVersoesSemInformacaoDescritor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Has no fields and its methods are package-private, so callers must be in the same package.
 */
public class AcaoCopiaSeguranca {

	/**
	 * Backs up escriturações. With one selected, the user names a single .sped file. With several,
	 * the user picks a folder and the list goes to the multiple-processing dialog.
	 */
	void gerarCopiaSeguranca() {
		boolean somenteUmaEscrituracaoSelecionada = true;
		EscrituracaoFiscal escrituracaoSelecionada = null;

		try {

			List<EscrituracaoFiscal> listaEscrituracoesExistentes = ControleEscrituracaoFiscal.getSingleton()
					.getEscrituracoesFiscaisExistentes();
			// With no existing escrituração, the method shows a warning and stops before any
			// selection window opens.
			if (listaEscrituracoesExistentes == null || listaEscrituracoesExistentes.size() == 0) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
						"Não há escrituração disponível para exportar.");
				return;

			}

			// Obtem do usuário as escriturações a copiar.
			List<EscrituracaoFiscal> listaEscrituracoesSelecionadas = ControleFronteiraFiscalPVA.getSingleton()
					.exibirJanelaSelecaoEscrituracoesDeLista(TitulosFronteira.GERAR_COPIA_SEGURANCA,
							listaEscrituracoesExistentes);

			// Null means the window was cancelled and empty means nothing was chosen; both end the
			// action with no message.
			if (null == listaEscrituracoesSelecionadas || listaEscrituracoesSelecionadas.isEmpty()) {
				return;
			}

			// For example, one selected item gives true and the single-file save path, while three
			// give false and the folder path.
			somenteUmaEscrituracaoSelecionada = listaEscrituracoesSelecionadas.size() == 1;

			if (somenteUmaEscrituracaoSelecionada) {

				escrituracaoSelecionada = listaEscrituracoesSelecionadas.get(0);

				// Stops quietly if the only selected entry is null.
				if (escrituracaoSelecionada == null) {
					return;
				}

				FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
						TitulosFronteira.GERAR_COPIA_SEGURANCA.getTitulo());

				// The filter only limits what the chooser lists; the chosen path is passed on as
				// the user typed it, with no extension added here.
				FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".sped", "Cópias de Segurança(*"
						+ ".sped)");

				janelaSelecionarArquivo.setFileFilter(filtro);

				int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

				// Only CANCEL_OPTION is tested, so a null selected file is the second condition
				// that blocks the backup.
				if (opcao != JFileChooser.CANCEL_OPTION && janelaSelecionarArquivo.getSelectedFile() != null) {

					// Cria caixa de dialogo de progresso e indica inicio para o mesmo
					DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma()
							.getJanelaPrincipal(), TitulosFronteira.GERAR_COPIA_SEGURANCA.getTitulo());

					// Obtem interface sobre a camada de controle
					IControleCopiaSegurancaEscrituracao controleCopiaSeguranca = (IControleCopiaSegurancaEscrituracao) FabricaControle
							.getSingleton().getServico(IControleCopiaSegurancaEscrituracao.class);

					// Gera copia de segurança

					String caminhoDestino = janelaSelecionarArquivo.getSelectedFile().getCanonicalPath();

					// The success message appears only when the control layer returns true; a
					// false return shows nothing here.
					boolean retorno = controleCopiaSeguranca.criarCopiaSeguranca(escrituracaoSelecionada,
							caminhoDestino, dialogProgresso);

					if (retorno) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
								MensagensSistema.MSG_COPIA_SEGURANCA_GERADA_SUCESSO.getMensagem());
					}
				}

			} else { // várias escriturações selecionadas

				// In this case the chooser is set to pick a destination folder, not a file name.
				FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
						TitulosFronteira.GERAR_COPIA_SEGURANCA.getTitulo());

				janelaSelecionarArquivo.setFileSelectionMode(FileChooserSelecionarArquivo.DIRECTORIES_ONLY);

				int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

				if (opcao != JFileChooser.CANCEL_OPTION && janelaSelecionarArquivo.getSelectedFile() != null) {

					// Aqui foram selecionadas várias escriturações
					DialogProcessamentoMultiplo dialogProcessamentoMultiplo = new DialogProcessamentoMultiplo(
							EnumMetodoProcessamentoMultiplo.GERAR_COPIAS_SEGURANCA, janelaSelecionarArquivo
									.getSelectedFile().getCanonicalPath(), listaEscrituracoesSelecionadas, PlataformaPPGD
									.getPlataforma().getJanelaPrincipal());

					dialogProcessamentoMultiplo.setVisible(false);
				}
			}

		} catch (Exception e) {
			// Also catches the IOException that getCanonicalPath can throw, so a bad path is
			// reported through the frontier handler.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Restores escriturações from .sped files. A single file goes through confirmation, version
	 * compatibilisation and an optional destination folder before the restore. Several files go to
	 * the multiple-processing dialog with one destination folder.
	 */
	void restaurarCopiaSeguranca() {
		try {
			// Exibe selecao do arquivo sped
			FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
					TitulosFronteira.RESTAURAR_COPIA_SEGURANCA.getTitulo());

			janelaSelecionarArquivo.setFileFilter(new FiltroExtensaoArquivo(".sped", "Cópias de Segurança de Escrituração(*.sped)"));

			janelaSelecionarArquivo.setMultiSelectionEnabled(true);

			int opcao;
			try {
				opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

			} catch (Exception e) {
				// Em caso de falha, tenta novamente pela sobrecarga alternativa de showOpenDialog
				opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
			}
			// Uses getSelectedFiles because multi-selection is on.
			if (opcao != JFileChooser.CANCEL_OPTION && janelaSelecionarArquivo.getSelectedFiles() != null) {

				File arquivosSelecionados[] = janelaSelecionarArquivo.getSelectedFiles();

				// Exactly one file takes the detailed path. Any other count, including an empty
				// array, takes the folder-based batch path.
				if (arquivosSelecionados.length == 1) {

					// o usuário selecionou um único arquivo

					String caminhoOrigem = arquivosSelecionados[0].getCanonicalPath();

					// Obtem interface sobre a camada de controle
					IControleCopiaSegurancaEscrituracao controleCopiaSeguranca = (IControleCopiaSegurancaEscrituracao) FabricaControle
							.getSingleton().getServico(IControleCopiaSegurancaEscrituracao.class);

					// Obtem-se a escrituração contida no arquivo
					EscrituracaoFiscal escrituracaoFiscal = controleCopiaSeguranca
							.obterEscrituracaoFiscal(caminhoOrigem);

					// Wraps the single escrituração in a list because the selection window expects
					// a list. The user only confirms or cancels it.
					List<EscrituracaoFiscal> listaEscrituracao = new ArrayList<EscrituracaoFiscal>();
					listaEscrituracao.add(escrituracaoFiscal);

					/*
					 * Aqui ele seleciona uma EFD do contribuinte.
					 */
					EscrituracaoFiscal escrituracaoFiscalSelecionada = ControleFronteiraFiscalPVA.getSingleton()
							.exibirJanelaSelecaoEscrituracaoFiscal(TitulosFronteira.RESTAURAR_COPIA_SEGURANCA,
									listaEscrituracao); 

					// Null means the user cancelled the confirmation window.
					if (escrituracaoFiscalSelecionada == null) {
						return;
					}

					// Compatibilizar módulos de escrituração para versões cuja modificação não alterou a estrutura.
					CompatibilidadeVersoesSemInformacaoDescritor compatibilidadeVersoesSemInformacaoDescritor = new CompatibilidadeVersoesSemInformacaoDescritor();
					// Runs before the destination prompt and before the restore, so the restore
					// gets the adjusted object.
					compatibilidadeVersoesSemInformacaoDescritor.compatibilizarEscrituracao(escrituracaoFiscalSelecionada);

					String caminhoDestino = null;

					// Asks for a destination folder only when the state of the escrituração read
					// from the file reports isArquivoSincronizado. Otherwise caminhoDestino stays
					// null and null is what the restore receives.
					if (escrituracaoFiscal.getEstado().isArquivoSincronizado()) {
						ExibirMensagem
								.obterUnicaInstancia()
								.exibirMensagem(
										"Será necessário informar a pasta de destino para restaurar o arquivo da EFD ICMS/IPI",
										"Aviso", JOptionPane.WARNING_MESSAGE);

						FileChooserSelecionarArquivo janelaSelecionarArquivoDestino = new FileChooserSelecionarArquivo(
								"Pasta de destino onde será restaurada a EFD ICMS/IPI");
						janelaSelecionarArquivoDestino
								.setFileSelectionMode(FileChooserSelecionarArquivo.DIRECTORIES_ONLY);

						opcao = janelaSelecionarArquivoDestino.showOpenDialog(PlataformaPPGD.getPlataforma()
								.getJanelaPrincipal());

						// Cancelling the folder choice here ends the action without calling the
						// restore.
						if (opcao == JFileChooser.CANCEL_OPTION || janelaSelecionarArquivoDestino.getSelectedFile() == null) {
							return;
						}

						caminhoDestino = janelaSelecionarArquivoDestino.getSelectedFile().getCanonicalPath();
					}

					// Cria caixa de dialogo de progresso e indica inicio para
					// o mesmo
					DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma()
							.getJanelaPrincipal(), TitulosFronteira.RESTAURAR_COPIA_SEGURANCA.getTitulo());

					/*
					 * Aqui buscará no core ConfiguracoesAplicacao o número máximo do erros.
					 */
					int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();

					/*
					 * Aqui buscará no core ConfiguracoesAplicacao o número máximo de advertência de erros.
					 */
					int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();

					// Faz a restauração na camada de núcleo.
					controleCopiaSeguranca.restaurarCopiaSeguranca(escrituracaoFiscalSelecionada, caminhoOrigem,
							caminhoDestino, dialogProgresso, InteracaoUsuario.getSingleton(), maximoErros,
							maximoAdvertencias);

				} else {

					// Starts as null and is set only if a folder is confirmed; otherwise nothing
					// more happens in this branch.
					String caminhoDestino = null;

					// o usuário selecionou vários arquivos

					FileChooserSelecionarArquivo janelaSelecionarPastaDestino = new FileChooserSelecionarArquivo(
							"Pasta de destino onde serão restauradas as EFD ICMS/IPI. Atenção: Escriturações já existentes serão sobreescritas.");
					// The chooser title tells the user that escriturações already present will be
					// overwritten.
					janelaSelecionarPastaDestino.setFileSelectionMode(FileChooserSelecionarArquivo.DIRECTORIES_ONLY);

					opcao = janelaSelecionarPastaDestino.showOpenDialog(PlataformaPPGD.getPlataforma()
							.getJanelaPrincipal());

					if (opcao != JFileChooser.CANCEL_OPTION && janelaSelecionarPastaDestino.getSelectedFile() != null) {

						caminhoDestino = janelaSelecionarPastaDestino.getSelectedFile().getCanonicalPath();

						// Receives the raw selected files and the destination path. Unlike the
						// single-file branch, there is no confirmation window and no
						// compatibilisation step here.
						DialogProcessamentoMultiplo dialogProcessamentoMultiplo = new DialogProcessamentoMultiplo(
								EnumMetodoProcessamentoMultiplo.RESTAURAR_COPIAS_SEGURANCA, caminhoDestino,
								arquivosSelecionados, PlataformaPPGD.getPlataforma().getJanelaPrincipal());

						dialogProcessamentoMultiplo.setVisible(false);
					}

				}

			}
		} catch (Exception e) {
			// Same handling as in gerarCopiaSeguranca: errors are reported and the method returns
			// normally.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
