/*
 * Menu action that validates the escrituração held by the editor given at construction. On click
 * it takes the validation controller from the control factory, builds the modal table-update,
 * transfer-monitor and progress dialogs, and reads the error and warning limits from the
 * application configuration. Before validating, it puts the object factory of the editor currently
 * open in ControleFronteira into that editor's session. A null result ends the action quietly.
 * Otherwise the integrated report is shown, and for a valid result the step-by-step panel is
 * refreshed and the editor switches to view mode. Any exception goes to the boundary exception
 * handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionValidarEscrituracao extends MenuAction {

	/**
	 * Editor whose entity is validated and refreshed after a valid result; the constructor only
	 * ever stores a PainelEditorEscrituracao here.
	 */
	protected PainelEditorArquivoImportado<Escrituracao> editorEscrituracao;

	public ActionValidarEscrituracao(PainelEditorEscrituracao editorEscrituracao) {
		setTitulo("Validar ECF");
		this.editorEscrituracao = editorEscrituracao;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			IControleValidarEscrituracao controle = (IControleValidarEscrituracao) FabricaControle.getSingleton().getServico(
					IControleValidarEscrituracao.class);

			Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();

			JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
			DialogAtualizarTabela seletorTabela = new DialogAtualizarTabela(janelaPrincipal, true);
			DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(janelaPrincipal, true);
			DialogProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Validando a escrituração selecionada");

			int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
			int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
			IInteracaoImportacaoEscrituracao interacao = InteracaoImportarEscrituracao.getSingleton();
			PainelEditorEscrituracao painel = ControleFronteira.getSingleton()
					.getEditorEscrituracaoAberto();
			// The session and object factory come from the editor open in ControleFronteira, not
			// from the editorEscrituracao field.
			SessaoVep sessao = painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getSessao();
			FabricaObjetosVep fabricaObjetos = painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getFabricaObjetos();
			// Stores the factory in the session under the FabricaObjetosVep.class key before the
			// session is passed to validarEscrituracao, so it is in place for that call.
			sessao.putObjetoNaSessao(FabricaObjetosVep.class, fabricaObjetos);
			ResultadoValidacao resultado = controle.validarEscrituracao(escrituracao, interacao, mostrarProgresso, maximoErros,
					maximoAdvertencias, seletorTabela, monitor, sessao);
			// With no result there is nothing to report, so neither the report nor the panel state
			// is touched.
			if (resultado == null) {
				return;
			}
			try {
				interacao.exibirRelatorioIntegradoComEdicao(resultado.getEscrituracao(), resultado.getUsuarioCancelou());
			} finally {
				if (resultado.isValido() == true) {
					ControleFronteira.getSingleton().atualizarPainelPassoAPasso(editorEscrituracao);
					IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao.getControleEditarEscrituracao();
					controleEditarEscrituracao.carregarModoVisualizacao();
				}
			}

		} catch (Exception ex) {
			// Every failure in the steps above, including ones from the controller or the report,
			// is handed here instead of propagating to Swing.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
		}

	}
}
