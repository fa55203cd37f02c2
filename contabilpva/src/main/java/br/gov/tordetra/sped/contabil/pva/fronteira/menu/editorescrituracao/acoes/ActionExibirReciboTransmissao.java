/*
 * A menu action that shows the transmission receipt of the open bookkeeping in the editor's main
 * panel. A click has an effect only when the action was built with RELATORIO_RECIBO_TRANSMISSAOV3
 * and the entity is not in EM_EDICAO. The receipt is fetched through ControleRecuperarRecibo,
 * turned into an IRelatorio by the controller taken from the editor at construction, and shown in
 * a PnlVisualizarIRelatorio. Any Exception goes to TratadorExcecaoFronteira.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.relatorio.IRelatorio;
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

public class ActionExibirReciboTransmissao extends MenuAction {
	
	private IControleGerarRelatorios controleGerarRelatorios;
	
	private EnumRelatorios relatorio;
	
	private PainelEditorArquivoImportado editorEscrituracao;
	
	/**
	 * Reads the title and the report controller immediately, so relatorio and editorEscrituracao
	 * must be non-null.
	 */
	public ActionExibirReciboTransmissao(EnumRelatorios relatorio, PainelEditorArquivoImportado editorEscrituracao) {
		this.setTitulo(relatorio.getDescricao());
		this.relatorio = relatorio;
		this.editorEscrituracao = editorEscrituracao;
		this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
	}
	
	public void actionPerformed(ActionEvent evento) {
		try {
			// Any other EnumRelatorios value leaves the action inert.
			if(this.relatorio == EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAOV3) {
				if (editorEscrituracao.getEntidadeDeArquivoImportado().getEstado() != EnumEstadoEscrituracao.EM_EDICAO) {
					Recibo recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo((Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado());
					IRelatorio relatorioRecibo = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);					
					// Unlike the receipt branch of ActionExibirInformacaoComplementar, this viewer
					// keeps its reload enabled.
					PnlVisualizarIRelatorio painelRecibo = new PnlVisualizarIRelatorio(relatorioRecibo, EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO);
					editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRecibo);
				}
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
