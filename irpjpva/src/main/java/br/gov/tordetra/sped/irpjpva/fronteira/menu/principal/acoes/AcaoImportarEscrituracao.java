/*
 * Imports an escrituração from a file the user picks. It gathers the dialogs, progress window,
 * interaction handlers and error and warning limits that the import service needs and passes them
 * in a single call. The no-argument entry point opens a file chooser and discards the result. The
 * String overload returns the imported entity, or null when no path was given or the import threw.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoExcluirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;

import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoImportarEscrituracao {

	private static AcaoImportarEscrituracao singleton;
	
	private AcaoImportarEscrituracao() {}
	
	public static AcaoImportarEscrituracao getSingleton() {
		if(singleton == null) {
			singleton = new AcaoImportarEscrituracao();
		}
		return singleton;
	}
	
	public void importarEscrituracao() {
		// If the chooser yields null, the overload below returns null before building any dialog.
		String caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(RotulosFronteira.IMPORTAR_ESCRITURACAO.getTitulo());
		importarEscrituracao(caminhoArquivoEscrituracaoSelecionado);
	}

	public Escrituracao importarEscrituracao(String caminhoArquivoEscrituracaoSelecionado) {
		if(caminhoArquivoEscrituracaoSelecionado == null) {
			return null;
		}
		// These windows are created anew for each import, with the main window as their owner, and
		// are handed to the service.
		JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		DialogAtualizarTabela dialog = new DialogAtualizarTabela(janelaPrincipal, true);
		DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(janelaPrincipal, true);
		DialogProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Importando a escrituração selecionada");
		IControleImportarEscrituracao controle = (IControleImportarEscrituracao)FabricaControle.getSingleton().getServico(IControleImportarEscrituracao.class);
		// Both limits are read from the application configuration on every call, so a changed
		// setting applies to the next import.
		int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
		int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
		
		try {
			// The service's result is cast to this module's Escrituracao before it is returned to
			// the caller.
			return (Escrituracao)controle.importarEscrituracao(
					caminhoArquivoEscrituracaoSelecionado,
					InteracaoImportarEscrituracao.getSingleton(),
					mostrarProgresso,
					maximoErros,
					maximoAdvertencias,
					dialog,
					monitor,
					InteracaoExcluirEscrituracao.getSingleton());
		} catch(Exception e) {
			// Any exception, including a failed cast, goes to the front-end handler. The caller
			// then gets null, the same value as for a missing path, so null alone does not tell
			// the two cases apart.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			return null;
		}
	}
}
