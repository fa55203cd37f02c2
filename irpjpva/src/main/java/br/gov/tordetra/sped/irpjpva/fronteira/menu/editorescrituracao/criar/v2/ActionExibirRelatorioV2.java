/*
 * Opens one accounting or tax report inside the escrituração editor when its menu item is chosen.
 * The constructor fixes the report, the editor and the report controller taken from that editor.
 * Later, actionPerformed compares the report against a chain of EnumRelatorios constants, builds
 * the matching viewing panel around that controller and passes it to the editor's main panel. A
 * database exception raised on that path goes to the frontier exception handler instead of
 * escaping the Swing event.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v2;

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
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v2.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV2;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

/**
 * Each instance serves exactly one report, and the menu builder creates one instance per item, so
 * the action's title is always that report's description.
 */
public class ActionExibirRelatorioV2 extends MenuAction {

    /**
     * Read from the editor once in the constructor and shared by every panel this action later
     * creates; the field is never refreshed, so a controller replaced in the editor afterwards is
     * not picked up here.
     */
    private IControleGerarRelatorios controleGerarRelatorios;
    private EnumRelatorios relatorio;
    /**
     * Declared with the wider imported-file editor type, but the constructor fills it from a
     * PainelEditorEscrituracao; only exibirComponenteNoPainelPrincipal is called on it here.
     */
    protected PainelEditorArquivoImportado editorEscrituracao;

    /**
     * The title comes from relatorio.getDescricao() and the controller from editorEscrituracao, so
     * neither argument may be null.
     */
    public ActionExibirRelatorioV2(EnumRelatorios relatorio, PainelEditorEscrituracao editorEscrituracao) {
        super();
        setTitulo(relatorio.getDescricao());
        this.relatorio = relatorio;
        this.editorEscrituracao = editorEscrituracao;
        this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
    }

    /**
     * Each click builds a fresh panel and passes it to the editor. A report constant not matched
     * by any branch of the chain leaves the editor untouched and raises nothing.
     */
    public void actionPerformed(ActionEvent e) {
        // Declared outside the try and typed as the generic parameterless viewer; only the
        // validation-result branch assigns it.
        PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
        try{
            // The balance-validation result is the one report shown through the generic
            // parameterless viewer, titled with the V1 displayed-title enum; every other branch
            // builds a dedicated panel class.
            if (relatorio == EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD) {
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
                // Pastas e fichas opens the V2 tabbed parameters panel; its shared parameters are
                // cleared by the menu builder when the submenu is created, not by this action.
                PainelComAbasParametrosPastasFichasV2 painelRelatorio = new PainelComAbasParametrosPastasFichasV2(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }

            else if (relatorio == EnumRelatorios.LALUR_PARTE_A) {
                PainelVisualizarLalurParteA painelRelatorio = new PainelVisualizarLalurParteA(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }

            else if (relatorio == EnumRelatorios.LALUR_PARTE_B) {
                PainelVisualizarLalurParteB painelRelatorio = new PainelVisualizarLalurParteB(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }

            else if (relatorio == EnumRelatorios.LACS_PARTE_A) {
                PainelVisualizarLacsParteA painelRelatorio = new PainelVisualizarLacsParteA(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }

            else if (relatorio == EnumRelatorios.LACS_PARTE_B) {
                PainelVisualizarLacsParteB painelRelatorio = new PainelVisualizarLacsParteB(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }

            else if (relatorio == EnumRelatorios.DRE_CONTABIL) {
                PainelVisualizarDREContabil painelDRE = new PainelVisualizarDREContabil(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);
            }

            else if (relatorio == EnumRelatorios.DRE_REFERENCIAL) {
                PainelVisualizarDREReferencial painelDRE = new PainelVisualizarDREReferencial(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDRE);
            }

            else if (relatorio == EnumRelatorios.CONTAS_REFERENCIAIS) {
                PainelVisualizarContasReferenciais painelRelatorio = new PainelVisualizarContasReferenciais(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }

            else if (relatorio == EnumRelatorios.BALANCETE_CONTABIL) {
                PainelVisualizarBalanceteContabil painelRelatorio = new PainelVisualizarBalanceteContabil(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }
        }
        catch(ExcecaoBanco e1){
            // ExcecaoBanco is the only exception caught. Whichever call in a branch throws it, the
            // steps after that call are skipped and the error goes to the shared handler
            // singleton.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
        }
    }

}
