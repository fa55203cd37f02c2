/*
 * Generates the file for delivery of the escrituração open in the editor. If the escrituração's
 * descriptor is inactive, the user must first agree to continue. The user then picks where to save
 * the file, and returning null from that choice cancels silently. Generation runs with a progress
 * dialog, and only a true result shows a success message and refreshes the step panel.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoGerarArquivo;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IInteracaoGerarArquivo;

import java.awt.event.ActionEvent;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Ação que (re)gera um arquivo sincronizado estar pronto para ser entregue à RFB.
 * 
 */
public class ActionGerarArquivoParaEntrega extends MenuAction {

    protected PainelEditorArquivoImportado<Escrituracao> editorEscrituracao;
    
	public ActionGerarArquivoParaEntrega(PainelEditorEscrituracao editorEscrituracao) {
		this.editorEscrituracao = editorEscrituracao;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
		gerarArquivoParaEntrega();
	}
	
	/**
	 * Método que gera um arquivo sincronizado estar pronto para ser entregue à RFB.
	 * O usuário seleciona onde gravar o arquivo.
	 */
	private void gerarArquivoParaEntrega() {
		// The same singleton supplies the save path and is also passed to gerarArquivoEntrega.
		IInteracaoGerarArquivo interacaoGerarArquivoEntrega = InteracaoGerarArquivo.getSingleton();
		Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
		// Obtained before the checks below, so it is fetched even when the user then aborts.
		IControleGerarArquivo controleGerarArquivo = (IControleGerarArquivo) FabricaControle.getSingleton().getServico(IControleGerarArquivo.class);   
        
		// The confirmation is asked only for an inactive descriptor, because && short-circuits.
		// Declining returns before any path is requested.
		if(!escrituracao.getEnumXmlDescritorEscrituracao().isAtivo() && !ControleEscrituracao.getSingleton().usuarioDesejaProsseguirComDescritorInativo()) {
        	return;
        }
		
        // Verifica onde o usuário deseja gravar a escrituração.
        String caminhoGravarEscrituracao = interacaoGerarArquivoEntrega.getCaminhoEmQueAEscrituracaoSeraGravada(escrituracao, "Gerar Arquivo para entrega");
		
		// Cancelou
        if (caminhoGravarEscrituracao == null) {
            return;
        }
        
        // Gera o arquivo para entrega
        DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.GERAR_ARQUIVO_ENTREGA.getTitulo());
        // A false result shows nothing and leaves the step panel unchanged.
        boolean arquivoGeradoParaEntrega = controleGerarArquivo.gerarArquivoEntrega(escrituracao, caminhoGravarEscrituracao, dialogProgresso, interacaoGerarArquivoEntrega);
        
        if (arquivoGeradoParaEntrega) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo gerado com sucesso.");
            // Refreshing here lets the panel move past the delivery-file step.
            ControleFronteira.getSingleton().atualizarPainelPassoAPasso(editorEscrituracao);
        }
	}
	
}
