/*
 * Menu action that, when triggered, builds the viewer panel for one report kind and shows it in
 * the editor's main panel. The report kind and the report-generation control are fixed at
 * construction, with the control taken from the editor, so each action instance always opens the
 * same report against the same control. Each trigger creates a new panel. Database failures raised
 * while building or showing it go to the shared front-end exception handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v6;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelVisualizarBalanceteContabil;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelVisualizarContasReferenciais;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelVisualizarDREContabil;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelVisualizarDREReferencial;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelVisualizarLacsParteA;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelVisualizarLacsParteB;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelVisualizarLalurParteA;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelVisualizarLalurParteB;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarOutrasInformacoes;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v6.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV6;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ActionExibirRelatorioV6 extends MenuAction {

	/**
	 * Taken once from the editor in the constructor and passed to every panel this action creates.
	 * It is protected so subclasses, and getPainelRelatorioPastasFichas, can reach it.
	 */
	protected IControleGerarRelatorios controleGerarRelatorios;
	/**
	 * Chooses the branch in actionPerformed. Identity comparison is enough because the values are
	 * enum constants.
	 */
	private EnumRelatorios relatorio;

	/**
	 * Declared with the wider editor type but filled from a PainelEditorEscrituracao argument,
	 * which must therefore be assignable to it.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;

	/**
	 * The menu title is the report's description. The control reference is captured here, so a
	 * later change to what the editor's getControleGerarRelatorios returns is not seen by this
	 * action.
	 */
	public ActionExibirRelatorioV6(EnumRelatorios relatorio,
			PainelEditorEscrituracao editorEscrituracao) {
		setTitulo(relatorio.getDescricao());
		this.relatorio = relatorio;
		this.editorEscrituracao = editorEscrituracao;
		this.controleGerarRelatorios = editorEscrituracao
				.getControleGerarRelatorios();
	}

	/**
	 * Compares the report against the supported constants in order and acts on the first match; a
	 * report kind not listed here does nothing. Every branch passes the same control to a freshly
	 * built panel and hands that panel to exibirComponenteNoPainelPrincipal.
	 */
	public void actionPerformed(ActionEvent e) {
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
		try {
			if (relatorio == EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD) {
				// Unlike the other branches, this one uses the generic parameterless viewer and
				// tells it which report to show through a V1 title constant.
				painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(
						controleGerarRelatorios,
						EnumRelatoriosTitulosExibidoV1.RESULTADO_VALIDAR_SALDOS_ECD);
				editorEscrituracao
						.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);

				if (painelExibirRelatorio.isRelatorioGerado()) {
				}
			} else if (relatorio == EnumRelatorios.OUTRAS_INFORMACOES) {
				PainelVisualizarOutrasInformacoes painelRelatorio = new PainelVisualizarOutrasInformacoes(
						controleGerarRelatorios);
				editorEscrituracao
						.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.PASTAS_E_FICHAS) {
				// Goes through the overridable getPainelRelatorioPastasFichas so a subclass can
				// supply a different panel for this report.
				editorEscrituracao
						.exibirComponenteNoPainelPrincipal(getPainelRelatorioPastasFichas());
			} else if (relatorio == EnumRelatorios.LALUR_PARTE_A) {
				PainelVisualizarLalurParteA painelRelatorio = new PainelVisualizarLalurParteA(
						controleGerarRelatorios);
				editorEscrituracao
						.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.LALUR_PARTE_B) {
				PainelVisualizarLalurParteB painelRelatorio = new PainelVisualizarLalurParteB(
						controleGerarRelatorios);
				editorEscrituracao
						.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.LACS_PARTE_A) {
				PainelVisualizarLacsParteA painelRelatorio = new PainelVisualizarLacsParteA(
						controleGerarRelatorios);
				editorEscrituracao
						.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.LACS_PARTE_B) {
				PainelVisualizarLacsParteB painelRelatorio = new PainelVisualizarLacsParteB(
						controleGerarRelatorios);
				editorEscrituracao
						.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.DRE_CONTABIL) {
				PainelVisualizarDREContabil painelDRE = new PainelVisualizarDREContabil(
						controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);
			} else if (relatorio == EnumRelatorios.DRE_REFERENCIAL) {
				PainelVisualizarDREReferencial painelDRE = new PainelVisualizarDREReferencial(
						controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);
			} else if (relatorio == EnumRelatorios.CONTAS_REFERENCIAIS) {
				PainelVisualizarContasReferenciais painelRelatorio = new PainelVisualizarContasReferenciais(
						controleGerarRelatorios);
				editorEscrituracao
						.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.BALANCETE_CONTABIL) {
				PainelVisualizarBalanceteContabil painelRelatorio = new PainelVisualizarBalanceteContabil(
						controleGerarRelatorios);
				editorEscrituracao
						.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}
		} catch (ExcecaoBanco e1) {
			// ExcecaoBanco is checked and actionPerformed cannot declare it, so it is caught here
			// and handed to the handler singleton. The method then returns normally.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}
	}

	/**
	 * Builds the V6 tabbed parameters panel for PASTAS_E_FICHAS around this action's control, as a
	 * new instance on every call.
	 */
	protected Component getPainelRelatorioPastasFichas() {
		return new PainelComAbasParametrosPastasFichasV6(controleGerarRelatorios);
	}

}
