/*
 * Menu action that recovers the transmission receipt of the bookkeeping open in the editor. It
 * acts only when built for the first-page receipt report and only when the bookkeeping is signed,
 * transmitted or view-only. It runs the transmission controller with a progress dialog over the
 * main window. With no errors it asks the user to confirm, then fetches the receipt and shows its
 * report in the editor's main panel. With errors it shows only the first one, and error code 9000
 * selects a different message from all other codes.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PnlVisualizarIRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir.ControleTransmitirEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionRecuperarReciboTransmissao extends MenuAction {

	/**
	 * Taken from the editor once, in the constructor, and used only to render the recovered
	 * receipt as a report.
	 */
	private IControleGerarRelatorios controleGerarRelatorios;

	/**
	 * Only RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA makes actionPerformed do anything;
	 * every other value leaves the action a no-op.
	 */
	private EnumRelatorios relatorio;

	private PainelEditorArquivoImportado editorEscrituracao;

	private static final String MSG_RECUPERANDO_RECIBO = "Recuperando recibo de transmissão......";

	public ActionRecuperarReciboTransmissao(EnumRelatorios relatorio, PainelEditorArquivoImportado editor) {
		super();
		this.setTitulo("Recuperar Recibo de Transmissão");
		this.relatorio = relatorio;
		this.editorEscrituracao = editor;
		// The editor must be non-null here. Its report controller is read only once, so a
		// controller the editor swaps in later is not seen by this action.
		this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
	}

	@Override
	public void actionPerformed(ActionEvent evento) {

		try {

			if (relatorio != EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA) {
				return;
			}

			// In any other state the method falls through without a message, so the menu click has
			// no visible effect.
			if (editorEscrituracao.getEntidadeDeArquivoImportado().getEstado() == EnumEstadoEscrituracao.ASSINADA
					|| editorEscrituracao.getEntidadeDeArquivoImportado().getEstado() == EnumEstadoEscrituracao.TRANSMITIDA
					|| editorEscrituracao.getEntidadeDeArquivoImportado().getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) {

				Escrituracao escrituracaoSelecionada = editorEscrituracao.getEntidadeDeArquivoImportado();

				DialogProgresso dialogoProgresso = null;
				// The service is cast to the concrete class. If another implementation is
				// registered, the ClassCastException goes to the generic handler at the bottom.
				ControleTransmitirEscrituracao controle = (ControleTransmitirEscrituracao) FabricaControle.getSingleton()
						.getServico(IControleTransmitirEscrituracao.class);

				IInteracaoTransmissaoEscrituracao interacao = new InteracaoTransmissaoEscrituracao();
				dialogoProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), MSG_RECUPERANDO_RECIBO);
				ResultadoTransmissao resultado = null;
				resultado = controle.transmitirEscrituracao(escrituracaoSelecionada, interacao, dialogoProgresso,
						PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

				// A null result is treated the same as an empty error list, so both lead to the
				// confirmation prompt.
				if (resultado == null || resultado.getErros().isEmpty()) {
					int opcaoSelecionada = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
							String.format(MensagensSistema.MSG_RECIBO_RECUPERADO.getMensagem(),
									escrituracaoSelecionada.getLocalizacaoArquivo()));
					// Only answer 0, the first option of the confirmation dialog, goes on to show
					// the receipt; any other answer ends the action quietly.
					if (opcaoSelecionada == 0) {
						// The receipt is loaded by a separate controller after the transmission
						// call, then rendered and placed in the editor's main panel.
						ReciboEMulta recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(escrituracaoSelecionada);

						IRelatorio relatorioRecibo = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);

						PnlVisualizarIRelatorio painelRecibo = new PnlVisualizarIRelatorio(relatorioRecibo,
								EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO);
						editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRecibo);
					}

				} else {
					// Any further errors are not shown. The cast assumes the list holds
					// ErroValidacaoServer objects.
					ErroValidacaoServer erro = (ErroValidacaoServer) resultado.getErros().get(0);

					// Both branches put the server's message into the text and differ only in the
					// template: code 9000 uses MSG_ERRO_RECUPERAR_RECIBO, any other code uses
					// MSG_ERRO_RECEITANET_RECUPERAR_RECIBO.
					if (erro.getCodigo() == 9000) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
								String.format(MensagensSistema.MSG_ERRO_RECUPERAR_RECIBO.getMensagem(), erro.getMensagem()));
					} else {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
								String.format(MensagensSistema.MSG_ERRO_RECEITANET_RECUPERAR_RECIBO.getMensagem(), erro.getMensagem()));
					}
				}
			}
		} catch (ExcecaoProcessoCanceladoOuFechado fechado) {
			// When the progress process is cancelled or closed, the action ends without any
			// message.
			return;
		} catch (Exception e) {
			// Every other exception goes to the front-end handler, so none escapes to the Swing
			// event thread.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}

	}

}
