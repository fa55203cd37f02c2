/*
 * A menu action that opens one report panel inside the editor's main area. The constructor fixes
 * which report the action is for and uses that report's description as the menu title. It also
 * takes the report-generation controller from the editor, so each action instance captures the
 * editor and the controller once. On each trigger, actionPerformed compares the stored report with
 * a fixed set of EnumRelatorios constants. It builds the matching panel around the shared
 * controller and hands it to the editor to display. Database errors raised along that path go to
 * the front-end exception handler instead of propagating.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v1;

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
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.PainelComAbasParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

public class ActionExibirRelatorioV1 extends MenuAction {

	/**
	 * Every panel this action builds shares this controller. It is read from the editor at
	 * construction, so if the editor later holds a different controller, this action keeps the old
	 * one.
	 */
	private IControleGerarRelatorios controleGerarRelatorios;
	/**
	 * Selects the branch taken in actionPerformed. A value with no matching branch makes the
	 * action do nothing.
	 */
	private EnumRelatorios relatorio;

	/**
	 * Declared as PainelEditorArquivoImportado but filled with a PainelEditorEscrituracao, which
	 * the assignment requires to be a subtype. It is protected so subclasses can reach the editor.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;
	
	public ActionExibirRelatorioV1(final EnumRelatorios parRelatorio, final PainelEditorEscrituracao parEditorEscrituracao) {
		
		// The menu label comes straight from the report's description, so a null report fails here
		// with a NullPointerException before any field is set.
		setTitulo(parRelatorio.getDescricao());
		
		this.relatorio = parRelatorio;
		this.editorEscrituracao = parEditorEscrituracao;
		// Reading the controller now means a null editor also fails at construction rather than on
		// the first click.
		this.controleGerarRelatorios = parEditorEscrituracao.getControleGerarRelatorios();
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
		
		try {

			// Reports are matched by reference, which is exact for enum constants. Only this
			// branch uses the parameterless report panel with a V1-specific title constant instead
			// of a dedicated panel class.
			if (this.relatorio == EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD) {
				
				painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(this.controleGerarRelatorios,
						EnumRelatoriosTitulosExibidoV1.RESULTADO_VALIDAR_SALDOS_ECD);
				
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);

				if (painelExibirRelatorio.isRelatorioGerado()) {
				}
				
			} else 	if (this.relatorio == EnumRelatorios.OUTRAS_INFORMACOES) {
				
				// Each remaining branch follows one pattern: build that report's own panel from
				// the shared controller, then show it in the editor's main panel.
				PainelVisualizarOutrasInformacoes painelRelatorio = new PainelVisualizarOutrasInformacoes(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
				
			} else 	if (this.relatorio == EnumRelatorios.PASTAS_E_FICHAS) {

				PainelComAbasParametrosPastasFichas painelRelatorio = new PainelComAbasParametrosPastasFichas(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);

			} else 	if (this.relatorio == EnumRelatorios.LALUR_PARTE_A) {
				
				PainelVisualizarLalurParteA painelRelatorio = new PainelVisualizarLalurParteA(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
				
			} else 	if (this.relatorio == EnumRelatorios.LALUR_PARTE_B) {

				PainelVisualizarLalurParteB painelRelatorio = new PainelVisualizarLalurParteB(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);

			} else 	if (this.relatorio == EnumRelatorios.LACS_PARTE_A) {

				PainelVisualizarLacsParteA painelRelatorio = new PainelVisualizarLacsParteA(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);

			} else 	if (this.relatorio == EnumRelatorios.LACS_PARTE_B) {

				PainelVisualizarLacsParteB painelRelatorio = new PainelVisualizarLacsParteB(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);

			} else 	if (this.relatorio == EnumRelatorios.DRE_CONTABIL) {

				PainelVisualizarDREContabil painelDRE = new PainelVisualizarDREContabil(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);

			} else 	if (this.relatorio == EnumRelatorios.DRE_REFERENCIAL) {

				PainelVisualizarDREReferencial painelDRE = new PainelVisualizarDREReferencial(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);

			} else 	if (this.relatorio == EnumRelatorios.CONTAS_REFERENCIAIS) {

				PainelVisualizarContasReferenciais painelRelatorio = new PainelVisualizarContasReferenciais(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);

			} else 	if (this.relatorio == EnumRelatorios.BALANCETE_CONTABIL) {

				PainelVisualizarBalanceteContabil painelRelatorio = new PainelVisualizarBalanceteContabil(this.controleGerarRelatorios);
				
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);

			} 




		} catch (ExcecaoBanco e1) {
			// Any ExcecaoBanco thrown by a panel constructor or by the display call ends up here.
			// If the constructor throws, the display call is never reached for that branch.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}

	}

}
