/*
 * Runs the table-update workflow from the main menu. It builds the update dialog and transfer
 * monitor on the main window, looks up the update controller through FabricaControle, then resyncs
 * local table metadata. If tables changed, it runs AcaoSair's common steps and reopens the
 * escrituração selected in the tree.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.atualizartabela.tabela.LeitorMetadadosTabelasLocal;
import br.gov.tordetra.comum.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.ControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoAtualizarTabela {
	
	private static AcaoAtualizarTabela singleton;
	
	private AcaoAtualizarTabela() {
	}

	/**
	 * Lazily creates the single instance on first use; later calls return it.
	 */
	public static AcaoAtualizarTabela getSingleton() {
		if (null == singleton) {
			singleton = new AcaoAtualizarTabela();
		}
		return singleton;
	}

	/**
	 * Any exception raised inside the body is caught below and shown to the user rather than
	 * passed to the caller; retornarOk is forwarded unchanged to the controller.
	 */
	public void atualizarTabela(final boolean retornarOk) throws ExcecaoAtualizarTabela, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia,
			ExcecaoProcessoInterrompido {
		try {
			final DialogAtualizarTabela dialog = new DialogAtualizarTabela(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
			final DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(PlataformaPPGD.getPlataforma()
					.getJanelaPrincipal(), true);
			// Sets the monitor's cancel button label before the monitor is handed to the
			// controller.
			monitor.getPnlRodape().getBtnCancelar().setText("Cancelar");

			// The factory returns an untyped service, hence the cast to the interface.
			final IControleAtualizarTabela controle = (IControleAtualizarTabela)FabricaControle.getSingleton().getServico(IControleAtualizarTabela.class);
			final boolean atualizou = controle.atualizarTabelas(dialog, monitor, retornarOk);
			// Local metadata is resynchronized whether or not any table was updated.
			LeitorMetadadosTabelasLocal.obterMetadadosLocal().sincronizarMetadadosLocal();
			if (atualizou) {
				AcaoSair.getSingleton().executarAcoesComuns();

				// reabre a escrituracao que estava selecionada antes da atualizacao
				final Escrituracao escrituracao = ControleFronteira.getSingleton().getArvoreEscrituracao().getEntidadeArquivoImportadoSelecionado();
				// Nothing is reopened when no escrituração is selected in the tree.
				if (null != escrituracao) {
					// The service is cast to the concrete ControleAbrirEscrituracao, so the
					// factory must return that class for this interface.
					final ControleAbrirEscrituracao controleAbrir = (ControleAbrirEscrituracao)FabricaControle.getSingleton().getServico(
							IControleAbrirEscrituracao.class);
					controleAbrir.abrirEscrituracao(escrituracao);
				}
			}
		} catch (Exception e) {
			// Only the exception message is shown; an exception without a message yields a dialog
			// with no text.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
		}

	}
}
