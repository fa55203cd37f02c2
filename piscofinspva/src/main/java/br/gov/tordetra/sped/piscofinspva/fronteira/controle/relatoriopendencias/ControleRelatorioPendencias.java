/*
 * Shows the validation pendencies report for a bookkeeping, either inside the main window when it
 * is already imported or in a full-screen modal dialog when it is not. Both paths first read the
 * stored validation result code through the inconsistency DAO. When the run was cancelled, they
 * warn the user before showing the report, or instead of it. The imported path opens the
 * bookkeeping through the IControleAbrirEscrituracao service when none is open and puts a footer
 * text in the session. It then builds a plain report for IMPORTADA state, or one tied to the
 * edition tree for any other state. The shorter overloads pass processoCancelado as false.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.controle.relatoriopendencias;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.EnumCabecalhoRelatorioPendencias;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.relatorio.datasource.DataSourceRelatorioPendenciasCabecalho;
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

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleRelatorioPendencias {

	/**
	 * Shown when a cancelled run still holds the success code, meaning nothing inconsistent was
	 * recorded; the report is then skipped.
	 */
	private static final String MSG_CANCELAMENTO_SEM_INCONSISTENCIA = "A operação foi cancelada e nenhuma inconsistência foi\n encontrada até o momento do cancelamento.";
	private static final String MSG_CANCELAMENTO_COM_INCONSISTENCIA = "A operação foi cancelada.";
	/**
	 * Shown after the tree-integrated report is built for a bookkeeping in VALIDADA or
	 * GERADA_PARA_ENTREGA state.
	 */
	private static final String MSG_ESC_VALIDADA_EDICAO_FECHADA = "A escrituração está pronta para ser gerada para entrega/assinatura.\n" +
	"Caso seja necessário editar a escrituração, acesse a opção 'Editar' no menu EFD-Contribuicoes.";

	/**
	 * Sempre que for chamado este método, a escrituração dada como parâmetro está exibida no "Visualizando Escrituração". Não há necessidade de reimportá-la pois já está importada.
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 */
	public static void visualizarRelatorioPendenciasEscrituracaoJaImportada(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
		visualizarRelatorioPendenciasEscrituracaoJaImportada(escrituracao, false);
	}

	
	/**
	 * Sempre que for chamado este método, a escrituração dada como parâmetro está exibida no "Visualizando Escrituração". Não há necessidade de reimportá-la pois já está importada.
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 */
	public static void visualizarRelatorioPendenciasEscrituracaoJaImportada(Escrituracao escrituracao, boolean processoCancelado) throws ExcecaoAcessoPersistencia {
		// The controller comes from the service factory. The given bookkeeping is opened only when
		// the service reports nothing open, so a bookkeeping that is already open is reused as is.
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
		if (!controleAbrirEscrituracao.isEscrituracaoAberta()) {
			controleAbrirEscrituracao.abrirEscrituracao(escrituracao);
		}

		EdicaoEscrituracao edicaoEscrituracao = controleAbrirEscrituracao.getEdicaoEscrituracaoAberta();
		SessaoVep sessao = edicaoEscrituracao.getSessao();
		
		// Stored under the session key TEXTO_RODAPE_RELATORIO and built from the product version;
		// it is set before any report panel is built from this session.
		sessao.putObjetoNaSessao("TEXTO_RODAPE_RELATORIO", "SPED - EFD-CONTRIBUIÇOES - VERSÃO " + VersaoAplicativo.getVersaoProduto());
		// The reports tab is selected before the checks below, so it stays selected even when a
		// warning ends the method early.
		TabbedPane.getSingleton().selecionarTabbedPaneRelatorios();
		// Result code of the last validation as kept in persistence; only its equality with the
		// SUCESSO code is tested.
		int resultado = edicaoEscrituracao.getPersistencia().getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao();
		// On success there are three cases: a cancelled run warns and stops, EM_EDICAO or
		// IMPORTADA state warns that it is not validated and stops, and any other state shows the
		// report. On a non-success code, a cancelled run only adds a warning and the report is
		// still shown.
		if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado()) {
			if (processoCancelado) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
				return;
			} else if (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO || escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("A escrituração ainda não foi validada");
				return;
			}
		} else if (processoCancelado) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
		}
		
		PainelVisualizarRelatorioResultadoValidacao pnlRelatorioPendencias = null;

		// IMPORTADA state gets a report built straight from persistence with the header report and
		// its data source. Any other state gets a report tied to the edition tree, the session and
		// a SelecaoErroRelatorioValidacaoListener, so that picking an error navigates the tree.
		if (escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
			pnlRelatorioPendencias = FachadaVepModuloValidador.getRelatorioValidacao(edicaoEscrituracao.getPersistencia(), escrituracao.getDescritor(), EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(), new DataSourceRelatorioPendenciasCabecalho(escrituracao));
		} else {
			ArvoreEdicao arvoreEscrituracao = ArvoreEdicaoEscrituracao.getSingleton().getArvore();
			pnlRelatorioPendencias = FachadaVepModuloEdicao.getRelatorioValidacaoIntegradoComEdicao(arvoreEscrituracao, edicaoEscrituracao, escrituracao.getDescritor(), TratadorExcecaoFronteira.getSingleton(), new SelecaoErroRelatorioValidacaoListener(), sessao, EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(), new DataSourceRelatorioPendenciasCabecalho(escrituracao));
			if (escrituracao.getEstado() == EnumEstadoEscrituracao.VALIDADA || escrituracao.getEstado() == EnumEstadoEscrituracao.GERADA_PARA_ENTREGA) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_ESC_VALIDADA_EDICAO_FECHADA);
			}
		}

		// Both branches assign the panel, so it is not null here. The import footer is hidden
		// before the panel replaces the one the platform is showing.
		pnlRelatorioPendencias.getPnlRodapeImportacao().setVisible(false);
		PlataformaPPGD.getPlataforma().mudaPainelExibido(pnlRelatorioPendencias);
	}

	/**
	 * Sempre que for chamado este método, significa que o SPED não está importado; o relatório é exibido em uma janela modal.
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 */
	public static void visualizarRelatorioPendenciasEscrituracaoNaoImportada(Escrituracao escrituracao, IPersistencia persistenciaEscrituracao) throws ExcecaoAcessoPersistencia {
		visualizarRelatorioPendenciasEscrituracaoNaoImportada(escrituracao, persistenciaEscrituracao, false);
	}

	public static void visualizarRelatorioPendenciasEscrituracaoNaoImportada(Escrituracao escrituracao, IPersistencia persistenciaEscrituracao, boolean processoCancelado) throws ExcecaoAcessoPersistencia {
		// Same result-code check as the imported path, but with no state checks: only a cancelled
		// run with the success code skips the report.
		int resultado = persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao(); 
		if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado() && processoCancelado) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
			return;
		} else if (processoCancelado) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
		}
		
		// Built directly from the given persistence, passing null for the header report and its
		// data source.
		PainelVisualizarRelatorioResultadoValidacao pnlResultado = FachadaVepModuloValidador.getRelatorioValidacao(persistenciaEscrituracao, escrituracao.getDescritor(), null, null, true);

		pnlResultado.getPnlRodapeImportacao().setVisible(false);

		// Tamanho maximo
		JDialog dialogResultado = new JDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		// The dialog is owned by the platform's main window and created modal.
		dialogResultado.setTitle("Resultado da Importação");
		dialogResultado.add(pnlResultado);

		// The full screen size is used as the dialog size, with the dialog centred on the main
		// window.
		Dimension dimensaoJanela = Toolkit.getDefaultToolkit().getScreenSize();
		dialogResultado.setSize(dimensaoJanela);
		dialogResultado.setLocationRelativeTo(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		// Because the dialog is modal, this call blocks, and the method returns only after the
		// user closes the dialog.
		dialogResultado.setVisible(true);
	}
	
}
