/*
 * Menu action that generates the complementary-term report for the entity open in an imported-file
 * editor and shows it in that editor's main panel. Generation and display each have their own try
 * block, and failures in either go to TratadorExcecaoFronteira.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PnlVisualizarIRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

public class ActionConsultarSituacaoExibirTermoComplementar<T extends EntidadeDeArquivoImportado>
		extends MenuAction {
	/**
	 * Taken from the editor once, in the constructor, so later changes to the editor's report
	 * controller are not seen by this action.
	 */
	private IControleGerarRelatorios controleGerarRelatorios;
	protected PainelEditorArquivoImportado<T> editorArquivoImportado;

	public ActionConsultarSituacaoExibirTermoComplementar(
			EnumRelatorios relatorio,
			PainelEditorArquivoImportado<T> editorArquivoImportado) {
		super();
		// The relatorio argument only sets the menu title. The report generated in actionPerformed
		// is always the complementary term.
		setTitulo(relatorio.getDescricao());
		this.editorArquivoImportado = editorArquivoImportado;
		this.controleGerarRelatorios = editorArquivoImportado
				.getControleGerarRelatorios();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Stays null when generation throws. The exception is then handled and the display step is
		// skipped.
		IRelatorio relatorio = null;
		try {
			// A NullMostrarProgresso instance is passed as the progress reporter.
			relatorio = controleGerarRelatorios
					.gerarRelatorioVisualizarTermoComplementar(
							editorArquivoImportado
									.getEntidadeDeArquivoImportado(),
							new NullMostrarProgresso());
		} catch (Exception exception) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(exception);
		}
		if (relatorio != null) {
			try {
				// The panel's title always comes from CONSULTAR_SITUACAO, whatever relatorio was
				// given to the constructor.
				PnlVisualizarIRelatorio painelExibirRelatorio = new PnlVisualizarIRelatorio(
						relatorio,
						EnumRelatoriosTitulosExibidoV1.CONSULTAR_SITUACAO);
				editorArquivoImportado
						.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
			} catch (ExcecaoBanco eb) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(eb);
			}
		}
	}

}
