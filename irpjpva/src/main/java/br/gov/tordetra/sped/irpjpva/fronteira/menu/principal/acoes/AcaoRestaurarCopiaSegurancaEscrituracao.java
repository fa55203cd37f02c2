/*
 * Restores an escrituração from a .sped backup file into a directory the user picks. getSingleton
 * creates the instance lazily and, on every call, runs a table update through
 * ControleCriarEscrituracao with newly built dialogs, showing any failure as an error message.
 * restaurarCopiaDeSeguranca then picks and verifies the file, confirms the escrituração, closes
 * open editors and picks the destination. Finally it hands everything to the backup controller
 * together with a progress dialog and the configured error and warning limits.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.comum.excecao.infra.ExcecaoCopiaSeguranca;
import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoCopiaSeguranca;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao.IInteracaoCopiaDeSeguranca;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.criarescrituracao.ControleCriarEscrituracao;

import java.util.Collections;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoRestaurarCopiaSegurancaEscrituracao {
	
	private static AcaoRestaurarCopiaSegurancaEscrituracao singleton;
	
	private AcaoRestaurarCopiaSegurancaEscrituracao() {
	}

	public static AcaoRestaurarCopiaSegurancaEscrituracao getSingleton() {
		if (singleton == null) {
			singleton = new AcaoRestaurarCopiaSegurancaEscrituracao();
		}
		
		// Runs on every call, not only the first. An exception from the update is printed and
		// shown, but the instance is still returned.
		DialogAtualizarTabela dialog = new DialogAtualizarTabela(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		// Sets the monitor's cancel button label to "Cancelar" before the update runs.
		monitor.getPnlRodape().getBtnCancelar().setText("Cancelar");
		
		try {
			// Atualiza as tabelas sem exibir mensagem de sucesso
			ControleCriarEscrituracao.obterUnicaInstancia().atualizarSemMensagemSucesso(dialog, monitor);
		} catch (Exception e) {
			e.printStackTrace();
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
		}
		return singleton;
	}

	public void restaurarCopiaDeSeguranca() {
		
		try {
			FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".sped", "Cópia de Segurança (*.sped)");
			String caminhoOrigem = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(
					RotulosFronteira.RESTAURAR_COPIA_SEGURANCA_SELECIONAR_ARQUIVO.getDescricaoAjuda(), filtro);

			// A null or empty path ends the restore silently, and each later user choice is
			// handled the same way.
			if (caminhoOrigem == null || caminhoOrigem.isEmpty()) {
				return;
			}

			IInteracaoCopiaDeSeguranca interacaoUsuario = InteracaoCopiaSeguranca.getSingleton();

			IControleCopiaSegurancaEscrituracao controleCopiaSeguranca = (IControleCopiaSegurancaEscrituracao) FabricaControle.getSingleton()
					.getServico(IControleCopiaSegurancaEscrituracao.class);
			
			// Verification runs before the escrituração is read from the backup, and any exception
			// from either call goes to the catch blocks below.
			controleCopiaSeguranca.verificarCopiaSeguranca(caminhoOrigem);
			
			Escrituracao escrituracao = controleCopiaSeguranca.obterEscrituracao(caminhoOrigem);
			
			// When the state does not report a synchronized file, the size without signature is
			// reset to 0.
			if (!escrituracao.getEstado().isArquivoSincronizado()) {
				escrituracao.setTamanhoSemAssinatura(0L);
			}

			// The selection window offers only the escrituração read from the backup; a null
			// result means the user declined.
			Escrituracao escrituracaoSelecionada = ControleFronteira.getSingleton().exibirJanelaSelecaoEscrituracao(RotulosFronteira.RESTAURAR_COPIA_SEGURANCA,
					Collections.singletonList(escrituracao));
			if (escrituracaoSelecionada == null) {
				return;
			}

			// Closes the editors of the restored escrituração and then those of whichever
			// escrituração is open in the editor panel, including its pendencies editor, before
			// the destination is chosen.
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);

			// verifica editores abertos
			PainelEditorEscrituracao paineEditorEscrituracaoAberto = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
			Escrituracao escrituracaoAberta = paineEditorEscrituracaoAberto != null ? paineEditorEscrituracaoAberto.getEntidadeDeArquivoImportado()
					: null;
			if (escrituracaoAberta != null) {
				// Garantir que os editores da escrituracao aberta estejam fechados
				ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracaoAberta);
				ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
			}

			String caminhoDestino = SelecionarArquivo.abrirTelaDeSelecaoDeDiretorio(
					RotulosFronteira.RESTAURAR_COPIA_SEGURANCA_SELECIONAR_DESTINO.getDescricaoAjuda());

			if (caminhoDestino == null || caminhoDestino.isEmpty()) {
				return;
			}

			IMostrarProgresso mostrarProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
					RotulosFronteira.RESTAURAR_COPIA_SEGURANCA.getTitulo());

			// The error and warning limits are read from the application configuration and passed
			// on to the restore.
			int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
			int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
			
			controleCopiaSeguranca.restaurarCopiaSeguranca(escrituracao, caminhoOrigem, caminhoDestino, mostrarProgresso, interacaoUsuario, maximoErros,
					maximoAdvertencias);

		} catch (ExcecaoCopiaSeguranca e1) {
			// An ExcecaoCopiaSeguranca that carries a message is shown directly. One without a
			// message goes to the general handler, like any other exception.
			if (e1.getMessage() != null) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e1.getMessage());
			} else {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
