/*
 * Builds the menu bar for the aggregated-data editor, with a "Dado Agregado" submenu and a
 * "Consultar Situação" entry. criarMenu creates the bar and hands it an IControleCriarSubMenu
 * whose criarSubMenu assembles the popup of report actions, each bound to the same editor panel.
 * Most report actions are enabled or disabled by asking the editor's report controller whether
 * that view exists in the database. The layout identifier of the aggregated data's descriptor
 * decides whether the ECD identification, conglomerate and signer/auditor views are added.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.v2;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuBar;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuPopUp;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuSubMenu;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editor.comum.ControleCriarMenuConsultarSituacao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.acoes.ActionConsultarSituacaoDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.acoes.ActionExibirInformacaoComplementarDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.IControleCriarMenuEditorDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1.ActionExibirRelatorioV1;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorDadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/**
 * Declares this class for the MODULO_LEIAUTE_ESCRITURACAO module from version 2 through 9,
 * registered as a non-singleton implementation of IControleCriarMenuEditorDadoAgregado service
 * version 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 2, versaoFinal = 9)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorDadoAgregado.class, versao = 1)
public class ControleCriarMenuEditorDadoAgregadoV2 implements
		IControleCriarMenuEditorDadoAgregado {

	/**
	 * Protected and so visible to subclasses; holds the panel passed to the latest criarMenu call.
	 */
	protected PainelEditorDadoAgregado editorDadoAgregado;
	
	public ControleCriarMenuEditorDadoAgregadoV2() {
	}

	/**
	 * Adds two entries in a fixed order: the "Dado Agregado" submenu first, then "Consultar
	 * Situação", whose action uses the VISUALIZAR_SITUACAO_ESCRITURACAO report.
	 */
	public MenuBar criarMenu(final PainelEditorDadoAgregado editorDadoAgregado) {
		MenuBar menuEscrituracao = new MenuBar();
		menuEscrituracao.adicionarItemMenu("Dado Agregado",
				criarSubMenuDadoAgregado(editorDadoAgregado));
		MenuAction actionConsultarSituacao = new ActionConsultarSituacaoDadoAgregado(
				EnumRelatorios.VISUALIZAR_SITUACAO_ESCRITURACAO,
				editorDadoAgregado);
		menuEscrituracao.adicionarItemMenu("Consultar Situação",
				new ControleCriarMenuConsultarSituacao(editorDadoAgregado,
						actionConsultarSituacao));
		// Assigned only after both entries are built; the submenu factory captures the parameter,
		// not this field.
		this.editorDadoAgregado = editorDadoAgregado;
		return menuEscrituracao;
	}

	protected IControleCriarSubMenu criarSubMenuDadoAgregado(final PainelEditorDadoAgregado editorDadoAgregado) {
		// Each criarSubMenu call builds a new popup and queries existeVisualizacaoNoBD again. The
		// enabled states therefore reflect the database when the popup is built, not when
		// criarMenu ran.
		return new IControleCriarSubMenu() {
			public MenuPopUp criarSubMenu() {
				// The report controller is fetched once per build and reused for every enablement
				// check below.
				IControleGerarRelatorios controleGerarRelatorios = editorDadoAgregado.getControleGerarRelatorios();
				MenuPopUp submenu = new MenuPopUp();
				// The signature-data entry sits directly in the popup, above the "Visualizações"
				// submenu.
				MenuAction actionAssinatura = new ActionExibirInformacaoComplementarDadoAgregado(
						EnumRelatorios.RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO, editorDadoAgregado);
				actionAssinatura.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(
						EnumRelatorios.RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO));
				submenu.criarItemMenu(actionAssinatura);
				MenuSubMenu menuItemVisualizacoes = submenu.criarSubMenu("Visualizações");
				// The five accounting-statement actions are balance sheet, DRE, DMPL, DLPA and
				// other information. Each is enabled only if its view exists in the database.
				MenuSubMenu menuItemDemonstracoesContabeis = menuItemVisualizacoes.criarSubMenu("Demonstrações Contábeis");
				MenuAction actionBalancoPatrimonial = new ActionExibirRelatorioV2(
						EnumRelatorios.BALANCO_PATRIMONIAL_J100, editorDadoAgregado);
				actionBalancoPatrimonial.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(
						EnumRelatorios.BALANCO_PATRIMONIAL_J100));
				menuItemDemonstracoesContabeis.criarItemMenu(actionBalancoPatrimonial);
				MenuAction actionDRE = new ActionExibirRelatorioV2(
						EnumRelatorios.DRE_J150, editorDadoAgregado);
				actionDRE.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(
						EnumRelatorios.DRE_J150));
				menuItemDemonstracoesContabeis.criarItemMenu(actionDRE);
				MenuAction actionDMPL = new ActionExibirRelatorioV2(
						EnumRelatorios.DMPL, editorDadoAgregado);
				actionDMPL.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(
						EnumRelatorios.DMPL));
				menuItemDemonstracoesContabeis.criarItemMenu(actionDMPL);				
				MenuAction actionDLPA = new ActionExibirRelatorioV2(
						EnumRelatorios.DLPA, editorDadoAgregado);
				actionDLPA.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(
						EnumRelatorios.DLPA));
				menuItemDemonstracoesContabeis.criarItemMenu(actionDLPA);
				MenuAction actionOutrasInformacoes = new ActionExibirRelatorioV2(
						EnumRelatorios.OUTRAS_INFORMACOES, editorDadoAgregado);
				actionOutrasInformacoes.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(
						EnumRelatorios.OUTRAS_INFORMACOES));
				menuItemDemonstracoesContabeis.criarItemMenu(actionOutrasInformacoes);
				// The cast assumes the editor's entity is a DadoAgregado. Integer.parseInt throws
				// NumberFormatException if the descriptor id is not numeric. For example, id
				// "8002" gives 8002 ≥ 8001 and the extra views are added, while "7000" skips them.
				DescritorEscrituracao descritor = (
						(DadoAgregado)editorDadoAgregado.getEntidadeDeArquivoImportado())
							.getDescritor();
				// Itens disponíveis apenas a partir do leiaute 8001
				if (Integer.parseInt(descritor.getId()) >= 8001) {
					// The actions in this block get no existeVisualizacaoNoBD check, unlike the
					// statement actions above.
					MenuAction actionDadosIdentificacaoECD = new ActionExibirRelatorioV2(
							EnumRelatorios.DADOS_IDENTIFICACAO_ECD, editorDadoAgregado);
					menuItemVisualizacoes.criarItemMenu(actionDadosIdentificacaoECD);
					// The "Conglomerados" submenu holds consolidated companies, consolidated chart
					// of accounts and consolidated account balances.
					MenuSubMenu menuConglomerados = menuItemVisualizacoes.criarSubMenu("Conglomerados");
					MenuAction actionEmpresasConsolidadas = new ActionExibirRelatorioV2(
							EnumRelatorios.EMPRESAS_CONSOLIDADAS, editorDadoAgregado);
					menuConglomerados.criarItemMenu(actionEmpresasConsolidadas);
					MenuAction actionPlanoContasConsolidado = new ActionExibirRelatorioV2(
							EnumRelatorios.PLANO_CONTAS_CONSOLIDADO,
							editorDadoAgregado);
					menuConglomerados.criarItemMenu(actionPlanoContasConsolidado);
					MenuAction actionSaldoContasConsolidadas = new ActionExibirRelatorioV2(
							EnumRelatorios.SALDO_CONTAS_CONSOLIDADAS,
							editorDadoAgregado);
					menuConglomerados.criarItemMenu(actionSaldoContasConsolidadas);
					// The signers-and-auditors submenu holds escrituração signers,
					// substitution-term signers and independent auditors.
					MenuSubMenu menuAssinantesAuditores = menuItemVisualizacoes.criarSubMenu("Dados de Assinantes e Auditores");
					MenuAction actionAssinantesEscrituracao = new ActionExibirRelatorioV2(
							EnumRelatorios.ASSINANTES_ESCRITURACAO,
							editorDadoAgregado);
					menuAssinantesAuditores.criarItemMenu(actionAssinantesEscrituracao);
					MenuAction actionAssinantesTermoSubstituicao = new ActionExibirRelatorioV2(
							EnumRelatorios.ASSINANTES_TERMO_SUBSTITUICAO,
							editorDadoAgregado);
					menuAssinantesAuditores.criarItemMenu(actionAssinantesTermoSubstituicao);
					MenuAction actionAuditoresIndependentes = new ActionExibirRelatorioV2(
							EnumRelatorios.AUDITORES_INDEPENDENTES,
							editorDadoAgregado);
					menuAssinantesAuditores.criarItemMenu(actionAuditoresIndependentes);
				}				
				// Added after the version-dependent block, so the opening/closing term always
				// appears last but one in "Visualizações" whatever the layout.
				MenuAction actionTermoAbertura = new ActionExibirRelatorioV2(
						EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO,
						editorDadoAgregado);
				actionTermoAbertura.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(
						EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO)
				);
				menuItemVisualizacoes.criarItemMenu(actionTermoAbertura);
				// Uses ActionExibirRelatorioV1 rather than the V2 action used by the other
				// entries, and is added without an enablement check.
				MenuAction actionTermoVerificacao = new ActionExibirRelatorioV1(
						EnumRelatorios.TERMO_VERIFICACAO, editorDadoAgregado);
				menuItemVisualizacoes.criarItemMenu(actionTermoVerificacao);
				return submenu;
			}
		};
	}
}
