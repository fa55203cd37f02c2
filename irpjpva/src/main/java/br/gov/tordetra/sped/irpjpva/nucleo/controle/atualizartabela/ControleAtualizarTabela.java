/*
 * Runs a table update and then reloads the tables that changed. Each update path asks
 * SistemaTabelas to update tables through the given selector and transfer monitor, and gets back
 * the packages with updated tables. That list then goes to InicializacaoTabelasExternas, either
 * inside a DialogAguarde or directly. atualizarTabelasExternas sits on top of these paths: it
 * reads and saves the "always check" preference in ConfiguracoesAplicacao, asks the user first
 * when that preference is off, and turns any failure into a question of whether to go on.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.atualizartabela;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.comum.nucleo.interacaousuario.RetornoSelecaoComMarcadorDeNaoPerguntarNovamente;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Registered as the single instance of version 1 of the IControleAtualizarTabela service, for
 * versions 1 to 1 of module MODULO_GERAL_PVA.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAtualizarTabela.class, versao = 1, singleton = true)
public class ControleAtualizarTabela implements IControleAtualizarTabela {

	/**
	 * Checkbox label shown with the confirmation in atualizarTabelasExternas; the checkbox answer,
	 * read through isPerguntarNovamente, sets the stored preference.
	 */
	public static final String SEMPRE_VERIFICAR_ATUALIZACOES = "Sempre atualizar a versão das tabelas antes de prosseguir";

	/**
	 * The flag only picks which SistemaTabelas.atualizarTabelas overload runs: true uses the
	 * two-argument one, and false uses the three-argument one with a null table list, the same
	 * call atualizarTabelasSemMensagemSucesso makes.
	 */
	public boolean atualizarTabelas(final ISeletorTabelasAtualizar seletorTabelas, final IMonitorTransferenciaTabela monitorTransferencia, final boolean retornarOk) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {
		final List<Pacote> pacotesComTabelasAtualizadas;
		if (retornarOk) {
			pacotesComTabelasAtualizadas = SistemaTabelas.atualizarTabelas(seletorTabelas, monitorTransferencia);
		} else {
			pacotesComTabelasAtualizadas = SistemaTabelas.atualizarTabelas(seletorTabelas, monitorTransferencia, null);
		}
		try {
			// The reload runs under a wait dialog over the main window, with
			// InicializacaoTabelasExternas as the task and the package list as its one argument;
			// the dialog is started even when that list is null or empty.
			final DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_RECARREGAR_TABELAS", InicializacaoTabelasExternas
					.getSingleton(), new Object[] { pacotesComTabelasAtualizadas });
			janelaAguarde.iniciar();
		} catch (final ExcecaoProcessoInterrompido e) {
			// An interrupted wait dialog is reported as a table update failure.
			throw new ExcecaoAtualizarTabela(e);
		}
		// True only when at least one package came back; a null list counts as no update.
		return pacotesComTabelasAtualizadas != null && !pacotesComTabelasAtualizadas.isEmpty();
	}

	/**
	 * Same steps as atualizarTabelas with retornarOk false: a null table list, then the reload
	 * under the wait dialog, and the same return rule.
	 */
	@Override
	public boolean atualizarTabelasSemMensagemSucesso(final ISeletorTabelasAtualizar seletorTabelas, final IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {
		final List<Pacote> pacotesComTabelasAtualizadas = SistemaTabelas.atualizarTabelas(seletorTabelas, monitorTransferencia, null);
		try {
			final DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_RECARREGAR_TABELAS", InicializacaoTabelasExternas
					.getSingleton(), new Object[] { pacotesComTabelasAtualizadas });
			janelaAguarde.iniciar();
		} catch (final ExcecaoProcessoInterrompido e) {
			throw new ExcecaoAtualizarTabela(e);
		}
		return pacotesComTabelasAtualizadas != null && !pacotesComTabelasAtualizadas.isEmpty();
	}

	/**
	 * Updates only the given tables and reloads the resulting packages directly, with no wait
	 * dialog and no result; read and persistence failures of the reload are both wrapped in
	 * ExcecaoAtualizarTabela.
	 */
	public void atualizarTabelas(final ISeletorTabelasAtualizar seletorTabelas, final IMonitorTransferenciaTabela monitorTransferencia, final List<Tabela> tabelasAtualizar) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {
		final List<Pacote> pacotesComTabelasAtualizadas = SistemaTabelas.atualizarTabelas(seletorTabelas, monitorTransferencia, tabelasAtualizar);
		try {
			InicializacaoTabelasExternas.getSingleton().recarregarTabelasAtualizadas(pacotesComTabelasAtualizadas);
		} catch (final ExcecaoLeituraTabelaExterna e) {
			throw new ExcecaoAtualizarTabela(e);
		} catch (final ExcecaoAcessoPersistencia e) {
			throw new ExcecaoAtualizarTabela(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.gov.tordetra.comum.nucleo.controle.atualizartabela.
	 * IControleAtualizarTabela
	 * #atualizarTabelasExternas(br.gov.tordetra.comum.nucleo
	 * .interacaousuario.IInteracaoUsuario,
	 * br.gov.tordetra.atualizartabela.fronteira.atualizartabela
	 * .ISeletorTabelasAtualizar,
	 * br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela)
	 */
	@Override
	public void atualizarTabelasExternas(final IInteracaoUsuario interacao, final ISeletorTabelasAtualizar seletorTabelas, final IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoProcessoCanceladoOuFechado {
		try {
			/*
			 * Se a preferência "sempre verificar atualizações" não estiver
			 * "marcada" então apresenta uma caixa de diálogo para que o usuário
			 * decida ou não por atualizar as tabelas. Se estiver "marcada"
			 * então não apresenta a caixa de diálogo e atualiza diretamente as
			 * tabelas.
			 */
			if (ConfiguracoesAplicacao.getSingleton().getSempreVerificarAtualizacoes()) {
				// When the preference is already on, the update runs without asking, and the
				// preference is neither changed nor saved.
				atualizarTabelas(seletorTabelas, monitorTransferencia, false);
			} else {
				final RetornoSelecaoComMarcadorDeNaoPerguntarNovamente selecao = (RetornoSelecaoComMarcadorDeNaoPerguntarNovamente) interacao.solicitarConfirmacaoComCheckBox(MensagensSistema.MSG_CONFIRMAR_VERIFICAR_ATUALICAO.getMensagem(), SEMPRE_VERIFICAR_ATUALIZACOES);
				if (selecao.getOpcao() == JOptionPane.YES_OPTION) {
					// Only YES updates; any other answer skips the update, but the preference
					// below is still stored and saved.
					atualizarTabelas(seletorTabelas, monitorTransferencia, false);
				}
				/*
				 * Se a caixa de diálogo "sempre atualizar" for "selecionada" então
				 * atualiza a preferência "sempre verificar atualizações".
				 */
				if (!selecao.isPerguntarNovamente()) {
					// The preference follows the checkbox answer whether or not the user chose to
					// update; if the update threw, this step and the save are skipped, because
					// control jumps to the outer catch.
					ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(true);
				} else {
					ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(false);
				}
				try {
					ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
				} catch (final ExcecaoArquivo e) {
					// A failed save of the configuration is only printed and does not stop the
					// method.
					e.printStackTrace();
				}
			}
		} catch (final Exception e) {
			// Any exception from the steps above lands here; the user is asked whether to
			// continue, a refusal becomes ExcecaoProcessoCanceladoOuFechado, and acceptance
			// returns normally.
			e.printStackTrace();
			if (!interacao.solicitarConfirmacao(MensagensSistema.MSG_ERRO_ATUALIZA_TABELAS.getMensagem())) {
				throw new ExcecaoProcessoCanceladoOuFechado("Operação cancelada");
			}
		}
	}
}
