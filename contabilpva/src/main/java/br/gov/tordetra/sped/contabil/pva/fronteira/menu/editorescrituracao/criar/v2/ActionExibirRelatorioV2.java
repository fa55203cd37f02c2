/*
 * Dispatches a menu click to the viewer panel that matches the action's report id. The constructor
 * sets the title, captures the editor's report controller once, and enables the item only when the
 * database holds that view. actionPerformed runs an if-else chain over twenty-three EnumRelatorios
 * constants. Each branch either builds a dedicated panel class or builds the generic
 * PnlVisualizarRelatorioSemParametro with a V1 or V8 title constant, and the panel is then placed
 * with exibirComponenteNoPainelPrincipal. ExcecaoBanco raised while this happens goes to the
 * front-end exception handler, so the click ends without propagating it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v2;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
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
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v2.paineis.demonscontabil.PainelVisualizarDMPL;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v2.paineis.demonscontabil.PainelVisualizarDPLA;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.EnumRelatoriosTitulosExibidoV8;

import java.awt.event.ActionEvent;

/**
 * Menu action that opens one report of the open bookkeeping in the editor's main panel. Each
 * instance is bound to a single EnumRelatorios value fixed at construction.
 */
public class ActionExibirRelatorioV2 extends MenuAction {

    /**
     * This controller is set once in the constructor and never refreshed. If the editor later
     * holds a different controller, this action still builds its panels with the old one.
     */
    private IControleGerarRelatorios controleGerarRelatorios;
    /**
     * This value is compared with == against EnumRelatorios constants in actionPerformed, so it
     * must be one of those constant instances to match a branch.
     */
    private EnumRelatorios relatorio;
    /**
     * This field is protected, so subclasses can reach the editor, and it is the target of every
     * display call this action makes.
     */
    protected PainelEditorEscrituracao editorEscrituracao;

    /**
     * Construtor para classe ActionExibirRelatorioV2.
     */
    public ActionExibirRelatorioV2(EnumRelatorios relatorio, PainelEditorEscrituracao oPainelEditor) {
        // The no-argument superclass constructor runs before the title and the enabled state are
        // set.
        super();
        // The menu text comes from the report enum's own description, so renaming a report means
        // changing the enum, not this class.
        setTitulo(relatorio.getDescricao());
        // The report id is stored after the title has been taken from it. A null id would already
        // have failed at getDescricao.
        this.relatorio = relatorio;
        this.editorEscrituracao = oPainelEditor;
        // The report controller is taken from the editor once, here, so the editor passed in must
        // not be null and must already hold its controller. Every panel built later shares this
        // same controller.
        this.controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();

        // The menu entry is enabled only when the database holds a view for this report. When it
        // does not, the entry stays disabled, so actionPerformed is normally not reached for that
        // report.
        setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(relatorio));

    }

    /**
     * The event argument is never read; only the stored report id decides what happens. An id that
     * matches none of the branches leaves the method without any effect.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the generic no-parameter branches assign this variable. The branches with dedicated
        // panels use their own local variable instead.
        PnlVisualizarRelatorioSemParametro painelExibirRelatorio = null;
        // Only ExcecaoBanco is caught here. Any other exception thrown by a panel constructor or
        // by the display call propagates to whoever dispatched the event.
        try {
            // The first matching branch wins, and since each constant appears once, the branch
            // order only sets how many comparisons run. For example, TERMO_VERIFICACAO is reached
            // on the sixteenth test and AUDITORES_INDEPENDENTES on the twenty-third.
            if (relatorio == EnumRelatorios.BALANCETE_DIARIO_DATA) {
                // The by-date balancete uses PnlVisualizarBalanceteDiario, while the by-account
                // variant in the next branch has its own panel class.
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
                PnlVisualizarLivroRazao painelRelatorio = new PnlVisualizarLivroRazao(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.RAZAO_AUXILIAR) {
                // Generic no-parameter panels are shown only when isRelatorioGerado() reports that
                // the report was produced. Otherwise nothing replaces the current content of the
                // main panel. The dedicated panels in the other branches are shown without any
                // such check.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.RAZAO_AUXILIAR);
                // When isRelatorioGerado is false, the new panel is discarded and the user gets no
                // message from this method.
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.BALANCO_PATRIMONIAL_J100) {
                PainelVisualizarBalancoPatrimonial painelRelatorio = new PainelVisualizarBalancoPatrimonial(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.DRE_J150) {
                PainelVisualizarDRE painelRelatorio = new PainelVisualizarDRE(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.DMPL) {
                // DMPL and DLPA are the only dedicated panels taken from the v2 panel package.
                // Every other dedicated panel here comes from v1.
                PainelVisualizarDMPL painelRelatorio = new PainelVisualizarDMPL(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.DLPA) {
                // The DLPA id is served by the class named PainelVisualizarDPLA.
                PainelVisualizarDPLA painelRelatorio = new PainelVisualizarDPLA(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.OUTRAS_INFORMACOES) {
                PainelVisualizarOutrasInformacoes painelRelatorio = new PainelVisualizarOutrasInformacoes(controleGerarRelatorios);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.CENTRO_CUSTO_I100) {
                // CENTRO_CUSTO_I100 is paired with the V1 title constant CENTRO_CUSTO, so the
                // report id and the title constant do not share the same name.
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
                // PLANO_DE_CONTAS_I050 is paired with the V1 title PLANO_DE_CONTAS, and
                // HISTORICO_PADRAO_I075 above is paired with HISTORICO_PADRAO.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.PLANO_DE_CONTAS);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO) {
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV1.TERMO_ABERTURA_ENCERRAMENTO);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.TERMO_VERIFICACAO) {
                // This is the only panel that receives the editor itself as well as the
                // controller.
                PainelVisualizarLaudoSubstituicao painelRelatorio = new PainelVisualizarLaudoSubstituicao(controleGerarRelatorios, editorEscrituracao);
                // Like the other dedicated panels, this one is shown without an isRelatorioGerado
                // check.
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRelatorio);
            } else if (relatorio == EnumRelatorios.DADOS_IDENTIFICACAO_ECD) {
                // From this branch on, the displayed titles come from
                // EnumRelatoriosTitulosExibidoV8. The earlier generic branches use the V1 title
                // enum.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.DADOS_IDENTIFICACAO_ECD);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.EMPRESAS_CONSOLIDADAS) {
                // The consolidation reports that follow use the same generic pattern: build the
                // panel, check that it was generated, then display it.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.EMPRESAS_CONSOLIDADAS);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.PLANO_CONTAS_CONSOLIDADO) {
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.PLANO_CONTAS_CONSOLIDADO);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.SALDO_CONTAS_CONSOLIDADAS) {
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.SALDO_CONTAS_CONSOLIDADAS);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.ASSINANTES_ESCRITURACAO) {
                // The two signer reports are separate ids, one for the bookkeeping's signers and
                // one for the substitution term's signers, and each has its own V8 title.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.ASSINANTES_ESCRITURACAO);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.ASSINANTES_TERMO_SUBSTITUICAO) {
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.ASSINANTES_TERMO_SUBSTITUICAO);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            } else if (relatorio == EnumRelatorios.AUDITORES_INDEPENDENTES) {
                // This is the last branch and there is no final else, so any unlisted report id
                // falls through silently.
                painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorios, EnumRelatoriosTitulosExibidoV8.AUDITORES_INDEPENDENTES);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            }

        } catch (ExcecaoBanco excecao) {
            // When the exception comes from a panel constructor, the display call is skipped and
            // the main panel keeps its previous content. The method then returns normally after
            // the handler runs.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(excecao);
        }
    }
}
