/*
 * Builds the menu bar for the bookkeeping editor panel. One entry carries a popup submenu, and
 * that submenu is built only when its creator object is asked for it. What the submenu contains
 * depends on the layout descriptor of the open bookkeeping: descriptors with an id at or above
 * DESCRITOR_8001 get extra items and submenus. It also depends on which report visualizations
 * exist in the database, which decides whether some items are enabled and whether others appear at
 * all. All actions receive the same PainelEditorEscrituracao, which is their shared source of
 * state.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v2;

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
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExcluirEcdRecuperada;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExibirDadosEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExibirInformacaoComplementar;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExportarArquivo;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExportarArquivoDemonstracoes;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionGerarCopiaDeSeguranca;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionPassoaPasso;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionRecuperarDadosEcdAnterior;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionRecuperarReciboTransmissao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionRelatorioPendencias;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1.ActionExibirRelatorioV1;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao.ControleRecuperarDadosEcdAnterior;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

/**
 * The annotations register this class as version 2 of the IControleCriarMenuEditorEscrituracao
 * service, for module MODULO_LEIAUTE_ESCRITURACAO versions 2 through 9. Because singleton is
 * false, the service is not declared as a single shared instance.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 2, versaoFinal = 9)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class, versao = 2)
public class ControleCriarMenuEditorEscrituracaoV2 implements IControleCriarMenuEditorEscrituracao {

    /**
     * Adds four top-level entries in a fixed order. "Escrituração" receives an
     * IControleCriarSubMenu factory rather than an action, so its popup is built by that factory
     * and not here. "Passo a Passo" and "Editar Escrituração" receive plain actions. "Consultar
     * Situação" wraps its action in a ControleCriarMenuConsultarSituacao together with the same
     * editor panel.
     */
    @Override
    public MenuBar criarMenu(final PainelEditorEscrituracao editorEscrituracao) {
        MenuBar menuEscrituracao = new MenuBar();
        menuEscrituracao.adicionarItemMenu("Escrituração", criarSubMenuEscrituracao(editorEscrituracao));

        menuEscrituracao.adicionarItemMenu("Passo a Passo", new ActionPassoaPasso(editorEscrituracao));

        // The situation query action is bound to the VISUALIZAR_SITUACAO_ESCRITURACAO report and
        // then handed to ControleCriarMenuConsultarSituacao, not added to the bar directly.
        MenuAction actionConsultarSituacao = new ActionConsultarSituacaoEscrituracao(EnumRelatorios.VISUALIZAR_SITUACAO_ESCRITURACAO, editorEscrituracao);
        menuEscrituracao.adicionarItemMenu("Consultar Situação", new ControleCriarMenuConsultarSituacao(editorEscrituracao, actionConsultarSituacao));

        menuEscrituracao.adicionarItemMenu("Editar Escrituração", new ActionEditarEscrituracao(editorEscrituracao));

        return menuEscrituracao;
    }

    /**
     * Returns an anonymous factory that captures the editor panel. Each call to criarSubMenu
     * builds a brand-new MenuPopUp and new action objects. The layout check and the database
     * lookups are therefore evaluated on every call, not once when this method runs. The method is
     * protected, so a subclass can override it to supply a different submenu.
     */
    protected IControleCriarSubMenu criarSubMenuEscrituracao(final PainelEditorEscrituracao editorEscrituracao) {
        return new IControleCriarSubMenu() {
            @Override
            public MenuPopUp criarSubMenu() {

                // This controller answers existeVisualizacaoNoBD for each informational report
                // below, and those answers drive the enabled state or the visibility of the report
                // items.
                IControleGerarRelatorios controleGerarRelatorios = editorEscrituracao.getControleGerarRelatorios();
                MenuPopUp submenu = new MenuPopUp();

                //Dados da Escrituração
                MenuAction actionDadosEscrituracao = new ActionExibirDadosEscrituracao(editorEscrituracao);
                // The first five items (data, pending issues, backup, text export and statements
                // export) are added with no condition and no explicit enabled state.
                submenu.criarItemMenu(actionDadosEscrituracao);

                //Visualizar Pendências
                MenuAction actionVisualizarPendencias = new ActionRelatorioPendencias(editorEscrituracao);
                submenu.criarItemMenu(actionVisualizarPendencias);

                //Gerar Cópia de Segurança
                MenuAction actionGerarCopiaSeguranca = new ActionGerarCopiaDeSeguranca(editorEscrituracao);
                submenu.criarItemMenu(actionGerarCopiaSeguranca);

                //Exportar arquivo texto
                MenuAction actionExportarArquivo = new ActionExportarArquivo(editorEscrituracao);
                submenu.criarItemMenu(actionExportarArquivo);

                //Exportar arquivo texto demonstrações
                MenuAction actionExportarArquivoDemostracoes = new ActionExportarArquivoDemonstracoes(editorEscrituracao);
                submenu.criarItemMenu(actionExportarArquivoDemostracoes);

                // The editing facade is fetched only to reach its session, which
                // habilitarExcluirEcdRecuperada needs further down.
                EdicaoEscrituracao edicaoEscrituracao = editorEscrituracao.getControleEditarEscrituracao().getEdicaoEscrituracao();
                // The cast assumes the panel's imported entity is an Escrituracao; any other type
                // throws ClassCastException before any further items are added.
                Escrituracao escrituracao = (Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado();
                SessaoVep sessao = edicaoEscrituracao.getSessao();
                // Compares descriptor ids rather than enum identity, so DESCRITOR_8001 and every
                // descriptor with a greater id count as layout 8. A descriptor with a smaller id
                // yields false. That false hides four groups of entries: the two ECD recovery
                // items, the identification data view, the conglomerates submenu, and the signers
                // and auditors submenu.
                boolean isLeiaute8 = escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_8001.getIdDescritor();
                if (isLeiaute8) {
                    //Recuperar Dados ECD Anterior
                    MenuAction actionRecuperarEcdAnterior = new ActionRecuperarDadosEcdAnterior(editorEscrituracao);
                    // Enablement comes from a static check on the bookkeeping alone. The item is
                    // added whether or not it is enabled.
                    actionRecuperarEcdAnterior.setEnabled(ControleRecuperarDadosEcdAnterior.habilitarRecuperarDadosEcdAnterior(escrituracao));
                    submenu.criarItemMenu(actionRecuperarEcdAnterior);

                    //Excluir ECD Anterior Recuperada
                    MenuAction actionExcluirEcdRecuperada = new ActionExcluirEcdRecuperada(editorEscrituracao);
                    // Unlike the recovery check, deleting a recovered ECD also needs the VEP
                    // session, so both the bookkeeping and the session are passed.
                    actionExcluirEcdRecuperada.setEnabled(ControleRecuperarDadosEcdAnterior.habilitarExcluirEcdRecuperada(escrituracao, sessao));
                    submenu.criarItemMenu(actionExcluirEcdRecuperada);
                }

                //Assinatura
                MenuAction actionAssinatura = new ActionExibirInformacaoComplementar(EnumRelatorios.RELATORIO_DADOS_ASSINATURA, editorEscrituracao);
                // The signature and receipt items are always added. Their enabled flag only
                // reflects whether the matching visualization exists in the database.
                actionAssinatura.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.RELATORIO_DADOS_ASSINATURA));
                submenu.criarItemMenu(actionAssinatura);

                //Recibo de Transmissão
                MenuAction actionRecibo = new ActionExibirInformacaoComplementar(EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO, editorEscrituracao);
                actionRecibo.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO));
                submenu.criarItemMenu(actionRecibo);

                //Termo de Autenticação
                MenuAction actionAutenticacao = new ActionExibirInformacaoComplementar(EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO, editorEscrituracao);
                actionAutenticacao.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO));
                // Unlike signature and receipt, this item is added only when isEnabled reads back
                // true from the state set just above, so it is hidden rather than disabled when
                // its visualization is absent. The desauthentication and notification items below
                // follow the same rule.
                if (actionAutenticacao.isEnabled()) {
                    submenu.criarItemMenu(actionAutenticacao);
                }

                //Termo de Desautenticação
                MenuAction actionDesautenticacao = new ActionExibirInformacaoComplementar(EnumRelatorios.VISUALIZAR_TERMO_DESAUTENTICACAO, editorEscrituracao);
                actionDesautenticacao.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.VISUALIZAR_TERMO_DESAUTENTICACAO));
                if (actionDesautenticacao.isEnabled()) {
                    submenu.criarItemMenu(actionDesautenticacao);
                }

                //Notificação
                MenuAction actionNotificacao = new ActionExibirInformacaoComplementar(EnumRelatorios.VISUALIZAR_NOTIFICACAO, editorEscrituracao);
                actionNotificacao.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.VISUALIZAR_NOTIFICACAO));
                if (actionNotificacao.isEnabled()) {
                    submenu.criarItemMenu(actionNotificacao);
                }

                // Recuperar Recibo de Transmissao v3.
                MenuAction actionRecuperarRecibo = new ActionRecuperarReciboTransmissao(EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAOV3, editorEscrituracao);
                if (actionRecuperarRecibo.isEnabled()) {
                    submenu.criarItemMenu(actionRecuperarRecibo);
                }

                //Visualizações
                MenuSubMenu menuItemVisualizacoes = submenu.criarSubMenu("Visualizações");

                //Balancete Diario por Conta
                MenuSubMenu menuBalanceteDiario = menuItemVisualizacoes.criarSubMenu("Balancete Diário");
                MenuAction actionBalanceteDiarioPorConta = new ActionExibirRelatorioV2(EnumRelatorios.BALANCETE_DIARIO_CONTA, editorEscrituracao);
                menuBalanceteDiario.criarItemMenu(actionBalanceteDiarioPorConta);

                //Balancete Diario por Data
                MenuAction actionBalanceteDiarioPorData = new ActionExibirRelatorioV2(EnumRelatorios.BALANCETE_DIARIO_DATA, editorEscrituracao);
                menuBalanceteDiario.criarItemMenu(actionBalanceteDiarioPorData);

                //Balancete Mensal
                MenuAction actionBalanceteMensal = new ActionExibirRelatorioV2(EnumRelatorios.BALANCETE_MENSAL, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionBalanceteMensal);

                //Diário
                MenuAction actionDiario = new ActionExibirRelatorioV2(EnumRelatorios.DIARIO, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionDiario);

                //Razão
                MenuAction actionRazao = new ActionExibirRelatorioV2(EnumRelatorios.RAZAO, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionRazao);

                //Razão Auxiliar
                MenuAction actionRazaoAuxiliar = new ActionExibirRelatorioV2(EnumRelatorios.RAZAO_AUXILIAR, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionRazaoAuxiliar);

                //Demonstrações contábeis
                MenuSubMenu menuDemonstracaoContabil = menuItemVisualizacoes.criarSubMenu("Demonstrações Contábeis");

                //Balanço Patrimonial
                MenuAction actionBalancoPatrimonial = new ActionExibirRelatorioV2(EnumRelatorios.BALANCO_PATRIMONIAL_J100, editorEscrituracao);
                menuDemonstracaoContabil.criarItemMenu(actionBalancoPatrimonial);

                //DRE
                MenuAction actionDRE = new ActionExibirRelatorioV2(EnumRelatorios.DRE_J150, editorEscrituracao);
                menuDemonstracaoContabil.criarItemMenu(actionDRE);

                //DMPL
                MenuAction actionDMPL = new ActionExibirRelatorioV2(EnumRelatorios.DMPL, editorEscrituracao);
                menuDemonstracaoContabil.criarItemMenu(actionDMPL);

                //DLPA
                MenuAction actionDLPA = new ActionExibirRelatorioV2(EnumRelatorios.DLPA, editorEscrituracao);
                menuDemonstracaoContabil.criarItemMenu(actionDLPA);

                //Outras Informações
                MenuAction actionOutrasInformacoes = new ActionExibirRelatorioV2(EnumRelatorios.OUTRAS_INFORMACOES, editorEscrituracao);
                menuDemonstracaoContabil.criarItemMenu(actionOutrasInformacoes);

                //Dados de identificação da ECD
                if (isLeiaute8) {
                    MenuAction actionDadosIdentificacaoECD = new ActionExibirRelatorioV2(EnumRelatorios.DADOS_IDENTIFICACAO_ECD, editorEscrituracao);
                    menuItemVisualizacoes.criarItemMenu(actionDadosIdentificacaoECD);
                }

                //I100 (Centro de Custo)
                MenuAction actionCentroCusto = new ActionExibirRelatorioV2(EnumRelatorios.CENTRO_CUSTO_I100, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionCentroCusto);

                //I075 (Tabela/Histórico Padrão)
                MenuAction actionHistoricoPadrao = new ActionExibirRelatorioV2(EnumRelatorios.HISTORICO_PADRAO_I075, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionHistoricoPadrao);

                //I050 (Plano de Contas)
                MenuAction actionPlanoContas = new ActionExibirRelatorioV2(EnumRelatorios.PLANO_DE_CONTAS_I050, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionPlanoContas);


                //Conglomerados
                if (isLeiaute8) {
                    MenuSubMenu menuConglomerados = menuItemVisualizacoes.criarSubMenu("Conglomerados");

                    MenuAction actionEmpresasConsolidadas = new ActionExibirRelatorioV2(EnumRelatorios.EMPRESAS_CONSOLIDADAS, editorEscrituracao);
                    menuConglomerados.criarItemMenu(actionEmpresasConsolidadas);

                    MenuAction actionPlanoContasConsolidado = new ActionExibirRelatorioV2(EnumRelatorios.PLANO_CONTAS_CONSOLIDADO, editorEscrituracao);
                    menuConglomerados.criarItemMenu(actionPlanoContasConsolidado);

                    MenuAction actionSaldoContasConsolidadas = new ActionExibirRelatorioV2(EnumRelatorios.SALDO_CONTAS_CONSOLIDADAS, editorEscrituracao);
                    menuConglomerados.criarItemMenu(actionSaldoContasConsolidadas);

                    //Dados assinantes e auditores
                    final MenuSubMenu menuAssinantesAuditores = menuItemVisualizacoes.criarSubMenu("Dados de Assinantes e Auditores");

                    MenuAction actionAssinantesEscrituracao = new ActionExibirRelatorioV2(EnumRelatorios.ASSINANTES_ESCRITURACAO, editorEscrituracao);
                    menuAssinantesAuditores.criarItemMenu(actionAssinantesEscrituracao);

                    MenuAction actionAssinantesTermoSubstituicao = new ActionExibirRelatorioV2(EnumRelatorios.ASSINANTES_TERMO_SUBSTITUICAO, editorEscrituracao);
                    menuAssinantesAuditores.criarItemMenu(actionAssinantesTermoSubstituicao);

                    MenuAction actionAuditoresIndependentes = new ActionExibirRelatorioV2(EnumRelatorios.AUDITORES_INDEPENDENTES, editorEscrituracao);
                    menuAssinantesAuditores.criarItemMenu(actionAuditoresIndependentes);
                }

                //Termo de Abertura e Encerramento
                MenuAction actionTermoAbertura = new ActionExibirRelatorioV2(EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionTermoAbertura);

                //TermoVerificacao
                MenuAction actionTermoVerificacao = new ActionExibirRelatorioV1(EnumRelatorios.TERMO_VERIFICACAO, editorEscrituracao);
                menuItemVisualizacoes.criarItemMenu(actionTermoVerificacao);

                // The caller receives the fully populated popup; this factory keeps no reference
                // to it, so the next call starts from an empty MenuPopUp.
                return submenu;
            }
        };
    }

}
