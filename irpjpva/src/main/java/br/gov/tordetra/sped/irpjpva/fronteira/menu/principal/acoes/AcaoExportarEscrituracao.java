/*
 * Exports a chosen escrituração to a file. An interaction object asks the user for the
 * escrituração and then for the destination path, and a null at either step ends the method
 * silently. The export controller then writes the file while reporting to a progress dialog. A
 * success message is shown only when it returns a non-null hash. File and export exceptions are
 * shown as plain error messages, and anything else goes to the general handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoExportacao;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.exportar.IControleExportarEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoExportarEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoExportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoExportarEscrituracao {
	
	private static AcaoExportarEscrituracao singleton;
	
	private AcaoExportarEscrituracao() {
		
	}
	
	public static AcaoExportarEscrituracao getSingleton() {
		if(singleton == null) {
			singleton = new AcaoExportarEscrituracao ();
		}
		return singleton;
	}
	
	public void exportarEscrituracao() {
		
		try {
			// A new interaction object is created on each call, labelled with the export screen's
			// captions.
			IInteracaoExportarEscrituracao interacaoExportarEscrituracao = new InteracaoExportarEscrituracao(RotulosFronteira.EXPORTAR_ESCRITURACAO);
			Escrituracao escrituracaoSelecionada = (Escrituracao) interacaoExportarEscrituracao.getEscrituracaoQueSeraExportada();
			// A null escrituração means the user chose nothing, so the method returns without any
			// message.
			if (escrituracaoSelecionada == null) {
				return;
			}
			// The destination path is asked for the already chosen escrituração. A null path is
			// treated as a cancel.
			String caminhoGravarEscrituracao = interacaoExportarEscrituracao.getCaminhoEmQueAEscrituracaoSeraGravada(escrituracaoSelecionada);
			if (caminhoGravarEscrituracao == null) {
				return;
			}
			DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), RotulosFronteira.EXPORTAR_ESCRITURACAO.getTitulo());
			IControleExportarEscrituracao controleExportarEscrituracao = (IControleExportarEscrituracao) FabricaControle.getSingleton().getServico(IControleExportarEscrituracao.class);
			
			// The returned hash is used only as a success signal; a null hash ends the method with
			// no message.
			String hash = controleExportarEscrituracao.exportarEscrituracao(escrituracaoSelecionada,
					caminhoGravarEscrituracao, dialogProgresso);
			if (hash != null){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo exportado com sucesso");
			}
			
		} catch (ExcecaoArquivo e) {
			// These catches must stay above the general Exception catch, or the code will not
			// compile.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
		} catch (ExcecaoExportacao e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
		} catch (Exception e) {
			// Any other exception, including failures from the factory lookup, goes to the
			// front-end handler.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		
	}

}
