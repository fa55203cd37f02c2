/*
 * Turns one report menu entry into a panel shown in the escrituração editor. The constructor fixes
 * which report the action stands for and takes the report controller from the editor once, so
 * every panel later built by this action shares that controller. When the menu item fires,
 * actionPerformed picks the panel class for that report, builds it with the controller and passes
 * it to the editor to display in its main area. A database failure while building or showing a
 * panel goes to the application's front-end exception handler instead of propagating.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v5;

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
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v5.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV5;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

/**
 * Menu action bound to a single report; one instance is created per menu entry, each with its own
 * report constant.
 */
public class ActionExibirRelatorioV5 extends MenuAction {

	/**
	 * Taken from the editor in the constructor, not looked up again on each click, so all panels
	 * from this action use the same controller.
	 */
	private IControleGerarRelatorios controleGerarRelatorios;
	/**
	 * Selects the branch in actionPerformed; a value with no matching branch makes a click do
	 * nothing.
	 */
	private EnumRelatorios relatorio;
	/**
	 * Declared with the wider imported-file editor type but always assigned a
	 * PainelEditorEscrituracao by the constructor; it is the only place panels are displayed.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;

	/**
	 * The editor must be non-null, because its controller is read here at construction time,
	 * before any click.
	 */
	public ActionExibirRelatorioV5(final EnumRelatorios relatorio, final PainelEditorEscrituracao editorEscrituracao) {
		super();
		setTitulo(relatorio.getDescricao());
		this.relatorio = relatorio;
		this.editorEscrituracao = editorEscrituracao;
		this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
		// Only ExcecaoBanco is caught; any other exception thrown by a panel constructor or by the
		// display call leaves this method.
		try {
			if (relatorio == EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD) {
				// The balance validation report reuses the generic panel without parameters,
				// identified by its displayed-title constant rather than by a dedicated panel
				// class.
				painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.RESULTADO_VALIDAR_SALDOS_ECD);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
				if (painelExibirRelatorio.isRelatorioGerado()) {
				}
			} else if (relatorio == EnumRelatorios.OUTRAS_INFORMACOES) {
				final PainelVisualizarOutrasInformacoes painelRelatorio = new PainelVisualizarOutrasInformacoes(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.PASTAS_E_FICHAS) {
				// Pastas e fichas uses a tabbed parameters panel; the menu builder clears the
				// shared pastas e fichas parameters when it builds the submenu.
				PainelComAbasParametrosPastasFichasV5 painelRelatorio = new PainelComAbasParametrosPastasFichasV5(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.LALUR_PARTE_A) {
				PainelVisualizarLalurParteA painelRelatorio = new PainelVisualizarLalurParteA(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.LALUR_PARTE_B) {
				PainelVisualizarLalurParteB painelRelatorio = new PainelVisualizarLalurParteB(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.LACS_PARTE_A) {
				PainelVisualizarLacsParteA painelRelatorio = new PainelVisualizarLacsParteA(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.LACS_PARTE_B) {
				PainelVisualizarLacsParteB painelRelatorio = new PainelVisualizarLacsParteB(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.DRE_CONTABIL) {
				PainelVisualizarDREContabil painelDRE = new PainelVisualizarDREContabil(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);
			} else if (relatorio == EnumRelatorios.DRE_REFERENCIAL) {
				PainelVisualizarDREReferencial painelDRE = new PainelVisualizarDREReferencial(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);
			} else if (relatorio == EnumRelatorios.CONTAS_REFERENCIAIS) {
				PainelVisualizarContasReferenciais painelRelatorio = new PainelVisualizarContasReferenciais(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			} else if (relatorio == EnumRelatorios.BALANCETE_CONTABIL) {
				PainelVisualizarBalanceteContabil painelRelatorio = new PainelVisualizarBalanceteContabil(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}
		} catch (ExcecaoBanco e1) {
			// Hands the database error to the shared handler singleton, so the click ends without
			// a new panel being shown.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}
	}

}
