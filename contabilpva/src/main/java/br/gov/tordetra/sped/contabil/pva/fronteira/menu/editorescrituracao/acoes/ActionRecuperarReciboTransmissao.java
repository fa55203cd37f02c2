/*
 * Menu action that fetches the transmission receipt of the escrituracao open in the editor and
 * shows it as a report in the editor's main panel. It acts only when built with
 * RELATORIO_RECIBO_TRANSMISSAOV3 and when isEnabled accepts the entity's state. It calls the
 * transmission control with a progress dialog. If the result has no errors, it asks the user to
 * confirm, then loads the Recibo, turns it into a report through the editor's report control and
 * displays it. Otherwise it shows the first error. Cancellation ends the action silently, and
 * other exceptions go to the frontier exception handler.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoTransmissaoEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.EnumPassosEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PnlVisualizarIRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.ControleTransmitirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;
import java.io.File;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Comando utilizado para exibir o relatório com o recibo da transmissão
 *
 */
public class ActionRecuperarReciboTransmissao extends MenuAction {
	/**
	 * Taken from the editor once, in the constructor, so this action keeps using that same report
	 * control afterwards.
	 */
	private IControleGerarRelatorios controleGerarRelatorios;
	private EnumRelatorios relatorio;
	private PainelEditorArquivoImportado editorEscrituracao;
   	private static final String MSG_RECUPERANDO_RECIBO = "Recuperando recibo de transmissão......";;

	/**
	 * Construtor
	 *
	 * @param relatorio
	 *            Relatório associado ao comando
	 * @param editor
	 *            Editor da escrituração ao qual o comando está associado
	 */
	public ActionRecuperarReciboTransmissao(EnumRelatorios relatorio, PainelEditorArquivoImportado editor) {
		setTitulo("Recuperar Recibo de Transmissão");
		this.relatorio = relatorio;
		this.editorEscrituracao = editor;
		this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent evento) {
		try {
			// Any other report kind makes the action do nothing, so only an instance built with
			// the V3 receipt report acts.
			if (relatorio != EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAOV3) {
				return;
			}

			Escrituracao escrituracaoSelecionada = (Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado();

			// Repeats the isEnabled check against the current entity, so an entity that is not
			// signed, transmitted, view-only or in a final state stops before any transmission
			// call.
			if (!isEnabled()) {
				return;
			}

			DialogProgresso dialogoProgresso = null;
			ControleTransmitirEscrituracao controle = (ControleTransmitirEscrituracao) FabricaControle.getSingleton().getServico(
					IControleTransmitirEscrituracao.class);
			IInteracaoTransmissaoEscrituracao interacao = new InteracaoTransmissaoEscrituracao();
			dialogoProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), MSG_RECUPERANDO_RECIBO);
			ResultadoTransmissao resultado = null;

			resultado = controle.transmitirEscrituracao(escrituracaoSelecionada, interacao, dialogoProgresso, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

			// A null result is handled like an empty error list, which means success.
			if (resultado == null || resultado.getErros().isEmpty()) {

				// The confirmation text is formatted with the folder that holds the escrituracao
				// file, the parent of getLocalizacaoArquivo; for example, a file at /dados/ecd.txt
				// gives /dados. The receipt report is built only when the reply is 0, and any
				// other reply ends quietly.
				if (0 == ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(String.format(MensagensSistema.MSG_RECIBO_RECUPERADO.getMensagem(), new File(escrituracaoSelecionada.getLocalizacaoArquivo()).getParent()))) {

					Recibo recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(escrituracaoSelecionada);
					IRelatorio relatorioRecibo = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);
					PnlVisualizarIRelatorio painelRecibo = new PnlVisualizarIRelatorio(relatorioRecibo, EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO);
					editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRecibo);

				}
			} else {
				// Only the first error is shown, cast to ErroValidacaoServer; if that cast fails,
				// the ClassCastException is caught below and passed to the frontier handler.
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_RECIBO_NAO_RECUPERADO.getMensagem() + "\n" + ((ErroValidacaoServer) resultado.getErros().get(0)).getMensagem());
			}

		} catch (ExcecaoProcessoCanceladoOuFechado fechado) {
			// A cancelled or closed process ends the action with no message.
			return;
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEnabled() {
		// The entity is read fresh on each call, so the result follows whatever is loaded in the
		// editor at that moment.
		EntidadeDeArquivoImportado escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
		// TODO Ajustar estados para recuperação após inserir estados e ajustar a regra
		if (escrituracao != null) {
			// True for ASSINADA, TRANSMITIDA or SOMENTE_VISUALIZACAO, or when
			// EnumPassosEscrituracao reports the entity, cast to Escrituracao, as being in a final
			// state.
			return (escrituracao.getEstado().equals(EnumEstadoEscrituracao.ASSINADA) || escrituracao.getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA)
					|| escrituracao.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) || EnumPassosEscrituracao.isEscrituracaoEmEstadoFinal((Escrituracao) escrituracao));
		}

		// With no entity loaded, the action is disabled.
		return false;
	}

}
