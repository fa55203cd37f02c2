/*
 * Imports an escrituração file that the user picks, from the main menu. The method builds the
 * modal dialogs and progress window the import controller takes, and reads the error and warning
 * limits from configuration. It closes any open escrituração and pendências editors, then passes
 * everything to the controller that FabricaControle supplies. The single instance is created
 * lazily. Every failure lands in one catch: a cancel exception found two causes deep shows its own
 * message, and anything else goes to the front-end exception handler.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoImportarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorpendencias.PainelEditorPendencias;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;

import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Ação de importar Escrituração
 *
 */
public class AcaoImportarEscrituracao {

	/** Instância única da classe AcaoImportarEscrituracao */
	private static AcaoImportarEscrituracao singleton;

	/**
	 * Retorna a instância da classe <code>AcaoImportarEscrituracao</code>.
	 *
	 * @return instância única da classe <code>AcaoImportarEscrituracao</code>
	 */
	public static AcaoImportarEscrituracao getSingleton() {
		// The instance is created on the first call and then reused for every later call.
		if (singleton == null) {
			singleton = new AcaoImportarEscrituracao();
		}
		return singleton;
	}

	/**
	 * O construtor é declarado private (ele não possível instanciação) para
	 * garantir sua implementação como singleton.
	 */
	private AcaoImportarEscrituracao() {
		// construtor não possibilita instanciação, classe singleton.
	}

	/**
	 * Importa escrituração através de um arquivo digital.
	 */
	public void importarEscrituracao() {
		try {

			// A null path means the user closed the chooser without picking a file, so the method
			// returns before any dialog is built or any editor is closed.
			String caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TitulosFronteira.IMPORTAR_ESCRITURACAO.getTitulo());

			if (caminhoArquivoEscrituracaoSelecionado == null) {
				return;
			}

			JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal(); 

			// Both dialogs are created modal over the main window and are passed unchanged to the
			// import controller at the end.
			DialogAtualizarTabela dialog = new DialogAtualizarTabela(janelaPrincipal, true);
			DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(janelaPrincipal, true);

			DialogProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Importando a escrituração selecionada");

			IControleImportarEscrituracao controle = (IControleImportarEscrituracao) FabricaControle.getSingleton().getServico(IControleImportarEscrituracao.class);

			// These configured limits are forwarded to the controller together with the file path.
			int maximoErros          = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
			int maximoAdvertencias   = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();

			PainelEditorEscrituracao paineEditorEscrituracaoAberto = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
			// The value is null when no escrituração editor is open, so the closing step below is
			// skipped.
			Escrituracao escrituracaoAberta = (paineEditorEscrituracaoAberto != null ? (Escrituracao) paineEditorEscrituracaoAberto.getEntidadeDeArquivoImportado() : null);

			if (escrituracaoAberta != null) {
				// The open escrituração's editor and its pendências editor are closed before the
				// import starts, so the import begins with neither of them open.
				ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracaoAberta);
				ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
			}

			// A pendências editor can remain open without a matching escrituração editor, so it is
			// looked up and closed separately.
			PainelEditorPendencias paineEditorPendenciasAberto = ControleFronteira.getSingleton().getEditorPendenciasAberto();
			if (paineEditorPendenciasAberto != null) {
				ControleFronteira.getSingleton().fecharEditorDePendencias(paineEditorPendenciasAberto);
			}

			controle.importarEscrituracao(caminhoArquivoEscrituracaoSelecionado, InteracaoImportarEscrituracao.getSingleton(), mostrarProgresso, maximoErros, maximoAdvertencias, dialog, monitor);
		}
		catch (Exception e) {

			// The method looks at the cause of the cause. For example, a wrapper whose cause wraps
			// an ExcecaoProcessoCanceladoOuFechado yields that cancel exception. If the chain is
			// shorter, ex is null and the generic handler runs.
			Throwable ex = (e.getCause() != null ? e.getCause().getCause() : null);
			// A cancel exception with an empty message falls through to the general handler
			// instead of showing a blank error.
			if (ex instanceof ExcecaoProcessoCanceladoOuFechado && ex.getMessage().length() > 0) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(ex.getMessage());
			}
			else {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}
		}
	}
}
