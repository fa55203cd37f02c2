/*
 * Shows the validation pendencies report for an escrituração fiscal or an OIE, after reading the
 * validation result code from the inconsistency DAO of the relevant persistence. When a validation
 * or import was cancelled, each entry point warns the user first and stops early if no
 * inconsistency had been found by then. For an escrituração already imported, the report replaces
 * the main platform panel inside the open edit session. The other paths show the report in a
 * full-screen modal dialog over the main window.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.controle.relatorio.pendencias;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.EnumCabecalhoRelatorioPendencias;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.relatorio.datasource.DataSourceRelatorioPendenciasCabecalho;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.FachadaVepModuloEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

import java.awt.Toolkit;

import javax.swing.JDialog;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleRelatorioPendencias {
	/**
	 * Shown when the process was cancelled and the result code still equals SUCESSO; in that case
	 * no report is opened.
	 */
	private static final String MSG_CANCELAMENTO_SEM_INCONSISTENCIA =
		"A operação foi cancelada e nenhuma inconsistencia foi\n encontrada até o momento do cancelamento.";

	/**
	 * Shown when the process was cancelled but inconsistencies exist; the report is still
	 * displayed right after this warning.
	 */
	private static final String MSG_CANCELAMENTO_COM_INCONSISTENCIA = "A operação foi cancelada.";

	/**
	 * Overload for a run that was not cancelled.
	 */
	public static void visualizarRelatorioPendenciasEscrituracaoJaImportada(
			EscrituracaoFiscal escrituracao) throws ExcecaoAcessoPersistencia {
		visualizarRelatorioPendenciasEscrituracaoJaImportada(escrituracao, false);
	}

	/**
	 * The edit session, the stored result code and the escrituração state decide whether a warning
	 * is shown, whether the method returns early, and which kind of report panel replaces the main
	 * panel.
	 */
	public static void visualizarRelatorioPendenciasEscrituracaoJaImportada(
			EscrituracaoFiscal escrituracao, boolean processoCancelado) throws ExcecaoAcessoPersistencia {
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle
			.getSingleton().getServico(IControleAbrirEscrituracao.class);
		// getEdicaoEscrituracaoAberta below needs an open escrituração, so the given one is opened
		// when the controller reports none open.
		if (! controleAbrirEscrituracao.isEscrituracaoAberta()) {
			controleAbrirEscrituracao.abrirEscrituracao(escrituracao);
		}
		EdicaoEscrituracao edicaoEscrituracao = controleAbrirEscrituracao.getEdicaoEscrituracaoAberta();
		SessaoVep sessao = edicaoEscrituracao.getSessao();
		TabbedPane.getSingleton().selecionarTabbedPaneRelatorios();

		// The code comes from the persisted inconsistencies and is compared only with the SUCESSO
		// code; any other value is treated as having inconsistencies.
		int resultado = edicaoEscrituracao.getPersistencia().getInconsistenciaDAO(Inconsistencia.class)
				.getResultadoValidacao();

		// On success, a cancelled run only warns, and EM_EDICAO or IMPORTADA gets a "not yet
		// validated" warning, both returning early; any other state falls through to the report.
		// On failure, the report is always built, preceded by a warning if cancelled.
		if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado()) {
			if (processoCancelado) { // a validacao/importacao foi cancelada
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
				return;
			}

			if (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO
					|| escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
						"A escrituração ainda não foi validada");
				return;
			}
		} else { // houve inconsistencia
			if (processoCancelado) { // a validacao/importacao foi cancelada
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
			}
		}

		PainelVisualizarRelatorioResultadoValidacao pnlRelatorioPendencias;
		// An IMPORTADA escrituração can only reach here with inconsistencies. It gets a plain
		// validator report, while other states get a report tied to the edit tree and to
		// SelecaoErroRelatorioValidacaoListener, so selecting an error navigates the tree.
		if (escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
			pnlRelatorioPendencias = FachadaVepModuloValidador.getRelatorioValidacao(edicaoEscrituracao
					.getPersistencia(), escrituracao.getDescritor(),
					EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(),
					new DataSourceRelatorioPendenciasCabecalho(escrituracao));
		} else {
			ArvoreEdicao arvoreEscrituracao = ArvoreEdicaoEscrituracao.getSingleton().getArvore();
			pnlRelatorioPendencias = FachadaVepModuloEdicao.getRelatorioValidacaoIntegradoComEdicao(
					arvoreEscrituracao, edicaoEscrituracao, escrituracao.getDescritor(),
					TratadorExcecaoFronteira.getSingleton(), new SelecaoErroRelatorioValidacaoListener(),
					sessao, EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(),
					new DataSourceRelatorioPendenciasCabecalho(escrituracao));
		}

		// The report replaces the panel currently shown by the platform.
		PlataformaPPGD.getPlataforma().mudaPainelExibido(pnlRelatorioPendencias);
	}

	/**
	 * Overload for a run that was not cancelled.
	 */
	public static void visualizarRelatorioPendenciasEscrituracaoNaoImportada(
			EscrituracaoFiscal escrituracao, IPersistencia persistenciaEscrituracao)
			throws ExcecaoAcessoPersistencia {
		visualizarRelatorioPendenciasEscrituracaoNaoImportada(escrituracao, persistenciaEscrituracao, false);
	}

	/**
	 * Works directly on the given persistence, without opening an edit session or checking the
	 * escrituração state.
	 */
	public static void visualizarRelatorioPendenciasEscrituracaoNaoImportada(
			EscrituracaoFiscal escrituracao, IPersistencia persistenciaEscrituracao,
			boolean processoCancelado) throws ExcecaoAcessoPersistencia {
		int resultado = persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao();
		// a validacao/importacao foi cancelada e nao houve inconsistencia
		if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado() && processoCancelado) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
			return;
		}
		// Reaching here with processoCancelado true means inconsistencies were found, so the
		// report follows this warning.
		if (processoCancelado) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
		}

		PainelVisualizarRelatorioResultadoValidacao pnlResultado = FachadaVepModuloValidador
				.getRelatorioValidacaoNaoImportada(persistenciaEscrituracao, escrituracao.getDescritor(),
						EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(),
						new DataSourceRelatorioPendenciasCabecalho(escrituracao), true);

		// The dialog is modal and owned by the main window, so setVisible(true) below blocks until
		// the user closes it.
		JDialog dialogResultado = new JDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		dialogResultado.setTitle("Resultado da Importação");
		dialogResultado.add(pnlResultado);
		// Sized to the whole screen and then centred on the main window.
		dialogResultado.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		dialogResultado.setLocationRelativeTo(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		dialogResultado.setVisible(true);

	}

	/**
	 * Same flow as the non-imported escrituração, but the descriptor comes from the OIE's
	 * descriptor enum and the header data source is built from the OIE.
	 */
	public static void visualizarRelatorioPendenciasOIENaoImportada(OIE oie,
			IPersistencia persistenciaEscrituracao, boolean processoCancelado)
					throws ExcecaoAcessoPersistencia {
		
		int resultado = persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao();
		// a validacao/importacao foi cancelada e nao houve inconsistencia
		if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado() && processoCancelado) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
			return;
		}
		if (processoCancelado) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
		}

		PainelVisualizarRelatorioResultadoValidacao pnlResultado = FachadaVepModuloValidador
				.getRelatorioValidacaoNaoImportada(
						persistenciaEscrituracao, oie.getEnumXmlDescritorOIE().getDescritor(),
						EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(),
						new DataSourceRelatorioPendenciasCabecalho(oie), true);

		JDialog dialogResultado = new JDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		dialogResultado.setTitle("Resultado da Importação");
		dialogResultado.add(pnlResultado);
		dialogResultado.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		dialogResultado.setLocationRelativeTo(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		dialogResultado.setVisible(true);

	}

	/**
	 * Uses the same cancellation checks, but builds the plain report used for imported items, not
	 * the non-imported variant.
	 */
	public static void visualizarRelatorioPendenciasOIEImportada(OIE oie,
			IPersistencia persistenciaEscrituracao, boolean processoCancelado)
					throws ExcecaoAcessoPersistencia {
		
		int resultado = persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao();
		// a validacao/importacao foi cancelada e nao houve inconsistencia
		if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado() && processoCancelado) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
			return;
		}
		if (processoCancelado) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
		}

		PainelVisualizarRelatorioResultadoValidacao pnlResultado = FachadaVepModuloValidador.getRelatorioValidacao(
				persistenciaEscrituracao, oie.getEnumXmlDescritorOIE().getDescritor(),
				EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(),
				new DataSourceRelatorioPendenciasCabecalho(oie));

		// A dialog is shown only when inconsistencies exist; with SUCESSO and no cancellation
		// nothing is displayed to the user.
		if (resultado != EnumResultadoValidacao.SUCESSO.getCodigoResultado()) {
			JDialog dialogResultado = new JDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
			dialogResultado.setTitle("Resultado da Importação");
			dialogResultado.add(pnlResultado);
			dialogResultado.setSize(Toolkit.getDefaultToolkit().getScreenSize());
			dialogResultado.setLocationRelativeTo(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
			dialogResultado.setVisible(true);
		}

	}
	
}
