/*
 * Implements a menu action that opens a parameterless report viewer in the editor's main panel.
 * The enabled state is decided once, in the constructor, by asking the editor's report controller
 * whether a stored view exists for the given report. On click, only the aggregated-data signature
 * report is handled; any other report value makes the action do nothing. Database errors from
 * building or showing the panel go to the front-end exception handler.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

public class ActionExibirInformacaoComplementarDadoAgregado extends MenuAction {

	private IControleGerarRelatorios controleGerarRelatorios;
	private EnumRelatorios relatorio;
	private PainelEditorArquivoImportado editorDadoAgregado;

	public ActionExibirInformacaoComplementarDadoAgregado(EnumRelatorios relatorio, PainelEditorArquivoImportado editor) {
		setTitulo(relatorio.getDescricao());
		this.relatorio = relatorio;
		this.editorDadoAgregado = editor;
		controleGerarRelatorios = editorDadoAgregado.getControleGerarRelatorios();
		// The result of this check is fixed here. A view stored later does not enable an action
		// that has already been built.
		setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(relatorio));
	}

	public void actionPerformed(ActionEvent evento) {

		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
		try {
			// Any other report this action was created with falls through silently, even if the
			// action is enabled.
			if (relatorio == EnumRelatorios.RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO){
				painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(
						controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.DADOS_ASSINATURA_DADO_AGREGADO);
				editorDadoAgregado.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);			
			}

		} catch (ExcecaoBanco e1) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}
	}
}
