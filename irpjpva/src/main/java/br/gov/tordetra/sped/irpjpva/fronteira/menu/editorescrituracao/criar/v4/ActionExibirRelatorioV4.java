/*
 * Builds a menu action that, when fired, opens one report viewer panel inside the escrituração
 * editor. The constructor fixes the report, takes its title from the report's description, and
 * fetches the report controller from the editor once. On each trigger, actionPerformed picks a
 * viewer panel class by the stored report. It builds that panel with the shared controller and
 * hands it to the editor's exibirComponenteNoPainelPrincipal. Database exceptions raised along the
 * way go to the front-end exception handler singleton rather than escaping the action.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v4;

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
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v4.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV4;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

public class ActionExibirRelatorioV4 extends MenuAction {

	/**
	 * Fetched from the editor only once, in the constructor, so every panel this action builds
	 * later gets this same controller reference, even if the editor's getter would return another
	 * one afterwards.
	 */
	private IControleGerarRelatorios controleGerarRelatorios;
	/**
	 * Fixed at construction; it alone decides which branch of actionPerformed runs.
	 */
	private EnumRelatorios relatorio;
	/**
	 * Declared with the broader PainelEditorArquivoImportado type but filled with the
	 * PainelEditorEscrituracao given to the constructor; only exibirComponenteNoPainelPrincipal is
	 * called on it.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;

	/**
	 * A null relatorio fails at getDescricao and a null editor fails at
	 * getControleGerarRelatorios, both with NullPointerException before the object is usable.
	 */
	public ActionExibirRelatorioV4(final EnumRelatorios relatorio, final PainelEditorEscrituracao editorEscrituracao) {
		super();
		this.setTitulo(relatorio.getDescricao());
		this.relatorio = relatorio;
		this.editorEscrituracao = editorEscrituracao;
		this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
		try {
			// Enum constants are compared by identity; a report value that matches none of the ten
			// branches makes the action do nothing.
			if (relatorio == EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD) {
				// The only branch that uses the generic no-parameter viewer, passing a separate
				// title enum (RESULTADO_VALIDAR_SALDOS_ECD) instead of the EnumRelatorios value.
				painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(this.controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.RESULTADO_VALIDAR_SALDOS_ECD);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
				if (painelExibirRelatorio.isRelatorioGerado()) {
				}
			} 
			else if (relatorio == EnumRelatorios.OUTRAS_INFORMACOES) {
				PainelVisualizarOutrasInformacoes painelRelatorio = new PainelVisualizarOutrasInformacoes(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} 
			else if (relatorio == EnumRelatorios.PASTAS_E_FICHAS) {
				// Pastas e fichas is the only report that opens the V4 tabbed parameters panel;
				// the panels of the other branches come from other packages.
				PainelComAbasParametrosPastasFichasV4 painelRelatorio = new PainelComAbasParametrosPastasFichasV4(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}
			else if (relatorio == EnumRelatorios.LALUR_PARTE_A) {
				PainelVisualizarLalurParteA painelRelatorio = new PainelVisualizarLalurParteA(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} 
			else if (relatorio == EnumRelatorios.LALUR_PARTE_B) {
				PainelVisualizarLalurParteB painelRelatorio = new PainelVisualizarLalurParteB(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}
			else if (relatorio == EnumRelatorios.LACS_PARTE_A) {
				PainelVisualizarLacsParteA painelRelatorio = new PainelVisualizarLacsParteA(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}
			else if (relatorio == EnumRelatorios.LACS_PARTE_B) {
				PainelVisualizarLacsParteB painelRelatorio = new PainelVisualizarLacsParteB(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}
			else if (relatorio == EnumRelatorios.DRE_CONTABIL) {
				PainelVisualizarDREContabil painelDRE = new PainelVisualizarDREContabil(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);
			}
			else if (relatorio == EnumRelatorios.DRE_REFERENCIAL) {
				PainelVisualizarDREReferencial painelDRE = new PainelVisualizarDREReferencial(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);
			}
			else if (relatorio == EnumRelatorios.CONTAS_REFERENCIAIS) {
				PainelVisualizarContasReferenciais painelRelatorio = new PainelVisualizarContasReferenciais(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}
			else if (relatorio == EnumRelatorios.BALANCETE_CONTABIL) {
				PainelVisualizarBalanceteContabil painelRelatorio = new PainelVisualizarBalanceteContabil(this.controleGerarRelatorios);
				this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}
		} catch (ExcecaoBanco e1) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}
	}

}
