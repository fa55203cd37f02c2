/*
 * Builds the menu bar of the bookkeeping editor panel. It has five top-level entries, and four of
 * them are anonymous IControleCriarSubMenu factories whose criarSubMenu method assembles a
 * MenuPopUp. Each item's enabled flag is set while the popup is built, from the editor's
 * Escrituracao state and from fields of registers 0000 and 0010, which are read through the
 * editor's persistence and descriptor. The two helper checks run the same 0010 lookup. Each
 * popup-building method reports persistence failures to an exception handler and goes on building
 * instead of aborting.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v1;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuBar;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuPopUp;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuSubMenu;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionCopiarBalancoECF;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionCopiarLanctosELalurELacs;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionCopiarParteBELalurELacs;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionExibirDadosEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionExibirParametrosEcf;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionExibirReciboTransmissao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionExportarArquivo;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionFecharEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionGerarCopiaSeguranca;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionImportarLivroCaixa;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionPassoaPasso;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionRecuperarDadosEcd;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionRecuperarECF;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionRecuperarReciboTransmissao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionVisualizarAssinatura;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.EnumPassosEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.PainelBotaoPasso;
import br.gov.tordetra.sped.irpjpva.fronteira.regra.exibicao.RegraExibicao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;
import br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao.RegraRecuperacaoECD;
import br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao.RegraRecuperacaoECF;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;

/**
 * The annotations bind this class to IControleCriarMenuEditorEscrituracao with version 1 and
 * singleton = false, and to module MODULO_DESCRITOR_ESCRITURACAO for versions 1 through 2.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 1, versaoFinal = 2)
@VersaoServico(versao = 1, singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class)
public class ControleCriarMenuEditorEscrituracaoV1 implements
		IControleCriarMenuEditorEscrituracao {

	public static final String RECUPERAR_DADOS_DE_ECD = "Recuperar Dados de ECD";

	/**
	 * Adds five entries and passes the same editor to each of them. Only "Passo a Passo" gets an
	 * action directly. The other four get factories, so their popups, and the register reads those
	 * popups make, happen only when each factory's criarSubMenu runs, not here.
	 */
	public MenuBar criarMenu(final PainelEditorEscrituracao editorEscrituracao) {
		MenuBar menuEscrituracao = new MenuBar();

		menuEscrituracao.adicionarItemMenu("Escrituração", this
				.criarSubMenuEscrituracao(editorEscrituracao));

		menuEscrituracao.adicionarItemMenu("Passo a Passo",
				new ActionPassoaPasso(editorEscrituracao));

		menuEscrituracao.adicionarItemMenu("Relatório", this
				.criarSubMenuRelatorio(editorEscrituracao));

		menuEscrituracao.adicionarItemMenu("Configurações", this
				.criarSubMenuConfiguracoes(editorEscrituracao));

		menuEscrituracao.adicionarItemMenu("Ferramentas", this
				.criarSubMenuFerramentas(editorEscrituracao));

		return menuEscrituracao;
	}

	protected IControleCriarSubMenu criarSubMenuRelatorio(
			final PainelEditorEscrituracao editorEscrituracao) {
		// The anonymous factory captures the final editor parameter, so each time it rebuilds the
		// popup it works against that same panel.
		return new IControleCriarSubMenu() {
			public MenuPopUp criarSubMenu() {
				MenuPopUp submenu = new MenuPopUp();
				MenuAction actionRelValidacaoECDs = new ActionExibirRelatorioV1(
						EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD,
						editorEscrituracao);
				submenu.criarItemMenu(actionRelValidacaoECDs);
				MenuAction actionRelOutrasInformacoes = new ActionExibirRelatorioV1(
						EnumRelatorios.OUTRAS_INFORMACOES, editorEscrituracao);
				submenu.criarItemMenu(actionRelOutrasInformacoes);
				
				submenu.criarSeparador();
				// Clears the parameters held by the shared ParametrosRelatorioPastasFichas
				// singleton on every build of this popup, before the PASTAS_E_FICHAS action is
				// created. Values stored there do not survive from one build to the next.
				ParametrosRelatorioPastasFichas.obterUnicaInstancia()
				.limparParametros();
				MenuAction actionRelPastasEFichas = new ActionExibirRelatorioV1(
				EnumRelatorios.PASTAS_E_FICHAS,
				editorEscrituracao);				
				submenu.criarItemMenu(actionRelPastasEFichas);				
				submenu.criarSeparador();
				
				MenuAction actionRelBalanceteContabil = new ActionExibirRelatorioV1(
						EnumRelatorios.BALANCETE_CONTABIL, editorEscrituracao);
				// Each call to the helper runs its own select of register 0010, so this popup
				// reads it eight times. A persistence failure is reported once per call and
				// disables only that item.
				actionRelBalanceteContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelBalanceteContabil);
				MenuAction actionRelContasReferenciais = new ActionExibirRelatorioV1(
						EnumRelatorios.CONTAS_REFERENCIAIS, editorEscrituracao);
				actionRelContasReferenciais.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelContasReferenciais);
				// The DRE pair uses the broader accounting rule. LALUR and LACS below use
				// habilitarFormaTrib1234, so under FORMA_TRIB 5, 7, 8 or 9 with TIP_ESC_PRE "C"
				// the DRE items are enabled while LALUR and LACS are not.
				MenuSubMenu submenuDRE = submenu.criarSubMenu("DRE");
				MenuAction actionRelDREContabil = new ActionExibirRelatorioV1(
						EnumRelatorios.DRE_CONTABIL, editorEscrituracao);
				actionRelDREContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDREContabil);
				MenuAction actionRelDRERef = new ActionExibirRelatorioV1(
						EnumRelatorios.DRE_REFERENCIAL, editorEscrituracao);
				actionRelDRERef.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDRERef);
				MenuSubMenu submenuLALUR = submenu.criarSubMenu("LALUR");
				MenuAction actionRelLalurParteA = new ActionExibirRelatorioV1(
						EnumRelatorios.LALUR_PARTE_A, editorEscrituracao);
				actionRelLalurParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteA);
				MenuAction actionRelLalurParteB = new ActionExibirRelatorioV1(
						EnumRelatorios.LALUR_PARTE_B, editorEscrituracao);
				actionRelLalurParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteB);
				MenuSubMenu submenuLACS = submenu.criarSubMenu("LACS");
				MenuAction actionRelLacsParteA = new ActionExibirRelatorioV1(
						EnumRelatorios.LACS_PARTE_A, editorEscrituracao);
				actionRelLacsParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLACS.criarItemMenu(actionRelLacsParteA);
				MenuAction actionRelLacsParteB = new ActionExibirRelatorioV1(
						EnumRelatorios.LACS_PARTE_B, editorEscrituracao);
				actionRelLacsParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLACS.criarItemMenu(actionRelLacsParteB);
				
				return submenu;
			}
		};
	}

	/**
	 * Returns true only when FORMA_TRIB in register 0010 is one of 1 to 4. The register is
	 * selected with its descriptor metadata and an empty list. If a persistence exception occurs,
	 * it is handed to TratadorExcecao and the item is disabled.
	 */
	protected boolean habilitarFormaTrib1234(
			PainelEditorEscrituracao editorEscrituracao) {
		IPersistencia persistencia = editorEscrituracao
				.getControleEditarEscrituracao().getEdicaoEscrituracao()
				.getPersistencia();
		DescritorEscrituracao descritor = editorEscrituracao
				.getEntidadeDeArquivoImportado().getDescritor();
		try {
			Registro reg0010 = persistencia.getRegistroDAO()
					.selecionarRegistro(
							descritor.getMetadadosRegistro("0010"),
							new ArrayList());
			// String.matches must match the whole value, so "3" passes while "5", "12" or " 3"
			// fail.
			if (!reg0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4")) {
				return false;
			}
			return true;
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
			return false;
		}
	}

	/**
	 * Decision table for FORMA_TRIB in register 0010: values 1 to 4 enable the item; values 5, 7,
	 * 8 or 9 enable it only when TIP_ESC_PRE is "C"; any other value, such as "6", disables it.
	 * For example, FORMA_TRIB "8" with TIP_ESC_PRE "C" returns true, and the same "8" with any
	 * other TIP_ESC_PRE returns false.
	 */
	protected boolean habilitarFormaTribTipEscPre(
			PainelEditorEscrituracao editorEscrituracao) {
		IPersistencia persistencia = editorEscrituracao
				.getControleEditarEscrituracao().getEdicaoEscrituracao()
				.getPersistencia();
		DescritorEscrituracao descritor = editorEscrituracao
				.getEntidadeDeArquivoImportado().getDescritor();
		try {
			Registro reg0010 = persistencia.getRegistroDAO()
					.selecionarRegistro(
							descritor.getMetadadosRegistro("0010"),
							new ArrayList());
			if (reg0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4")) {				
				return true;
			} else {
				// The value of FORMA_TRIB is read a second time here, and only values that failed
				// the 1 to 4 check reach this point.
				if (!reg0010.getCampo("FORMA_TRIB").getValor()
						.matches("5|7|8|9")) {
					return false;
				} else {
					// The equals check is case-sensitive, so "c" disables the item.
					if (reg0010.getCampo("TIP_ESC_PRE").getValor().equals("C")) {
						// habilita estimativa com balanço
						return true;
					} else {
						// desabilita estimativa sem balanço
						return false;
					}
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Any persistence failure disables the item after the exception has been reported.
			TratadorExcecao.getSingleton().tratarExcecao(e);
			return false;
		}
	}

	protected IControleCriarSubMenu criarSubMenuConfiguracoes(
			final PainelEditorEscrituracao editorEscrituracao) {

		return new IControleCriarSubMenu() {
			public MenuPopUp criarSubMenu() {

				MenuPopUp submenu = new MenuPopUp();

				MenuAction actionConfigurarParametros = new ActionExibirParametrosEcf(
						editorEscrituracao);
				// The parameters item can be used only while the entity is EM_EDICAO. The state is
				// read when the popup is built, so later changes to it take effect only on the
				// next build.
				EnumEstadoEscrituracao estado = editorEscrituracao.getEntidadeDeArquivoImportado().getEstado();
				actionConfigurarParametros.setEnabled(estado.equals(EnumEstadoEscrituracao.EM_EDICAO));
				
				submenu.criarItemMenu(actionConfigurarParametros);

				return submenu;
			}
		};
	}

	protected IControleCriarSubMenu criarSubMenuFerramentas(
			final PainelEditorEscrituracao editorEscrituracao) {
		return new IControleCriarSubMenu() {
			public MenuPopUp criarSubMenu() {

				MenuPopUp submenu = new MenuPopUp();

				// The export item gets no setEnabled call here, so it keeps whatever enabled state
				// MenuAction starts with.
				MenuAction actionExportarArquivo = new ActionExportarArquivo(
						editorEscrituracao);
				submenu.criarItemMenu(actionExportarArquivo);
				submenu.criarSeparador();

				MenuAction actionCopiarBalanco = new ActionCopiarBalancoECF(
						editorEscrituracao);
				// Whether each copy or import item is enabled comes from its own RegraExibicao
				// check, which receives this editor. The four items are added in this order, with
				// no separator between them.
				actionCopiarBalanco.setEnabled(RegraExibicao
						.habilitarItemCopiarBalanco(editorEscrituracao));
				submenu.criarItemMenu(actionCopiarBalanco);

				MenuAction actionCopiarParteB = new ActionCopiarParteBELalurELacs(
						editorEscrituracao);
				actionCopiarParteB.setEnabled(RegraExibicao
						.habilitarItemCopiarParteB(editorEscrituracao));
				submenu.criarItemMenu(actionCopiarParteB);

				MenuAction actionCopiarLanctos = new ActionCopiarLanctosELalurELacs(
						editorEscrituracao);
				actionCopiarLanctos
						.setEnabled(RegraExibicao
								.habilitarItemCopiarLanctosElalurElacs(editorEscrituracao));
				submenu.criarItemMenu(actionCopiarLanctos);

				MenuAction actionImportarLivroCaixa = new ActionImportarLivroCaixa(
						editorEscrituracao);
				actionImportarLivroCaixa
						.setEnabled(RegraExibicao
								.habilitarItemImportarLivroCaixa(editorEscrituracao));
				submenu.criarItemMenu(actionImportarLivroCaixa);

				return submenu;
			}
		};
	}

	protected IControleCriarSubMenu criarSubMenuEscrituracao(
			final PainelEditorEscrituracao editorEscrituracao) {

		return new IControleCriarSubMenu() {
			public MenuPopUp criarSubMenu() {
				
				MenuPopUp submenu = new MenuPopUp();
				
				// Ação Abrir Escrituração (Contêm os Dados da Escrituração).
				MenuAction actionDadosEscrituracao = new ActionExibirDadosEscrituracao(
						editorEscrituracao);
				submenu.criarItemMenu(actionDadosEscrituracao);
				submenu.criarSeparador();
				// passoAtual holds the current step number. It drives the four step actions
				// further down and is computed before the try block, so a failure while reading
				// registers does not affect it.
				int passoAtual = 0;
				Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
				// The persistence used in this popup comes from ControleFronteira's open editor,
				// not from the editorEscrituracao parameter that the helper checks use. If the two
				// differ, the step number and the register reads here reflect the open editor's
				// data.
				PainelEditorEscrituracao painel = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
				IPersistencia persistencia = painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getPersistencia();

				passoAtual = EnumPassosEscrituracao.getNumeroDoPassoDaEscrituracao(editorEscrituracao.getEntidadeDeArquivoImportado(), persistencia);
								
				
				//Action Recuperar Dados ECD
				MenuAction actionRecuperarECD = new ActionRecuperarDadosEcd(editorEscrituracao);
				// The item starts disabled and is enabled only when the ECD rule accepts register
				// 0010 and the current state.
				actionRecuperarECD.setEnabled(false);
				
				Integer indSitIniPer = editorEscrituracao.getEntidadeDeArquivoImportado().getIndSitIniPer();
				// The start date is converted to SPED text before the try block so the ECF rule
				// can receive it as a string.
				String dtIni = UtilData.converterDate2DataSped(escrituracao.getDataInicial());
				
				try {
					
					// When the entity carries no IND_SIT_INI_PER, it is read from register 0000
					// and parsed as an integer. A blank value stays null and leaves the ECF item
					// disabled.
					if(indSitIniPer == null){
						Registro registro0000 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), new ArrayList());
						String valorIndSitIniPer = registro0000.getCampo("IND_SIT_INI_PER").getValor();
						// If the field holds a value such as "2", the indicator becomes 2. A
						// non-numeric value makes parseInt throw NumberFormatException, and
						// neither catch below handles it.
						indSitIniPer = valorIndSitIniPer == null || valorIndSitIniPer.isEmpty() ? null : Integer.parseInt(valorIndSitIniPer);
					}
					
					// Register 0010 is read fresh on every build, separately from the reads the
					// helper checks make.
					Registro registro0010 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0010"), new ArrayList());
				
					if(RegraRecuperacaoECD.isVisivelArvore(registro0010, escrituracao.getEstado())){
						actionRecuperarECD.setEnabled(true);
					}
				
					// The item is added only after both register reads succeed. Any exception
					// thrown before this point keeps the ECD item, the ECF item and the following
					// separator out of the popup.
					submenu.criarItemMenu(actionRecuperarECD);			
			
					// Action Recuperar Demonstrativo Fiscal ECF
					MenuAction actionRecuperarECFAnterior = new ActionRecuperarECF(editorEscrituracao);
					actionRecuperarECFAnterior.setEnabled(false);
					// The null check runs first, so toString is never called on a missing
					// indicator. The ECF rule then receives the indicator as text, for example 2
					// becomes "2", together with the start date and the state.
					if(indSitIniPer != null && RegraRecuperacaoECF.isVisivelArvore(indSitIniPer.toString(), dtIni, escrituracao.getEstado())){
						actionRecuperarECFAnterior.setEnabled(true);
					}
				
					submenu.criarItemMenu(actionRecuperarECFAnterior);
					
					submenu.criarSeparador();
					
				} catch (ExcecaoRegistroCorrompido e) {
					// Both catches report the error and let building continue, so the step actions
					// and the later items still appear even if the recovery items are missing.
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (ExcecaoAcessoPersistencia e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				}				
				
				// Ações do Passo à Passo
				MenuAction acao = (MenuAction)((PainelBotaoPasso)ControleFronteira.getSingleton().obterPainelPassoAPasso(editorEscrituracao).getBotoesPassos().get(EnumPassosEscrituracao.PASSO_VALIDAR.getNumeroDoPasso())).getActionDoBotao();
				acao.setEnabled(passoAtual == EnumPassosEscrituracao.PASSO_VALIDAR.getNumeroDoPasso());
				submenu.criarItemMenu(acao);				
				
				// For example, if passoAtual equals PASSO_GERAR_ENTREGA's number, this item is
				// enabled, and validate is disabled unless its number happens to be the same.
				acao = (MenuAction)((PainelBotaoPasso)ControleFronteira.getSingleton().obterPainelPassoAPasso(editorEscrituracao).getBotoesPassos().get(EnumPassosEscrituracao.PASSO_GERAR_ENTREGA.getNumeroDoPasso())).getActionDoBotao();
				acao.setEnabled(passoAtual == EnumPassosEscrituracao.PASSO_GERAR_ENTREGA.getNumeroDoPasso());
				submenu.criarItemMenu(acao);
				
				acao = (MenuAction)((PainelBotaoPasso)ControleFronteira.getSingleton().obterPainelPassoAPasso(editorEscrituracao).getBotoesPassos().get(EnumPassosEscrituracao.PASSO_ASSINAR_ESCRITURACAO.getNumeroDoPasso())).getActionDoBotao();
				acao.setEnabled(passoAtual == EnumPassosEscrituracao.PASSO_ASSINAR_ESCRITURACAO.getNumeroDoPasso());
				submenu.criarItemMenu(acao);
				
				acao = (MenuAction)((PainelBotaoPasso)ControleFronteira.getSingleton().obterPainelPassoAPasso(editorEscrituracao).getBotoesPassos().get(EnumPassosEscrituracao.PASSO_TRANSMITIR_ESCRITURACAO.getNumeroDoPasso())).getActionDoBotao();
				// Transmission also requires that the entity is not SOMENTE_VISUALIZACAO. Matching
				// the current step alone is not enough for this item.
				acao.setEnabled(passoAtual == EnumPassosEscrituracao.PASSO_TRANSMITIR_ESCRITURACAO.getNumeroDoPasso() && !escrituracao.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO));
				submenu.criarItemMenu(acao);
				
				submenu.criarSeparador();
				
				// Action assinaturas ECF
				MenuAction actionVisualizarAssinatura = new ActionVisualizarAssinatura(editorEscrituracao);
				// The signature viewer is added but disabled unconditionally.
				actionVisualizarAssinatura.setEnabled(false);
				submenu.criarItemMenu(actionVisualizarAssinatura);
				
		
				// Action Exibir Recibo Receita (Chamada ao Action Exibir relatório)
				MenuAction actionRecibo = new ActionExibirReciboTransmissao(EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA, editorEscrituracao);
				// The receipt item is enabled in the TRANSMITIDA state, or in any state whenever
				// the entity reports that it holds a delivery receipt.
				actionRecibo.setEnabled(escrituracao.getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA) || escrituracao.contemReciboEntrega());
				submenu.criarItemMenu(actionRecibo);
				
				// Action Recuperar Recibo de Transmissão
				MenuAction actionRecuperarRecibo = new ActionRecuperarReciboTransmissao(EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA, editorEscrituracao);
				// Recovering a receipt is allowed in exactly three states: ASSINADA, TRANSMITIDA
				// and SOMENTE_VISUALIZACAO.
				actionRecuperarRecibo.setEnabled(escrituracao.getEstado().equals(EnumEstadoEscrituracao.ASSINADA) || 
						escrituracao.getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA) ||
						escrituracao.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO));
				submenu.criarItemMenu(actionRecuperarRecibo);
				
				submenu.criarSeparador();
				
				// Action Editar Escrituração
				MenuAction actionEditarEscrituracao = new ActionEditarEscrituracao(editorEscrituracao);
				EnumEstadoEscrituracao estado = editorEscrituracao.getEntidadeDeArquivoImportado().getEstado();
				// This is the inverse of the parameters item under Configurações: editing is
				// offered in every state except EM_EDICAO.
				actionEditarEscrituracao.setEnabled(!estado.equals(EnumEstadoEscrituracao.EM_EDICAO));
				submenu.criarItemMenu(actionEditarEscrituracao);
				
				// Action Menu Gerar Cópia de Segurança:
				MenuAction actionGerarCopiaSeguranca = new ActionGerarCopiaSeguranca(editorEscrituracao);
				// The backup item is enabled in every state.
				actionGerarCopiaSeguranca.setEnabled(true);
				
				submenu.criarItemMenu(actionGerarCopiaSeguranca);
				
				submenu.criarSeparador();
				
				MenuAction actionFecharEscrituracao = new ActionFecharEscrituracao(
						editorEscrituracao);
				// The close item gets no setEnabled call and is always the last entry, placed
				// after the final separator.
				submenu.criarItemMenu(actionFecharEscrituracao);

				return submenu;
			}
		};
	}
}
