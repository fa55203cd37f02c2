/*
 * Lets the user save a backup copy of the ledger open in the editor as a .sped file. On each click
 * it reads the ledger from the editor panel and asks for a destination path through a save dialog.
 * It then hands the ledger, the path, a progress dialog and the shared backup interaction object
 * to the backup service obtained from the control factory. The steps run in that order and stop
 * early when no ledger is open or no path is chosen.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoCopiaSeguranca;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao.IInteracaoCopiaDeSeguranca;

import java.awt.event.ActionEvent;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionGerarCopiaDeSeguranca extends MenuAction {
	
	protected PainelEditorArquivoImportado editorEscrituracao;
	
	public ActionGerarCopiaDeSeguranca(PainelEditorArquivoImportado editorEscrituracao) {
		setTitulo("Gerar Cópia de Segurança");
		this.editorEscrituracao = editorEscrituracao;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The cast requires the editor's entity to be an Escrituracao; any other type throws
			// here and goes to the catch below.
			Escrituracao escrituracaoSelecionada = (Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado();
			// With no ledger open the action returns without any message.
			if (escrituracaoSelecionada == null){
				return;
			} 
	        FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".sped", "Cópia de Segurança (*.sped)");
	        // The dialog is titled with the help description of the title constant, not with its
	        // title.
	        String caminhoDestino = SelecionarArquivo.abrirTelaDeSalvarArquivo(TitulosFronteira.GERAR_COPIA_SALVAR_ARQUIVO.getDescricaoAjuda(),filtro);
	        // A null or empty path means the save dialog was cancelled.
	        if (caminhoDestino == null || caminhoDestino.isEmpty()) {
	            return;
	        }
	        // The progress dialog is titled with the restore-backup title although this action
	        // creates a backup.
	        IMostrarProgresso mostrarProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.RESTAURAR_COPIA_SEGURANCA.getTitulo());
	        IInteracaoCopiaDeSeguranca interacaoUsuario = InteracaoCopiaSeguranca.getSingleton();
	        // The service is looked up from the factory on every click rather than kept in a
	        // field.
	        IControleCopiaSegurancaEscrituracao controleCopiaSeguranca = (IControleCopiaSegurancaEscrituracao) FabricaControle.getSingleton().getServico(IControleCopiaSegurancaEscrituracao.class);
			// Success is reported through the same interaction object passed to the service; a
			// false result shows nothing here.
			boolean retorno = controleCopiaSeguranca.criarCopiaSeguranca(escrituracaoSelecionada, caminhoDestino, mostrarProgresso, interacaoUsuario);
			if (retorno) {
				interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_COPIA_SEGURANCA_GERADA_SUCESSO);
			}
		} catch (Exception ex) {
			// Exceptions from any step, including the dialog, the lookup and the backup itself,
			// end here, so none reach the caller of actionPerformed.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
		}
	}

}
