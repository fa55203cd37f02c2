/*
 * A menu action that shows one report about the open bookkeeping in the editor's main panel,
 * chosen by the EnumRelatorios value fixed at construction. The constructor takes the action title
 * from that value and gets the report controller from the editor. On each click, actionPerformed
 * branches on the value, builds an IRelatorio through the controller, wraps it in a
 * PnlVisualizarIRelatorio and hands it to the editor. Any Exception raised along the way is passed
 * to TratadorExcecaoFronteira rather than leaving the method.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PnlVisualizarIRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

/**
 * Action que gerencia a exibicao de informacoes complementares, como Recibo de Transmissao
 *
 */
public class ActionExibirInformacaoComplementar extends MenuAction {
	
	/**
	 * Read once from the editor in the constructor and reused for every click.
	 */
	private IControleGerarRelatorios controleGerarRelatorios;
	
	/**
	 * Selects which branch actionPerformed runs; a value matching none of the five constants
	 * tested there makes a click do nothing.
	 */
	private EnumRelatorios relatorio;
	
	private PainelEditorArquivoImportado editorEscrituracao;
	
	/**
	 * Calls relatorio.getDescricao() and editorEscrituracao.getControleGerarRelatorios() right
	 * away, so neither argument may be null.
	 */
	public ActionExibirInformacaoComplementar(EnumRelatorios relatorio, PainelEditorArquivoImportado editorEscrituracao) {
		this.setTitulo(relatorio.getDescricao());
		this.relatorio = relatorio;
		this.editorEscrituracao = editorEscrituracao;
		this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
	}
	
	@Override
	public void actionPerformed(ActionEvent evento) {
		try {
			if(this.relatorio ==  EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO) {
				// The receipt is shown only once the bookkeeping has left EM_EDICAO; while it is
				// being edited, the click returns without any message.
				if (editorEscrituracao.getEntidadeDeArquivoImportado().getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
					return;
				}
				// Casts the editor's entity to Escrituracao; any other entity type raises
				// ClassCastException, which the catch below sends to the handler.
				Recibo recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo((Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado());
				IRelatorio relatorioRecibo = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);
				PnlVisualizarIRelatorio painelRecibo = new PnlVisualizarIRelatorio(relatorioRecibo, EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO);
				// Reload is turned off for the receipt viewer only; the other branches keep the
				// viewer's default.
				painelRecibo.desabilitaReload();
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRecibo);
			} else if(this.relatorio ==  EnumRelatorios.RELATORIO_DADOS_ASSINATURA) {
				IRelatorio relatorioAssinaturas = controleGerarRelatorios.gerarRelatorioAssinatura((Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado());
				PnlVisualizarIRelatorio painelDadosAssinatura = new PnlVisualizarIRelatorio(relatorioAssinaturas, EnumRelatoriosTitulosExibidoV1.DADOS_ASSINATURA);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDadosAssinatura);
			} 
			else if(this.relatorio ==  EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO) {
				// The term and notification branches call
				// gerarRelatorioVisualizarTermoComplementar with the entity as returned by the
				// editor, without a cast, and null as the second argument.
				IRelatorio relatorio = controleGerarRelatorios.gerarRelatorioVisualizarTermoComplementar(editorEscrituracao.getEntidadeDeArquivoImportado(), null);
				PnlVisualizarIRelatorio painelDadosAssinatura = new PnlVisualizarIRelatorio(relatorio, EnumRelatoriosTitulosExibidoV1.TERMO_DE_AUTENTICACAO);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDadosAssinatura);
			}
			else if(this.relatorio ==  EnumRelatorios.VISUALIZAR_TERMO_DESAUTENTICACAO) {
				IRelatorio relatorio = controleGerarRelatorios.gerarRelatorioVisualizarTermoComplementar(editorEscrituracao.getEntidadeDeArquivoImportado(), null);
				PnlVisualizarIRelatorio painelDadosAssinatura = new PnlVisualizarIRelatorio(relatorio, EnumRelatoriosTitulosExibidoV1.TERMO_DE_AUTENTICACAO);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDadosAssinatura);
			}
			else if(this.relatorio ==  EnumRelatorios.VISUALIZAR_NOTIFICACAO) {
				IRelatorio relatorio = controleGerarRelatorios.gerarRelatorioVisualizarTermoComplementar(editorEscrituracao.getEntidadeDeArquivoImportado(), null);
				PnlVisualizarIRelatorio painelDadosAssinatura = new PnlVisualizarIRelatorio(relatorio, EnumRelatoriosTitulosExibidoV1.NOTIFICACAO_AO_REQUERENTE);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDadosAssinatura);
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
