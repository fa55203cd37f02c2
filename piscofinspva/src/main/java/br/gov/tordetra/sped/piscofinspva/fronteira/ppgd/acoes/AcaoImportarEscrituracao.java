package br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.acoes;

import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao.InteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;

import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Esta classe contém os seguintes comportamentos, já na forma de "ações":
 * 
 * - Importar Escrituração
 */

public class AcaoImportarEscrituracao {

	private static AcaoImportarEscrituracao singleton = null;

	private AcaoImportarEscrituracao() {
		// Construtor privado: instância obtida apenas via getSingleton().
	}

	/**
	 * Lazy creation with no synchronization; two threads calling this at once could each build an
	 * instance, so it is meant to be called from one thread.
	 */
	public static AcaoImportarEscrituracao getSingleton() {
		if (AcaoImportarEscrituracao.singleton == null) {
			AcaoImportarEscrituracao.singleton = new AcaoImportarEscrituracao();
		}

		return AcaoImportarEscrituracao.singleton;
	}

	/**
	 * Returns the imported escrituração, or null when the path is null (selection cancelled or
	 * failed) or when the import throws.
	 */
	public Escrituracao importarEscrituracao(
			String caminhoArquivoEscrituracaoSelecionado) {

		/*
		 * Se foi cancelada a operação, o caminho é nulo
		 */
		if (caminhoArquivoEscrituracaoSelecionado == null) {
			return null;
		}

		/*
		 * Obter frame pai.
		 */
		final JFrame janelaPrincipal = PlataformaPPGD.getPlataforma()
				.getJanelaPrincipal();

		// The progress dialog is created before the import starts and is passed to the controller,
		// which reports progress through it.
		final DialogProgresso mostrarProgresso = new DialogProgresso(
				janelaPrincipal, "Importando a escrituração selecionada");
		final IControleImportarEscrituracao controle = (IControleImportarEscrituracao) FabricaControle
				.getSingleton()
				.getServico(IControleImportarEscrituracao.class);

		// The error and warning limits are read from the application configuration on every call,
		// so a configuration change applies to the next import.
		final int maximoErros = ConfiguracoesAplicacao.getSingleton()
				.getNumeroMaximoDeErros();
		final int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton()
				.getNumeroMaximoDeAdvertencias();

		// Every exception is handed to the frontier handler and turned into a null return, so
		// callers cannot tell a cancelled selection from a failed import.
		try {
			return controle.importarEscrituracao(
					caminhoArquivoEscrituracaoSelecionado,
					InteracaoImportacaoEscrituracao.getSingleton(),
					mostrarProgresso, maximoErros, maximoAdvertencias, false);

		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);

			return null;
		}
	}

	/**
	 * Opens the file selection dialog and imports the chosen file; the result is discarded here.
	 */
	public void importarEscrituracao() {

		/*
		 * Primeira coisa: mostrar a tela de seleção do arquivo.
		 * 
		 * Um problema da tela de seleção de arquivo é: se o usuário cancelar, o
		 * método abrirTelaDeSelecaoDeArquivo simplesmente retorna nulo (assim
		 * como qualquer ocorrência de erro).
		 */
		final String caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo
				.abrirTelaDeSelecaoDeArquivo(RotulosFronteira.IMPORTAR_ESCRITURACAO
						.getTitulo());

		// A null path from a cancelled or failed selection is passed along, and the overload then
		// returns null without importing.
		importarEscrituracao(caminhoArquivoEscrituracaoSelecionado);
	}
}
