/*
 * Menu action that writes the delivery file for the editor's escrituração. The shared delivery
 * interaction supplies the target path and is also handed to the controller during generation,
 * along with a progress dialog. On success the step-by-step panel is refreshed. On failure, an
 * escrituração still in edit mode has its editor and pending panel closed and is then reopened.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega.IControleGerarArquivo;
import br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega.IInteracaoGerarArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoGerarArquivoEntrega;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.awt.event.ActionEvent;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionGerarArquivoEntrega extends MenuAction {

	protected PainelEditorArquivoImportado painelEditorArquivoImportado;

	public ActionGerarArquivoEntrega(PainelEditorArquivoImportado painelEditorArquivoImportado) {
		super();
		setTitulo("Gerar Arquivo para Entrega");
		this.painelEditorArquivoImportado = painelEditorArquivoImportado;
	}

	public void actionPerformed(ActionEvent e) {
		gerarArquivoParaEntrega();
	}

	private void gerarArquivoParaEntrega() {

		IInteracaoGerarArquivo interacaoGerarArquivoEntrega = InteracaoGerarArquivoEntrega.getSingleton();
		Escrituracao escrituracao = painelEditorArquivoImportado.getEntidadeDeArquivoImportado();
		// The controller is fetched before the path is asked for, so it is looked up even when no
		// path is then supplied.
		IControleGerarArquivo controleGerarArquivo = (IControleGerarArquivo) FabricaControle.getSingleton().getServico(
				IControleGerarArquivo.class);

		String caminhoGravarEscrituracao = interacaoGerarArquivoEntrega
				.getCaminhoEmQueAEscrituracaoSeraGravada(escrituracao);

		// Only a null path stops here; any other string, empty included, is passed on to
		// generation.
		if (caminhoGravarEscrituracao == null) {
			return;
		}

		DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
				RotulosFronteira.GERAR_ARQUIVO_ENTREGA.getTitulo());

		// Nothing is caught around this call, so an exception from generation propagates out of
		// actionPerformed.
		boolean arquivoGeradoParaEntrega = controleGerarArquivo.gerarArquivoEntrega(escrituracao, caminhoGravarEscrituracao,
				dialogProgresso, interacaoGerarArquivoEntrega);

		if (arquivoGeradoParaEntrega) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo gerado com sucesso");
			ControleFronteira.getSingleton().atualizarPainelPassoAPasso(painelEditorArquivoImportado);
		}
		else {
			// After a failed generation in edit mode, the editor and pending panel are closed
			// first, so the reopen starts with neither open; in any other state nothing more
			// happens.
			if(escrituracao.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO)) {
				ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
				ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracao);
				IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
				try {
					controleAbrirEscrituracao.abrirEscrituracao(escrituracao);
				} catch (ExcecaoLeituraTabelaExterna e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				}
			}
		}
	}
}
