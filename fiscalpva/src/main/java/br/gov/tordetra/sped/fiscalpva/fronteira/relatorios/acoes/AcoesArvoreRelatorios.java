/*
 * Turns action commands from the report tree into report screens. actionPerformed compares the
 * command string with fixed literals and calls one handler. A typical handler asks the
 * FabricaControle singleton for a report controller, builds a panel around it under a wait cursor,
 * and hands the panel to PlataformaPPGD.getPlataforma().mudaPainelExibido. The class keeps no
 * state; handlers fetch the configured escrituração or a controller on each call instead of
 * caching them. The receipt handler also checks the escrituração state and a .REC file before
 * showing anything, and errors that escape a handler end in TratadorExcecaoFronteira.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.acoes;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumAtoCotepe;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoNaoTratada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao.InteracaoUsuarioVisualizarAssinatura;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao.InteracaoUsuarioVisualizarAssinatura_OIE;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.relatorio.pendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.fiscalpva.fronteira.dadoescrituracao.PainelVisualizarDadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.acoes.Acoes;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis.PainelExibirRelatorioConvenio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis.PnlVisualizarRelatorioApuracaoIpi;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis.PnlVisualizarRelatorioConsolidacaoIPI;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis.PnlVisualizarRelatorioEntrada;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis.PnlVisualizarRelatorioOperacoesProprias;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis.PnlVisualizarRelatorioRegInventario;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis.PnlVisualizarRelatorioSaida;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis.PnlVisualizarRelatorioSubstituicaoTributaria;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato004.paineis.PnlVisualizarRelatApurICMSIF;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato004.paineis.PnlVisualizarRelatorioCiap;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato006.paineis.PnlVisualizarRelatorioEntrada_OIE;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato006.paineis.PnlVisualizarRelatorioSaida_OIE;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato009.paineis.PainelExibirRelatorioConsumoEspecificoPadrao;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato009.paineis.PainelExibirRelatorioMovimentacaoInterna;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato009.paineis.PainelExibirRelatorioProducaoEstoque;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato009.paineis.PainelExibirRelatorioProducaoRespectivoConsumo;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato010.paineis.PnlVisualizarRelatorioDIFAL;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato011.paineis.PainelExibirRelatorioCorrecaoApontamento;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato011.paineis.PainelExibirRelatorioCorrecaoApontamentoEstoque;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato011.paineis.PainelExibirRelatorioDesmontagemMercadorias;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato011.paineis.PainelExibirRelatorioReprocessamento;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato015.paineis.PainelExibirRelatorioRessarcimentoSubstituicao;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.arquivo.ControleArquivos;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura.IControleVisualizarAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura.IControleVisualizarAssinaturaEFDnaOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosTitulosExibidoAto010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.EnumRelatoriosTitulosExibidoAto015;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.EnumRelatoriosTitulosExibidoAto016;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio_OIE;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * One action object serves the whole report tree: the action command string set on the firing
 * component picks the report, so the same instance can be shared by many components. It has no
 * fields apart from the serialization id.
 */
public class AcoesArvoreRelatorios extends AbstractAction {

	/**
	 * AbstractAction is Serializable, so a fixed version id is declared; there is no other
	 * instance state to serialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Dispatches on the action command through two consecutive if/else chains. Every literal is
	 * distinct, so at most one handler runs per event, and an unrecognised command does nothing at
	 * all. Exceptions from any handler stop here: ExcecaoSistema and ExcecaoRegistroCorrompido go
	 * to the front-end handler as they are, and anything else is printed and wrapped with the
	 * report-generation error message. A null command throws NullPointerException at the first
	 * equals, which the last catch handles.
	 */
	public void actionPerformed(ActionEvent e) {

		try {
			// The literals below must match the command strings assigned to the components that
			// fire this action; a misspelt string on either side silently opens nothing.
			String acao = e.getActionCommand();
			if (acao.equals("VENTRADA")) {
				visualizarRelatorioEntrada();
			} else if (acao.equals("VSAIDAS")) {
				visualizarRelatorioSaida();
			} else if (acao.equals("VOPERACOESPROPRIAS")) {
				visualizarRelatorioOperacoesProprias();
			} else if (acao.equals("VSUBSTITUICAOTRIBUTARIA")) {
				visualizarRelatorioSubstituicaoTributaria();
			} else if (acao.equals("VCONSOLIDACAOIPI")) {
				visualizarRelatorioConsolidacaoValoresIpi();
			} else if (acao.equals("VAPURACAOIPI")) {
				visualizarRelatorioApuracaoIpi();
			} else if (acao.equals("VDADOASSINATURA")) {
				visualizarInformacoesAssinatura();
			} else if (acao.equals("VDADOSESCRITURACAO")) {
				visualizarDadosEscrituracao();
			} else if (acao.equals("VRECIBO")) {
				visualizarRecibo();
			} else if (acao.equals("VPENDENCIAS")) {
				visualizarPendencias();
			} else if (acao.equals("TOTAISDOINVENTARIO")) {
				visualizarInventario();
			} else if (acao.equals("REGISTROINFORMACOESESSOBREEXPORTACAO")) {
				visualizarInforExportacao();
			} else if (acao.equals("CONTROLECREDITOSFISCAISICMS")) {
				visualizarControleCreditosFiscais();
			} else if (acao.equals("MOVIMENTACAODECOMBUSTIVEIS")) {
				visualizarMovimentacaoCombustiveis();
			} else if (acao.equals("BOMBAS")) {
				visualizarBombas();
			} else if (acao.equals("INFORMACAOSOBREVALORESAGREGADOS")) {
				visualizarValorAgregado();
			} else if (acao.equals("NOTAFISCALCONTAENERGIAELETRICAOPINTER")) {
				visualizarNfEnergiaEletricaOperacoesInterestaduais();
			} else if (acao.equals("TOTALOPCARTAOCREDITODEBITO")) {
				// The card credit/debit totals report depends on the layout, so the configured
				// escrituração's ato COTEPE is read before the report is opened.
				EscrituracaoFiscal escrituracao = FabricaControle
						.getSingleton().getEscrituracaoConfigurada();
				// compareTo returning 0 on an enum means the same constant, so this holds only for
				// ATO_COTEPE_016 and ATO_COTEPE_017. For those two an informative message is shown
				// instead of the report; every other layout goes on to
				// visualizarOpCartaoCreditoDebito.
				if (escrituracao.getAtoCotepe().compareTo(
						EnumAtoCotepe.ATO_COTEPE_016) == 0
						|| escrituracao.getAtoCotepe().compareTo(
								EnumAtoCotepe.ATO_COTEPE_017) == 0) {
					ExibirMensagem
							.obterUnicaInstancia()
							.exibirMensagem(
									"O relatório ainda não está disponível para os Leiautes XVI e XVII",
									"Aviso", 1);
				} else {
					visualizarOpCartaoCreditoDebito();
				}
			}

			// A second chain starts here instead of continuing the first one, so every command is
			// tested against both. Because a command cannot equal a literal from both chains, this
			// costs only extra string comparisons and never opens two reports; for example
			// VENTRADA matches in the first chain and then fails each test in this one.
			if (acao.equals("CIAP")) {
				visualizarRelatorioCiap();
			} else if (acao.equals("VINCENTIVOSFISCAIS")) {
				visualizarRelatorioApuracaoICMSIF();
			} else if (acao.equals("VDIFAL")) {
				visualizarRelatorioDIFAL();
			} else if (acao.equals("VENTRADA_OIE")) {
				// The _OIE commands use the separate IControleGerarRelatorio_OIE controller and
				// their own panel classes, not the ones used by VENTRADA and VSAIDAS.
				visualizarRelatorioEntradaOIE();
			} else if (acao.equals("VSAIDAS_OIE")) {
				visualizarRelatorioSaidaOIE();
			} else if (acao.equals("VDADOASSINATURA_OIE")) {
				// OIE signature data goes through IControleVisualizarAssinaturaEFDnaOIE rather
				// than the controller used by VDADOASSINATURA.
				visualizarDadosAssinaturaOIE();
			} else if (acao.equals("VCONVENIO_ICMS")) {
				visualizarRelatorioConvenioIcms();
			} else if (acao.equals("PRODUCAOESTOQUE")) {
				visualizarRelatorioProducaoEstoque();
			} else if (acao.equals("PRODUCAOCONSUMO")) {
				visualizarRelatorioProducaoRespectivoConsumo();
			} else if (acao.equals("MOVIMENTACAOINTERNA")) {
				visualizarRelatorioMovimentacaoInterna();
			} else if (acao.equals("CONSUMOESPECIFICOPADRAO")) {
				visualizarRelatorioConsumoEspecificoPadrao();
			} else if (acao.equals("DESMONTAGEMMERCADORIAS")) {
				visualizarRelatorioDesmontagemMercadorias();
			} else if (acao.equals("REPROCESSAMENTO")) {
				visualizarRelatorioReprocessamento();
			} else if (acao.equals("CORRECAOAPONTAMENTO")) {
				visualizarRelatorioCorrecaoApontamento();
			} else if (acao.equals("CORRECAOAPONTAMENTOESTOQUE")) {
				visualizarRelatorioCorrecaoApontamentoEstoque();
			} else if (acao.equals("VRESSARCESTORNO")) {
				visualizarRelatorioRessarcimentoRestituicaoEstorno();
			} else if (acao.equals("OPERACOESINSTRUMENTOSPAGAMENTOSELETRONICOS")) {
				visualizarRelatorioOperacoesInstrumentosPagamentosEletronicos();
			}

			else if (acao.equals("VSERVICOSTOMADOS")) {
				// Service and ISS reports are handled by AcoesArvoreRelatoriosExtensao. A new
				// instance is made for each command, so nothing is kept between clicks on this
				// side, and any exception it throws falls into the same catches as the local
				// handlers.
				new AcoesArvoreRelatoriosExtensao()
						.visualizaServicosTomadosAdquiridosPeloDeclarante();
			} else if (acao.equals("VSERVICOSPRESTADOS")) {
				new AcoesArvoreRelatoriosExtensao()
						.visualizaServicosPrestadosPeloDeclarante();
			} else if (acao.equals("VSERVICOSPRESTADOSINSTFINAN")) {
				new AcoesArvoreRelatoriosExtensao()
						.visualizaServicosPrestadosInstituicaoFinanceira();
			} else if (acao.equals("VSOCIEDADEUNIPROFISSIONAIS")) {
				new AcoesArvoreRelatoriosExtensao()
						.visualizaSociedadesProfissionais();
			} else if (acao.equals("VSERVICOSDECLARANTE")) {
				new AcoesArvoreRelatoriosExtensao()
						.visualizaServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos();
			} else if (acao.equals("VRETENCOESISSDECLARANTE")) {
				new AcoesArvoreRelatoriosExtensao()
						.visualizaResumoRetencoesISSServicosTomadosPrestador();
			} else if (acao.equals("VRETENCOESISS")) {
				new AcoesArvoreRelatoriosExtensao()
						.visualizaResumoRetencoesISSServicosPrestadosTomador();
			} else if (acao.equals("VDEDUCOESISS")) {
				new AcoesArvoreRelatoriosExtensao()
						.visualizaDeducoesISSProprioSTUniprofissional();
			} else if (acao.equals("VAPURISS")) {
				new AcoesArvoreRelatoriosExtensao()
						.visualizaApuracaoISSRecolher();
			}
		} catch (ExcecaoSistema exs) {
			// System errors are passed on unchanged, keeping their own message.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(exs);
		} catch (ExcecaoRegistroCorrompido erc) {
			// Corrupted-record errors also go to the handler unchanged, before the generic catch
			// can wrap them.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(erc);
		} catch (Exception ex) {
			// Any other failure, checked or unchecked, is printed to standard error and then
			// wrapped by FabricaExcecao.getExcecaoBanco with the generic report-generation
			// message, so the handler receives one kind of exception with one message whatever the
			// cause.
			ex.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(
					FabricaExcecao.getExcecaoBanco(
							MensagensSistema.MSG_ERRO_GERAR_RELATORIO
									.getMensagem(), ex));
		}
	}

	/**
	 * gera o painel de recibo caso o arquivo esteja assinado ou transmitido
	 * 
	 * @throws IOException
	 */
	private void visualizarRecibo() throws ExcecaoBanco, ExcecaoNaoTratada,
			ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado,
			ExcecaoSistema, ExcecaoSerializacaoXml, ExcecaoManipulacaoXML,
			Excecao, IOException {
		// What happens next depends on two things: the state of the configured escrituração and
		// whether a receipt file exists next to its file.
		EscrituracaoFiscal escrituracao = FabricaControle
				.getSingleton().getEscrituracaoConfigurada();

		// Escrituraçôes in edition, imported, generated for delivery or validated are treated as
		// not sent: a warning with the not-sent message goes through tratarAviso and the method
		// ends without touching the file system.
		if (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO
				|| escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA
				|| escrituracao.getEstado() == EnumEstadoEscrituracao.GERADA_PARA_ENTREGA
				|| escrituracao.getEstado() == EnumEstadoEscrituracao.VALIDADA) {
			TratadorExcecaoFronteira.getSingleton().tratarAviso(
					new ExcecaoRecibo(MensagensSistema.MSG_ARQ_NAO_ENVIADO
							.getMensagem()));
		} else {

			// The receipt path comes from ControleArquivos, built from the escrituração's file
			// location and the .REC extension; only the file's presence is tested here, not its
			// content.
			Boolean existeRecibo = new File(ControleArquivos
					.obterUnicaInstancia().getNomeArquivo(
							escrituracao.getLocalizacaoArquivo(), ".REC"))
					.exists();
			// Signed, transmitted or view-only escriturações with no .REC file get the offer to
			// recover the receipt. A state outside both this set and the not-sent set skips the
			// question, and without a file it ends at the missing-receipt warning below.
			if ((escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA
					|| escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA || escrituracao
					.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)
					&& !existeRecibo) {

				int op = ExibirMensagem
						.obterUnicaInstancia()
						.solicitarConfirmacao(
								MensagensSistema.MSG_RECIBO_INEXISTENTE_DESEJA_RECUPERAR
										.getMensagem());
				// Only a return of 0 from the confirmation goes on to recovery; any other answer
				// leaves the method without a further message.
				if (op != 0)
					return;

				// After recovery the flag is set to true without checking the file again. If
				// recovery left no usable receipt, the catch further down reports it, not the
				// missing-receipt branch.
				Acoes.acaoRecuperarReciboArvoreRelatorios();
				existeRecibo = true;
			}

			// This is reached with no file only when the state was outside the signed, transmitted
			// and view-only set, since inside that set the method either returned or set the flag.
			if (!existeRecibo)
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
						MensagensSistema.MSG_RECIBO_INEXISTENTE.getMensagem());
			else {

				// Any failure while reading the receipt or building its panel is reduced to the
				// missing-receipt warning, so nothing from this block reaches the catches in
				// actionPerformed.
				try {

					Recibo recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(escrituracao, false);

					IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
							.getSingleton().getServico(
									IControleGerarRelatorio.class);
					// The recovered receipt is set on the controller before the panel is built.
					// The panel is given only the controller and the RECIBO title, so the
					// controller is the only route for the receipt to reach it.
					controleGerarRelatorio.setReciboTransmissao(recibo);
					PnlVisualizarRelatorioSemParametro painelExibirRecibo = new PnlVisualizarRelatorioSemParametro(
							controleGerarRelatorio,
							EnumRelatoriosTitulosExibidoAto002.RECIBO);
					PlataformaPPGD.getPlataforma().mudaPainelExibido(
							painelExibirRecibo);
				} catch (Exception e) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
							MensagensSistema.MSG_RECIBO_INEXISTENTE
									.getMensagem());
				}
			}
		}
	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioSaida() throws ExcecaoBanco {

		// Output-register report: the generic report controller is fetched from the factory on
		// each call and given to the report's own panel class.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		// The wait cursor covers only the panel's construction, so whatever work the panel
		// constructor does runs under it; the default cursor is restored before the panel is
		// swapped in.
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSaida painelExibirRelatorio = new PnlVisualizarRelatorioSaida(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		// The displayed panel is replaced last, once the new panel is fully built, so the user
		// never sees a partly constructed screen.
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioSaidaOIE() throws ExcecaoBanco {

		// Same steps as visualizarRelatorioSaida, but with the IControleGerarRelatorio_OIE
		// controller and the OIE output panel; the factory serves the two controllers as separate
		// services.
		IControleGerarRelatorio_OIE controleGerarRelatorio = (IControleGerarRelatorio_OIE) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio_OIE.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSaida_OIE painelExibirRelatorio = new PnlVisualizarRelatorioSaida_OIE(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Shows the escrituração data panel. It is built with no arguments, so it gets no controller
	 * from this class, and unlike the report handlers no wait cursor is set around it.
	 */
	private void visualizarDadosEscrituracao() {

		FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		PainelVisualizarDadoEscrituracao painelVisualizarDadoEscrituracao = new PainelVisualizarDadoEscrituracao();

		PlataformaPPGD.getPlataforma().mudaPainelExibido(
				painelVisualizarDadoEscrituracao);
	}

	/**
	 * @throws ExcecaoBanco
	 */
	public void visualizarRelatorioEntrada() throws ExcecaoBanco {
		// Input-register report with the generic controller and its own panel. Like the other
		// public handlers, it can also be called without going through actionPerformed, in which
		// case exceptions are left to the caller.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioEntrada painelExibirRelatorio = new PnlVisualizarRelatorioEntrada(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * @throws ExcecaoBanco
	 */
	public void visualizarRelatorioEntradaOIE() throws ExcecaoBanco {
		// OIE variant of the input report; it differs from visualizarRelatorioEntrada only in the
		// controller interface requested and the panel class.
		IControleGerarRelatorio_OIE controleGerarRelatorio = (IControleGerarRelatorio_OIE) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio_OIE.class);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioEntrada_OIE painelExibirRelatorio = new PnlVisualizarRelatorioEntrada_OIE(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioOperacoesProprias() throws ExcecaoBanco {
		// Own-operations report, following the common order: fetch the controller, set the wait
		// cursor, build the panel, restore the cursor, then show the panel.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioOperacoesProprias painelExibirRelatorio = new PnlVisualizarRelatorioOperacoesProprias(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioSubstituicaoTributaria() throws ExcecaoBanco {
		// Tax-substitution report, built from the generic controller with its own panel class.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSubstituicaoTributaria painelExibirRelatorio = new PnlVisualizarRelatorioSubstituicaoTributaria(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioConsolidacaoValoresIpi()
			throws ExcecaoBanco {
		// IPI consolidation report. Only the controller is passed, so the panel class alone
		// decides what the report shows.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioConsolidacaoIPI painelExibirRelatorio = new PnlVisualizarRelatorioConsolidacaoIPI(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioApuracaoIpi() throws ExcecaoBanco {
		// IPI assessment report, same sequence as the other single-argument panels.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioApuracaoIpi painelExibirRelatorio = new PnlVisualizarRelatorioApuracaoIpi(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());

		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * Chama a camada de controle para visualizar as informações da assinatura
	 * anexada ao arquivo.
	 * 
	 * @throws ExcecaoBanco
	 * @throws ExcecaoSistema
	 */
	private void visualizarInformacoesAssinatura() throws ExcecaoSistema,
			ExcecaoBanco {

		// The controller shows the signature details through the interaction object it is given.
		// This method sets no cursor and swaps no panel, so what appears on screen depends
		// entirely on that controller.
		IControleVisualizarAssinatura controleVisualizarAssinatura = (IControleVisualizarAssinatura) FabricaControle
				.getSingleton()
				.getServico(
						br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura.IControleVisualizarAssinatura.class);
		controleVisualizarAssinatura
				.visualizarInformacoesAssinatura(new InteracaoUsuarioVisualizarAssinatura());

	}

	/**
	 * Chama a camada de controle para visualizar as informações da assinatura
	 * anexada ao arquivo.
	 * 
	 * @throws ExcecaoBanco
	 * @throws ExcecaoSistema
	 */
	private void visualizarDadosAssinaturaOIE() throws ExcecaoSistema,
			ExcecaoBanco {
		// Same as visualizarInformacoesAssinatura, with the OIE controller and its own interaction
		// class; a new interaction object is created on each call.
		IControleVisualizarAssinaturaEFDnaOIE controle = (IControleVisualizarAssinaturaEFDnaOIE) FabricaControle
				.getSingleton().getServico(
						IControleVisualizarAssinaturaEFDnaOIE.class);
		controle
				.visualizarInformacoesAssinatura(new InteracaoUsuarioVisualizarAssinatura_OIE());
	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	private void visualizarInventario() throws ExcecaoBanco {
		// Inventory totals report with its own panel, reached from the TOTAISDOINVENTARIO command.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioRegInventario painelExibirRelatorio = new PnlVisualizarRelatorioRegInventario(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	private void visualizarInforExportacao() throws ExcecaoBanco {

		// Reports without parameters share PnlVisualizarRelatorioSemParametro and the same
		// controller. The title constant is the only thing that sets this call apart from the
		// other parameterless reports, so adding a report of this kind means passing a new
		// constant.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(
				controleGerarRelatorio,
				EnumRelatoriosTitulosExibidoAto002.INFOR_EXPORTACAO);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	private void visualizarControleCreditosFiscais() throws ExcecaoBanco {

		// Same generic panel with CONTROLE_CREDITOS_FISCAIS; reached from the
		// CONTROLECREDITOSFISCAISICMS command.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(
				controleGerarRelatorio,
				EnumRelatoriosTitulosExibidoAto002.CONTROLE_CREDITOS_FISCAIS);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	private void visualizarMovimentacaoCombustiveis() throws ExcecaoBanco {

		// Same generic panel with MOVIMENTACAO_COMBUSTIVEIS; reached from the
		// MOVIMENTACAODECOMBUSTIVEIS command.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(
				controleGerarRelatorio,
				EnumRelatoriosTitulosExibidoAto002.MOVIMENTACAO_COMBUSTIVEIS);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	private void visualizarBombas() throws ExcecaoBanco {

		// Same generic panel with the BOMBAS title constant.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(
				controleGerarRelatorio, EnumRelatoriosTitulosExibidoAto002.BOMBAS);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	private void visualizarValorAgregado() throws ExcecaoBanco {

		// Same sequence as the parameterless reports above, written on single lines;
		// VALOR_AGREGADO picks the report.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(controleGerarRelatorio, EnumRelatoriosTitulosExibidoAto002.VALOR_AGREGADO);
		PlataformaPPGD.getPlataforma().getPainelPrincipal().setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	private void visualizarNfEnergiaEletricaOperacoesInterestaduais()
			throws ExcecaoBanco {

		// Same generic panel with NF_ENERGIA_ELETRICA; reached from the
		// NOTAFISCALCONTAENERGIAELETRICAOPINTER command.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(
				controleGerarRelatorio,
				EnumRelatoriosTitulosExibidoAto002.NF_ENERGIA_ELETRICA);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	private void visualizarOpCartaoCreditoDebito() throws ExcecaoBanco {

		// Because this method is private, its only caller is actionPerformed, which first turns
		// away layouts ATO_COTEPE_016 and ATO_COTEPE_017. The report itself uses the generic panel
		// with OPERACOESCARTAOCREDITODEBITO.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(
				controleGerarRelatorio,
				EnumRelatoriosTitulosExibidoAto002.OPERACOESCARTAOCREDITODEBITO);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * Pending-items report for the configured escrituração, opened by a static call on
	 * ControleRelatorioPendencias. It declares Exception, so any failure that is not an
	 * ExcecaoSistema or ExcecaoRegistroCorrompido ends in the wrapping catch of actionPerformed.
	 */
	private void visualizarPendencias() throws Exception {

		EscrituracaoFiscal escrituracao = FabricaControle.getSingleton().getEscrituracaoConfigurada();

		ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoJaImportada(escrituracao);
	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioCiap() throws ExcecaoBanco {

		// CIAP report with its own panel, reached from the CIAP command.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioCiap painelExibirRelatorio = new PnlVisualizarRelatorioCiap(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioApuracaoICMSIF() throws ExcecaoBanco {

		// ICMS assessment report for fiscal incentives, reached from the VINCENTIVOSFISCAIS
		// command.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatApurICMSIF painelExibirRelatorio = new PnlVisualizarRelatApurICMSIF(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioDIFAL() throws ExcecaoBanco {

		// DIFAL report with its own panel, using the generic controller and not an OIE one.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioDIFAL painelExibirRelatorio = new PnlVisualizarRelatorioDIFAL(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * @throws ExcecaoBanco
	 * 
	 */
	public void visualizarRelatorioConvenioIcms() throws ExcecaoBanco {

		// ICMS agreement report, reached from the VCONVENIO_ICMS command; the panel takes only the
		// controller.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioConvenio painelExibirRelatorio = new PainelExibirRelatorioConvenio(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

	/**
	 * Production and stock report, reached from the PRODUCAOESTOQUE command, built like the other
	 * single-argument reports.
	 */
	public void visualizarRelatorioProducaoEstoque() throws ExcecaoBanco {

		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioProducaoEstoque painelExibirRelatorio = new PainelExibirRelatorioProducaoEstoque(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Report of production with its matching consumption, reached from the PRODUCAOCONSUMO
	 * command.
	 */
	public void visualizarRelatorioProducaoRespectivoConsumo()
			throws ExcecaoBanco {

		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioProducaoRespectivoConsumo painelExibirRelatorio = new PainelExibirRelatorioProducaoRespectivoConsumo(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Internal movement report, reached from the MOVIMENTACAOINTERNA command.
	 */
	public void visualizarRelatorioMovimentacaoInterna() throws ExcecaoBanco {

		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioMovimentacaoInterna painelExibirRelatorio = new PainelExibirRelatorioMovimentacaoInterna(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * This panel takes a title constant from EnumRelatoriosTitulosExibidoAto010 as well as the
	 * controller, unlike the other panels from the same package above, which take only the
	 * controller.
	 */
	public void visualizarRelatorioConsumoEspecificoPadrao() throws ExcecaoBanco {

		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioConsumoEspecificoPadrao painelExibirRelatorio = new PainelExibirRelatorioConsumoEspecificoPadrao(
				controleGerarRelatorio,
				EnumRelatoriosTitulosExibidoAto010.CONSUMOESPECIFICOPADRAO);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Goods disassembly report, reached from the DESMONTAGEMMERCADORIAS command.
	 */
	public void visualizarRelatorioDesmontagemMercadorias() throws ExcecaoBanco {

		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioDesmontagemMercadorias painelExibirRelatorio = new PainelExibirRelatorioDesmontagemMercadorias(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Reprocessing report, reached from the REPROCESSAMENTO command.
	 */
	public void visualizarRelatorioReprocessamento() throws ExcecaoBanco {

		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioReprocessamento painelExibirRelatorio = new PainelExibirRelatorioReprocessamento(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Correction of entries report, reached from the CORRECAOAPONTAMENTO command.
	 */
	public void visualizarRelatorioCorrecaoApontamento() throws ExcecaoBanco {

		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);

		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioCorrecaoApontamento painelExibirRelatorio = new PainelExibirRelatorioCorrecaoApontamento(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Stock correction of entries report; its panel is a separate class from the one used by
	 * visualizarRelatorioCorrecaoApontamento.
	 */
	public void visualizarRelatorioCorrecaoApontamentoEstoque()
			throws ExcecaoBanco {

		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioCorrecaoApontamentoEstoque painelExibirRelatorio = new PainelExibirRelatorioCorrecaoApontamentoEstoque(
				controleGerarRelatorio);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * Reimbursement, refund and reversal report. Its panel also receives a title constant, taken
	 * from EnumRelatoriosTitulosExibidoAto015.
	 */
	public void visualizarRelatorioRessarcimentoRestituicaoEstorno()
			throws ExcecaoBanco {

		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PainelExibirRelatorioRessarcimentoSubstituicao painelExibirRelatorio = new PainelExibirRelatorioRessarcimentoSubstituicao(
				controleGerarRelatorio,
				EnumRelatoriosTitulosExibidoAto015.RESSARCIMENTO_RESTITUICAO_ESTORNO);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);
	}

	/**
	 * 
	 * @throws ExcecaoBanco
	 */
	private void visualizarRelatorioOperacoesInstrumentosPagamentosEletronicos()
			throws ExcecaoBanco {

		// The generic parameterless panel is reused here with a title from
		// EnumRelatoriosTitulosExibidoAto016, so that panel accepts titles from more than one
		// enum.
		IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle
				.getSingleton().getServico(IControleGerarRelatorio.class);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PnlVisualizarRelatorioSemParametro painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(
				controleGerarRelatorio,
				EnumRelatoriosTitulosExibidoAto016.OPERACOES_INSTRUMENTOS_PAGAMENTOS_ELETRONICOS);
		PlataformaPPGD.getPlataforma().getPainelPrincipal()
				.setCursor(Cursor.getDefaultCursor());
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRelatorio);

	}

}
