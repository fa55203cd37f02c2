/*
 * Menu action that writes the delivery file for the open escrituração. It asks the interaction
 * singleton for the destination path and then runs the generate-file control with a progress
 * dialog. On success it shows a message and refreshes the step-by-step panel. On failure, if the
 * escrituração is still EM_EDICAO, it closes that escrituração's editor and pendências editor and
 * reopens it through the open control.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega.IControleGerarArquivo;
import br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega.IInteracaoGerarArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoGerarArquivoEntrega;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.awt.event.ActionEvent;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionGerarArquivoParaEntrega extends MenuAction{

	protected PainelEditorArquivoImportado<Escrituracao> editorEscrituracao;

	
	public ActionGerarArquivoParaEntrega(PainelEditorEscrituracao pe) {
		super();
		setTitulo("Gerar Arquivo para Entrega");
		editorEscrituracao = pe;
	}
	
	public void actionPerformed(ActionEvent e) {
		IInteracaoGerarArquivo interacaoGerarArquivoEntrega = InteracaoGerarArquivoEntrega.getSingleton();
    	Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
    	IControleGerarArquivo controleGerarArquivo = (IControleGerarArquivo) FabricaControle.getSingleton().getServico(IControleGerarArquivo.class);

    	// The same interaction object is later handed to the control, so both steps use one
    	// instance.
    	String caminhoGravarEscrituracao = interacaoGerarArquivoEntrega.getCaminhoEmQueAEscrituracaoSeraGravada(escrituracao);

    	// A null path means no destination was chosen, so the method returns before any dialog is
    	// built or file generated.
    	if(caminhoGravarEscrituracao == null) {
			return;
		}

    	DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), RotulosFronteira.GERAR_ARQUIVO_ENTREGA.getTitulo());
		boolean arquivoGeradoParaEntrega = controleGerarArquivo.gerarArquivoEntrega(escrituracao, caminhoGravarEscrituracao, dialogProgresso, interacaoGerarArquivoEntrega);
		if(arquivoGeradoParaEntrega) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo gerado com sucesso");
			ControleFronteira.getSingleton().atualizarPainelPassoAPasso(editorEscrituracao);
		}
		else if(escrituracao.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO)) {
			// Both editors for this escrituração are closed before the reopen call below runs.
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
			ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracao);
			
			// reabrir a escrituração
			IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
			try
			{
				controleAbrirEscrituracao.abrirEscrituracao(escrituracao);
			} catch(ExcecaoLeituraTabelaExterna elte){
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(elte);
			}
		}
	}
	
}
