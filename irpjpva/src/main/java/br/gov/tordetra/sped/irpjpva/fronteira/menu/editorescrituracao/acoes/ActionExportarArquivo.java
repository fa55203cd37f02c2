/*
 * Menu action that exports the editor's escrituração to a file. The user picks a path through an
 * export interaction, and a progress dialog parented to the main window is created. The export
 * controller obtained from the service factory then writes the file, and a non-null hash returned
 * by it triggers the success message.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoExportacao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.exportar.IControleExportarEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoExportarEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoExportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.awt.event.ActionEvent;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionExportarArquivo extends MenuAction {

	/**
	 * Editor da escrituração a ser exportada.
	 */
	protected PainelEditorEscrituracao editorEscrituracao;

	/**
	 * Construtor padrão
	 *
	 * @param editorEscrituracao
	 *            Editor da escrituração a ser exportada.
	 */
	public ActionExportarArquivo(PainelEditorEscrituracao editorEscrituracao) {
		super();
		setTitulo(RotulosFronteira.EXPORTAR_ESCRITURACAO.getTitulo());
		this.editorEscrituracao = editorEscrituracao;
	}

	/**
	 * Exporta a escrituração do editor.
	 */
	public void actionPerformed(ActionEvent e) {
		exportarEscrituracao();
	}

	/**
	 * Realiza o processo de exportacao da escrituracao
	 */
	public void exportarEscrituracao() {

		try {
			Escrituracao escrituracaoSelecionada = editorEscrituracao.getEntidadeDeArquivoImportado();

			IInteracaoExportarEscrituracao interacaoExportarEscrituracao = new InteracaoExportarEscrituracao(
					RotulosFronteira.EXPORTAR_ESCRITURACAO);

			// With no escrituração loaded the method returns before asking for a path, so no path
			// dialog appears.
			if (escrituracaoSelecionada == null) {
				return;
			}

			String caminhoGravarEscrituracao = interacaoExportarEscrituracao
					.getCaminhoEmQueAEscrituracaoSeraGravada(escrituracaoSelecionada);

			// A path that Campo.verificaVazio reports as empty ends the export with no message.
			if (Campo.verificaVazio(caminhoGravarEscrituracao)) {
				return;
			}

			DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
					RotulosFronteira.EXPORTAR_ESCRITURACAO.getTitulo());

			// The controller is looked up by interface on every export rather than kept in a
			// field.
			IControleExportarEscrituracao controleExportarEscrituracao = (IControleExportarEscrituracao) FabricaControle
					.getSingleton().getServico(IControleExportarEscrituracao.class);
			String hash = controleExportarEscrituracao.exportarEscrituracao(escrituracaoSelecionada,
					caminhoGravarEscrituracao, dialogProgresso);

			// A null hash ends the export quietly, without the success message.
			if (hash != null) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo exportado com sucesso.");
			}

		} catch (ExcecaoArquivo e) {
			// File and export exceptions show their own message text as an error; any other
			// exception goes to the frontier handler instead.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
		} catch (ExcecaoExportacao e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

}
