/*
 * Builds the menu action that opens one report panel in the escrituração editor's main area. The
 * constructor fixes which EnumRelatorios value the action serves, takes the menu title from that
 * value's description and keeps the editor and its report controller. When the user triggers it,
 * actionPerformed picks the panel class that matches the stored report, builds it over the shared
 * controller and hands it to the editor to display. A database exception raised on that path is
 * passed to the front-end exception handler instead of reaching the menu.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v3;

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
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v3.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV3;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

public class ActionExibirRelatorioV3 extends MenuAction {

    /**
     * Read from the editor once, in the constructor, and shared by every panel this action builds;
     * a different controller the editor returns later is not picked up.
     */
    private IControleGerarRelatorios controleGerarRelatorios;

	/**
	 * Fixed at construction; it selects both the menu title and the panel branch in
	 * actionPerformed.
	 */
	private EnumRelatorios relatorio;
    /**
     * Assigned from the PainelEditorEscrituracao passed to the constructor; only its display
     * method is used here.
     */
    protected PainelEditorArquivoImportado editorEscrituracao;

    /**
     * The editor must be non-null, and so must the report, since getDescricao is called on it; one
     * action object is made per report and menu item.
     */
    public ActionExibirRelatorioV3(EnumRelatorios relatorio, PainelEditorEscrituracao editorEscrituracao) {
        super();
        setTitulo(relatorio.getDescricao());
        this.relatorio = relatorio;
        this.editorEscrituracao = editorEscrituracao;
        this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
    }

    /**
     * A new panel is built on every trigger, so a report opened twice gets a fresh panel each
     * time. The branches compare enum constants by identity, and a report value that matches none
     * of them makes the action do nothing.
     */
    public void actionPerformed(ActionEvent e) {
        PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
        try {
            if (relatorio == EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD) {
                // Unlike the other branches, this report has no panel of its own: the generic
                // panel without parameters is used and given the V1 title constant to show.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.RESULTADO_VALIDAR_SALDOS_ECD);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                if (painelExibirRelatorio.isRelatorioGerado()) {
				}
            }
            else if (relatorio == EnumRelatorios.OUTRAS_INFORMACOES) {
            	PainelVisualizarOutrasInformacoes painelRelatorio = new PainelVisualizarOutrasInformacoes(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }
            else if (relatorio == EnumRelatorios.PASTAS_E_FICHAS) {
            	// Pastas e fichas opens a tabbed V3 panel that takes the report parameters from
            	// the user before the report is shown.
            	PainelComAbasParametrosPastasFichasV3 painelRelatorio = new PainelComAbasParametrosPastasFichasV3(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }
            else if (relatorio == EnumRelatorios.LALUR_PARTE_A) {
            	// The LALUR, LACS, DRE, contas referenciais and balancete branches below all
            	// follow the same pattern: a dedicated panel over the shared controller is shown
            	// in the main area.
            	PainelVisualizarLalurParteA painelRelatorio = new PainelVisualizarLalurParteA(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}else if (relatorio == EnumRelatorios.LALUR_PARTE_B) {
				PainelVisualizarLalurParteB painelRelatorio = new PainelVisualizarLalurParteB(controleGerarRelatorios);
			    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}else if (relatorio == EnumRelatorios.LACS_PARTE_A) {
				PainelVisualizarLacsParteA painelRelatorio = new PainelVisualizarLacsParteA(controleGerarRelatorios);
			    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}else if (relatorio == EnumRelatorios.LACS_PARTE_B) {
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
			}
			else if (relatorio == EnumRelatorios.BALANCETE_CONTABIL) {
				PainelVisualizarBalanceteContabil painelRelatorio = new PainelVisualizarBalanceteContabil(controleGerarRelatorios);
				editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
			}
        } catch (ExcecaoBanco e1) {
            // Panel creation or display can raise ExcecaoBanco; it is routed to the shared
            // front-end handler singleton and the action returns normally.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
        }
    }

}
