/*
 * A menu action that writes the open bookkeeping to a .txt file the user chooses. It opens a save
 * dialog preset with the entity's stored location or, when that is blank, a name built by
 * ControleArquivos with the prefix SpedContabil-. It then passes the absolute path, a progress
 * dialog and the user-interaction helper to the IControleGerarArquivo service obtained from
 * FabricaControle. A success message appears only when that service returns true; a false result
 * shows nothing here.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoGerarArquivo;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Action que gerencia o processo para exportar arquivo
 */
public class ActionExportarArquivo extends MenuAction {
	
	protected PainelEditorArquivoImportado editorEscrituracao;
	
	public ActionExportarArquivo(PainelEditorArquivoImportado editorEscrituracao) {
		setTitulo("Exportar Arquivo");
		this.editorEscrituracao = editorEscrituracao;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast assumes the editor holds an Escrituracao; this method has no catch, so any
		// exception propagates to the caller.
		Escrituracao escrituracao = (Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado();
		FileChooserSelecionarArquivo janelaSelecionarArquivo = 
				new FileChooserSelecionarArquivo(TitulosFronteira.EXPORTAR_ARQUIVO.getTitulo());
		FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt", "Escrituração Contábil (*.txt)");
		janelaSelecionarArquivo.setFileFilter(filtro);
		String nomeArquivo = null;
		// A location made only of spaces counts as empty: for example, "  " trims to "" and falls
		// through to the generated name.
		if (escrituracao.getLocalizacaoArquivo() != null 
				&& !escrituracao.getLocalizacaoArquivo().trim().equals("")) {
			nomeArquivo = escrituracao.getLocalizacaoArquivo();
		} else {
			nomeArquivo = ControleArquivos.getSingleton().getNomeArquivoEscrituracao("SpedContabil-",escrituracao);
		}
		janelaSelecionarArquivo.setSelectedFile(new File(nomeArquivo));
		int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		// Only CANCEL_OPTION or a null selection stops here; any other result of showSaveDialog
		// proceeds to the export.
		if(opcao == JFileChooser.CANCEL_OPTION || (janelaSelecionarArquivo.getSelectedFile() == null)) {
			return;
		}
		DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),TitulosFronteira.EXPORTAR_ARQUIVO.getTitulo());
		IControleGerarArquivo controleGerarArquivoEntrega = (IControleGerarArquivo) FabricaControle.getSingleton().getServico(IControleGerarArquivo.class);
		// The filter only affects what the dialog lists; the selected path is passed on as chosen,
		// and no extension is appended here.
		boolean retorno = controleGerarArquivoEntrega.exportarArquivo(escrituracao, janelaSelecionarArquivo.getSelectedFile().getAbsolutePath(), dialogProgresso, InteracaoGerarArquivo.getSingleton());
		if (retorno) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo exportado com sucesso");
		}
	}
}
