/*
 * Builds the bookkeeping editor's menu bar with four top-level entries, giving the same editor
 * panel to every action it creates. The Escrituração entry is a submenu factory: its popup is
 * assembled only when criarSubMenu runs, and at that point the editor's report controller is asked
 * which complementary views exist. Those answers decide whether each of five items is enabled or
 * left out. The popup ends with a Visualizações tree of report actions built by
 * ActionExibirRelatorioV1, one per EnumRelatorios value.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuBar;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuPopUp;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuSubMenu;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editor.comum.ControleCriarMenuConsultarSituacao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionConsultarSituacaoEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExibirDadosEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExibirInformacaoComplementar;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExportarArquivo;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExportarArquivoDemonstracoes;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionGerarCopiaDeSeguranca;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionPassoaPasso;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionRelatorioPendencias;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

/**
 * Registered as version 1 of the menu-creation service for module versions 1 to 1; singleton is
 * false, so a new instance serves each request.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class, versao = 1)
public class ControleCriarMenuEditorEscrituracaoV1 implements IControleCriarMenuEditorEscrituracao {

    /**
     * The editor panel is not checked for null here and is passed unchanged to every entry, so all
     * items act on the same editor.
     */
    @Override
    public MenuBar criarMenu(PainelEditorEscrituracao editorEscrituracao) {
        // Top-level order of the menu bar follows the order of these calls: Escrituração, Passo a
        // Passo, Consultar Situação, Editar Escrituração.
        MenuBar menuEscrituracao = new MenuBar();
        // The same adicionarItemMenu call accepts this submenu factory and, on the following
        // lines, plain actions.
        menuEscrituracao.adicionarItemMenu("Escrituração", criarSubMenuEscrituracao(editorEscrituracao));
        menuEscrituracao.adicionarItemMenu("Passo a Passo", new ActionPassoaPasso(editorEscrituracao));
        // The situation action is not added to the bar by itself; it is created first so it can be
        // handed to the submenu controller on the next line.
        MenuAction actionConsultarSituacao = new ActionConsultarSituacaoEscrituracao(EnumRelatorios.VISUALIZAR_SITUACAO_ESCRITURACAO, editorEscrituracao);
        // Consultar Situação is a submenu controller wrapping the situation action rather than a
        // plain action.
        menuEscrituracao.adicionarItemMenu("Consultar Situação", new ControleCriarMenuConsultarSituacao(editorEscrituracao, actionConsultarSituacao));
        // Editar Escrituração is added last, so it is the final top-level entry.
        menuEscrituracao.adicionarItemMenu("Editar Escrituração", new ActionEditarEscrituracao(editorEscrituracao));
        // Each call builds a new MenuBar with new action instances, and nothing is cached in this
        // class.
        return menuEscrituracao;
    }

    /**
     * Returns a factory instead of a built popup, so the submenu contents are built each time
     * criarSubMenu is called and reflect the database state at that moment.
     */
    protected IControleCriarSubMenu criarSubMenuEscrituracao(final PainelEditorEscrituracao editorEscrituracao) {
        // The anonymous factory keeps only the captured editor parameter, which is why that
        // parameter is declared final.
        return new IControleCriarSubMenu() {
            @Override
            public MenuPopUp criarSubMenu() {
                // The controller is fetched inside criarSubMenu so each build uses the editor's
                // current report controller.
                IControleGerarRelatorios controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
                // A new popup is made on every call, so no items from an earlier build are reused.
                MenuPopUp submenu = new MenuPopUp();

                // The first five items are added unconditionally and in this fixed order: data,
                // pending items, backup copy, export file, export demonstrations.
                MenuAction actionDadosEscrituracao = new ActionExibirDadosEscrituracao(editorEscrituracao);
                submenu.criarItemMenu(actionDadosEscrituracao);

                MenuAction actionVisualizarPendencias = new ActionRelatorioPendencias(editorEscrituracao);
                submenu.criarItemMenu(actionVisualizarPendencias);

                MenuAction actionGerarCopiaSeguranca = new ActionGerarCopiaDeSeguranca(editorEscrituracao);
                submenu.criarItemMenu(actionGerarCopiaSeguranca);

                MenuAction actionExportarArquivo = new ActionExportarArquivo(editorEscrituracao);
                submenu.criarItemMenu(actionExportarArquivo);

                MenuAction actionExportarArquivoDemostracoes = new ActionExportarArquivoDemonstracoes(editorEscrituracao);
                submenu.criarItemMenu(actionExportarArquivoDemostracoes);

                // All five complementary items use ActionExibirInformacaoComplementar and differ
                // only in the report id they are given.
                MenuAction actionAssinatura = new ActionExibirInformacaoComplementar(EnumRelatorios.RELATORIO_DADOS_ASSINATURA, editorEscrituracao);
                // Signature data and transmission receipt always appear in the menu, but are
                // disabled when no such view exists in the database.
                actionAssinatura.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.RELATORIO_DADOS_ASSINATURA));
                // The signature item is added whether or not it was enabled on the line above.
                submenu.criarItemMenu(actionAssinatura);

                MenuAction actionRecibo = new ActionExibirInformacaoComplementar(EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO, editorEscrituracao);
                // Each existeVisualizacaoNoBD call is a separate lookup, so every build of this
                // submenu makes five of them.
                actionRecibo.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO));
                submenu.criarItemMenu(actionRecibo);

                MenuAction actionAutenticacao = new ActionExibirInformacaoComplementar(EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO, editorEscrituracao);
                // setEnabled also stores the answer that the following isEnabled test reads back.
                actionAutenticacao.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO));
                // Authentication, de-authentication and notification items are added only when
                // their view exists, so they are hidden rather than shown disabled.
                if (actionAutenticacao.isEnabled()) {
                    submenu.criarItemMenu(actionAutenticacao);
                }

                MenuAction actionDesautenticacao = new ActionExibirInformacaoComplementar(EnumRelatorios.VISUALIZAR_TERMO_DESAUTENTICACAO, editorEscrituracao);
                actionDesautenticacao.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.VISUALIZAR_TERMO_DESAUTENTICACAO));
                // The three conditional items are independent of one another. For example, if only
                // the de-authentication view exists, that item is the only one of the three added,
                // and it follows the receipt item.
                if (actionDesautenticacao.isEnabled()) {
                    submenu.criarItemMenu(actionDesautenticacao);
                }

                MenuAction actionNotificacao = new ActionExibirInformacaoComplementar(EnumRelatorios.VISUALIZAR_NOTIFICACAO, editorEscrituracao);
                actionNotificacao.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.VISUALIZAR_NOTIFICACAO));
                // If none of the three views exist, the receipt item is followed directly by
                // Visualizações.
                if (actionNotificacao.isEnabled()) {
                    submenu.criarItemMenu(actionNotificacao);
                }

                // Visualizações nests two levels: Balancete Diário under it, and Demonstrações
                // Contábeis as a further submenu holding balance sheet, DRE and other information.
                MenuSubMenu menuItemVisualizacoes = submenu.criarSubMenu("Visualizações");

                // Balancete Diário is created first, so it heads the Visualizações list, before
                // Balancete Mensal.
                MenuSubMenu menuBalanceteDiario = menuItemVisualizacoes.criarSubMenu("Balancete Diário");
                // By-account is added before by-date, which fixes their order within Balancete
                // Diário.
                MenuAction actionBalanceteDiarioPorConta = new ActionExibirRelatorioV1(EnumRelatorios.BALANCETE_DIARIO_CONTA, editorEscrituracao);

                // These two balancete actions go into the Balancete Diário submenu, not into
                // Visualizações.
                menuBalanceteDiario.criarItemMenu(actionBalanceteDiarioPorConta);

                MenuAction actionBalanceteDiarioPorData = new ActionExibirRelatorioV1(EnumRelatorios.BALANCETE_DIARIO_DATA, editorEscrituracao);
                menuBalanceteDiario.criarItemMenu(actionBalanceteDiarioPorData);

                // The next four items (BALANCETE_MENSAL, DIARIO, RAZAO, RAZAO_AUXILIAR) go
                // straight into Visualizações, after the Balancete Diário submenu.
                MenuAction actionBalanceteMensal = new ActionExibirRelatorioV1(EnumRelatorios.BALANCETE_MENSAL, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionBalanceteMensal);

                MenuAction actionDiario = new ActionExibirRelatorioV1(EnumRelatorios.DIARIO, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionDiario);

                MenuAction actionRazao = new ActionExibirRelatorioV1(EnumRelatorios.RAZAO, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionRazao);

                MenuAction actionRazaoAuxiliar = new ActionExibirRelatorioV1(EnumRelatorios.RAZAO_AUXILIAR, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionRazaoAuxiliar);

                // Items added after this submenu still go to Visualizações, so they are listed
                // after Demonstrações Contábeis.
                MenuSubMenu menuItemDemonstracoesContabeis = menuItemVisualizacoes.criarSubMenu("Demonstrações Contábeis");

                // Inside Demonstrações Contábeis the order is BALANCO_PATRIMONIAL_J100, then
                // DRE_J150, then OUTRAS_INFORMACOES.
                MenuAction actionBalancoPatrimonial = new ActionExibirRelatorioV1(EnumRelatorios.BALANCO_PATRIMONIAL_J100, editorEscrituracao);
                menuItemDemonstracoesContabeis.criarItemMenu(actionBalancoPatrimonial);

                MenuAction actionDRE = new ActionExibirRelatorioV1(EnumRelatorios.DRE_J150, editorEscrituracao);
                menuItemDemonstracoesContabeis.criarItemMenu(actionDRE);


                MenuAction actionOutrasInformacoes = new ActionExibirRelatorioV1(EnumRelatorios.OUTRAS_INFORMACOES, editorEscrituracao);
                menuItemDemonstracoesContabeis.criarItemMenu(actionOutrasInformacoes);


                // The resulting Visualizações order is Balancete Diário, BALANCETE_MENSAL, DIARIO,
                // RAZAO, RAZAO_AUXILIAR, Demonstrações Contábeis, CENTRO_CUSTO_I100,
                // HISTORICO_PADRAO_I075, PLANO_DE_CONTAS_I050, TERMO_ABERTURA_ENCERRAMENTO,
                // TERMO_VERIFICACAO.
                MenuAction actionCentroCusto = new ActionExibirRelatorioV1(EnumRelatorios.CENTRO_CUSTO_I100, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionCentroCusto);

                MenuAction actionHistoricoPadrao = new ActionExibirRelatorioV1(EnumRelatorios.HISTORICO_PADRAO_I075, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionHistoricoPadrao);

                MenuAction actionPlanoContas = new ActionExibirRelatorioV1(EnumRelatorios.PLANO_DE_CONTAS_I050, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionPlanoContas);

                MenuAction actionTermoAbertura = new ActionExibirRelatorioV1(EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionTermoAbertura);

                // TERMO_VERIFICACAO is the last report added. This menu has no DMPL, DLPA or
                // consolidation report entries, although ActionExibirRelatorioV2 has branches for
                // them.
                MenuAction actionTermoVerificacao = new ActionExibirRelatorioV1(EnumRelatorios.TERMO_VERIFICACAO, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionTermoVerificacao);


                // The popup is returned fully populated, and the action objects created here can
                // be reached only through it.
                return submenu;
            }
        };
    }
}
