/*
 * Restores an escrituração from a backup file the user picks, which must have the .sped extension.
 * The backup is verified, its escrituração is shown for confirmation, and related open editors are
 * closed. The user then picks a destination directory, and the restore runs with a progress dialog
 * and the configured error and warning limits. Returning null or an empty value at any of the
 * three user choices ends the action quietly. Exceptions raised after the file choice go to the
 * front-end exception handler.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoCopiaSeguranca;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao.IInteracaoCopiaDeSeguranca;

import java.util.Collections;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Ação de restaurar cópia de segurança de uma escrituração.
 *
 */
public class AcaoRestaurarCopiaSegurancaEscrituracao {

	/** Instância única da classe AcaoRestaurarCopiaSegurancaEscrituracao */
	private static AcaoRestaurarCopiaSegurancaEscrituracao singleton;

	/**
	 * Retorna a instância da classe <code>AcaoRestaurarCopiaSegurancaEscrituracao</code>.
	 *
	 * @return instância única da <code>AcaoRestaurarCopiaSegurancaEscrituracao</code>
	 */
	public static AcaoRestaurarCopiaSegurancaEscrituracao getSingleton() {
		// The instance is created on the first call, and the same instance is returned from then
		// on.
		if (singleton == null) {
			singleton = new AcaoRestaurarCopiaSegurancaEscrituracao();
		}
		return singleton;
	}

	/**
	 * O construtor é declarado private (ele não possível instanciação) para
	 * garantir sua implementação como singleton.
	 */
	private AcaoRestaurarCopiaSegurancaEscrituracao() {
		//construtor não possibilita instanciação, classe singleton.
	}

	/**
	 * Restaura a cópia de segurança de uma escrituração.
	 */
	public void restaurarCopiaDeSeguranca() {
		try {
			// The chooser is filtered to files ending in .sped.
			FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".sped", "Cópia de Segurança (*.sped)");

			String caminhoOrigem = null;

			// Any exception from the file chooser is treated the same as a cancelled choice.
			try {
				caminhoOrigem = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TitulosFronteira.RESTAURAR_COPIA_SEGURANCA_SELECIONAR_ARQUIVO.getDescricaoAjuda(), filtro);
			}
			catch (Exception e) {
				caminhoOrigem = null;
			}

			if (caminhoOrigem == null || caminhoOrigem.isEmpty()) {
				return;
			}

			IInteracaoCopiaDeSeguranca interacaoUsuario = InteracaoCopiaSeguranca.getSingleton();

			// The controller that performs the restore is obtained from the factory by its
			// interface.
			IControleCopiaSegurancaEscrituracao controleCopiaSeguranca = (IControleCopiaSegurancaEscrituracao) FabricaControle.getSingleton().getServico(IControleCopiaSegurancaEscrituracao.class);

			//verifica a cópia de segurança selecionada
			controleCopiaSeguranca.verificarCopiaSeguranca(caminhoOrigem);

			//obtém a escrituração contida na cópia de segurança
			Escrituracao escrituracao = controleCopiaSeguranca.obterEscrituracao(caminhoOrigem);
			// The selection window lists only the single escrituração read from the backup. A null
			// return means the user declined it.
			Escrituracao escrituracaoSelecionada = ControleFronteira.getSingleton().exibirJanelaSelecaoEscrituracao(TitulosFronteira.RESTAURAR_COPIA_SEGURANCA, Collections.singletonList(escrituracao));

			if (escrituracaoSelecionada == null) {
				return;
			}

			// The editor for the escrituração from the backup is closed first. Any editor still
			// open after that is closed together with its pendências editor.
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);

			PainelEditorEscrituracao paineEditorEscrituracaoAberto = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
			Escrituracao escrituracaoAberta = (paineEditorEscrituracaoAberto != null ? (Escrituracao) paineEditorEscrituracaoAberto.getEntidadeDeArquivoImportado() : null);

			if (escrituracaoAberta != null) {
				ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracaoAberta);
				ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
			}

			// The destination is asked for only after the editors are closed. Cancelling here ends
			// the action with those editors already closed.
			String caminhoDestino = SelecionarArquivo.abrirTelaDeSelecaoDeDiretorio(TitulosFronteira.RESTAURAR_COPIA_SEGURANCA_SELECIONAR_DESTINO.getDescricaoAjuda());

			if (caminhoDestino == null || caminhoDestino.isEmpty()) {
				return;
			}

			IMostrarProgresso mostrarProgresso =
					new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.RESTAURAR_COPIA_SEGURANCA.getTitulo());

			int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
			int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();

			//restaura cópia de segurança
			controleCopiaSeguranca.restaurarCopiaSeguranca(escrituracao, caminhoOrigem, caminhoDestino, mostrarProgresso, interacaoUsuario, maximoErros, maximoAdvertencias);
		}
		catch (Exception e) {
			// Failures from verification, reading or restoring the backup end up here.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
