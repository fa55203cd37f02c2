/*
 * Turns a menu click into one report view in the imported-file editor. The constructor fixes the
 * report and takes the editor's report controller. actionPerformed walks an else-if chain to build
 * the matching panel from that controller and hand it to exibirComponenteNoPainelPrincipal. Panels
 * for trial balances, the journal and ledger, the financial statements and the verification term
 * are shown as soon as they are built. The generic parameterless viewers are shown only when
 * isRelatorioGerado is true. Database errors from any branch go to the front-end exception handler
 * singleton instead of leaving the event handler.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.PainelVisualizarBalanceteDiarioPorConta;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.PainelVisualizarBalanceteMensal;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.PainelVisualizarLaudoSubstituicao;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.PainelVisualizarLivroDiario;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.PnlVisualizarBalanceteDiario;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.PnlVisualizarLivroRazao;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarBalancoPatrimonial;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarDRE;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarOutrasInformacoes;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.event.ActionEvent;

/**
 * Menu action that opens one report view in the editor's main panel, chosen by the EnumRelatorios
 * value fixed at construction.
 */
public class ActionExibirRelatorioV1 extends MenuAction {

    /**
     * Fetched once from the editor in the constructor and passed to every panel this action
     * builds.
     */
    private IControleGerarRelatorios controleGerarRelatorios;
    private EnumRelatorios relatorio;
    /**
     * Receives each panel through exibirComponenteNoPainelPrincipal and is also handed to the
     * verification-term panel; it is protected, so subclasses can use it.
     */
    protected PainelEditorArquivoImportado editorEscrituracao;

    /**
     * The menu title comes from the report's description, and the report controller is read once
     * here, so later changes to the editor's controller are not seen by this action.
     */
    public ActionExibirRelatorioV1(EnumRelatorios relatorio, PainelEditorArquivoImportado editorEscrituracao) {
        // Runs first, so a null report fails with a NullPointerException before any field is set;
        // a null editor fails three lines later at getControleGerarRelatorios.
        setTitulo(relatorio.getDescricao());
        this.relatorio = relatorio;
        this.editorEscrituracao = editorEscrituracao;
        this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
    }

    /**
     * The event argument is never read, so the same report opens whichever component fired the
     * click.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Set only by the parameterless report branches; the other branches use their own local
        // panel.
        PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
        try {
            // Branches compare enum constants by identity; a report value with no matching branch
            // makes the click do nothing.
            if (relatorio == EnumRelatorios.BALANCETE_DIARIO_DATA) {
                // Dedicated panels such as this daily trial balance are shown unconditionally once
                // built; only the generic viewer branches check isRelatorioGerado.
                PnlVisualizarBalanceteDiario painelRelatorio = new PnlVisualizarBalanceteDiario(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.BALANCETE_DIARIO_CONTA) {
                PainelVisualizarBalanceteDiarioPorConta painelRelatorio = new PainelVisualizarBalanceteDiarioPorConta(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.BALANCETE_MENSAL) {
                PainelVisualizarBalanceteMensal painelRelatorio = new PainelVisualizarBalanceteMensal(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.DIARIO) {
                PainelVisualizarLivroDiario painelRelatorio = new PainelVisualizarLivroDiario(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.RAZAO) {
                // RAZAO and RAZAO_AUXILIAR are separate cases: the ledger has its own panel class,
                // while the auxiliary ledger goes through the generic viewer in the next branch.
                PnlVisualizarLivroRazao painelRelatorio = new PnlVisualizarLivroRazao(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.RAZAO_AUXILIAR) {
                // Parameterless reports are built eagerly and only shown if generation succeeded,
                // so an empty or failed report leaves the main panel unchanged.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.RAZAO_AUXILIAR);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }

            } else if (relatorio == EnumRelatorios.BALANCO_PATRIMONIAL_J100) {
                PainelVisualizarBalancoPatrimonial painelRelatorio = new PainelVisualizarBalancoPatrimonial(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.DRE_J150) {
                PainelVisualizarDRE painelRelatorio = new PainelVisualizarDRE(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.OUTRAS_INFORMACOES) {
                PainelVisualizarOutrasInformacoes painelRelatorio = new PainelVisualizarOutrasInformacoes(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.CENTRO_CUSTO_I100) {
                // Cost centre, standard history and chart of accounts each pass a V1 title
                // constant whose name drops the record suffix; for example, CENTRO_CUSTO_I100 maps
                // to CENTRO_CUSTO.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.CENTRO_CUSTO);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.HISTORICO_PADRAO_I075) {
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.HISTORICO_PADRAO);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }

            } else if (relatorio == EnumRelatorios.PLANO_DE_CONTAS_I050) {
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.PLANO_DE_CONTAS);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }


            } else if (relatorio == EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO) {
                // Here the opening and closing term is shown only when isRelatorioGerado is true,
                // while the aggregated-data actions display the same viewer without that check.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.TERMO_ABERTURA_ENCERRAMENTO);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.TERMO_VERIFICACAO) {
                // The verification-term panel is the only one that also receives the editor, not
                // just the report controller.
                PainelVisualizarLaudoSubstituicao painelRelatorio = new PainelVisualizarLaudoSubstituicao(controleGerarRelatorios, editorEscrituracao);
                // TERMO_VERIFICACAO is the last case; any other value, including DMPL or the
                // consolidation reports handled by the aggregated-data V2 action, falls through
                // and opens nothing.
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            }
        } catch (ExcecaoBanco excecaoBanco) {
            // An ExcecaoBanco raised in any branch is handed to the front-end handler singleton
            // and not rethrown. Because every branch builds its panel before displaying it, a
            // failure during construction leaves the main panel unchanged.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(excecaoBanco);
        }
    }
}
