/*
 * Menu action that shows the transmission receipt of the editor's escrituração. It recovers the
 * stored receipt, has the report controller build a report from it and places a viewer panel in
 * the editor's main area. A failure at any step goes to the frontier exception handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PnlVisualizarIRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

public class ActionExibirReciboTransmissao extends MenuAction {

	private IControleGerarRelatorios controleGerarRelatorios;
	private EnumRelatorios relatorio;
	private PainelEditorArquivoImportado editorEscrituracao;

	public ActionExibirReciboTransmissao(EnumRelatorios relatorio, PainelEditorArquivoImportado editor) {
		setTitulo(relatorio.getDescricao());
		this.relatorio = relatorio;
		this.editorEscrituracao = editor;
		// The report controller is taken once here, so later clicks use the controller the editor
		// held at construction.
		controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
	}

	public void actionPerformed(ActionEvent evento) {
		try {
			// Only the first-page MAED receipt is handled; when the action is built with any other
			// report, a click does nothing.
			if (relatorio != EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA) {
				return;
			}

			// A receipt is recovered only once the escrituração has left EM_EDICAO; while it is
			// still being edited a click shows nothing.
			if (editorEscrituracao.getEntidadeDeArquivoImportado().getEstado() != EnumEstadoEscrituracao.EM_EDICAO) {
				ReciboEMulta recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(
						editorEscrituracao.getEntidadeDeArquivoImportado());

				IRelatorio relatorioRecibo = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);

				PnlVisualizarIRelatorio painelRecibo = new PnlVisualizarIRelatorio(relatorioRecibo,
						EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRecibo);
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

}
