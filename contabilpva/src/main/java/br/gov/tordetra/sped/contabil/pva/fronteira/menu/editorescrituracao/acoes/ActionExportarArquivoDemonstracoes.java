/*
 * Exports the demonstrations of the open bookkeeping to a .txt file the user picks. The
 * constructor sets the title and then asks the IControleGerarArquivoDemonstracoes service, once,
 * whether this entity allows the export, enabling or disabling the action to match. On click, a
 * save dialog preset with a ControleArquivos name prefixed Demonstracoes- collects the path. The
 * same service then receives that path with a progress dialog and the interaction helper, and a
 * true result triggers the success message.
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
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoDemonstracao.IControleGerarArquivoDemonstracoes;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Action que gerencia o processo para exportar o arquivo de demonstracoes
 */
public class ActionExportarArquivoDemonstracoes extends MenuAction {
	
	protected PainelEditorArquivoImportado editorEscrituracao;
	
	public ActionExportarArquivoDemonstracoes(PainelEditorArquivoImportado editorEscrituracao) {
		setTitulo("Exportar Demonstrações");
		this.editorEscrituracao = editorEscrituracao;
		// Must run after editorEscrituracao is assigned, because it reads the entity from the
		// editor.
		controlaEstadoHabilitadoOuDesabilitado();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Escrituracao escrituracao = (Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado();
		FileChooserSelecionarArquivo janelaSelecionarArquivo = 
				new FileChooserSelecionarArquivo(TitulosFronteira.EXPORTAR_DEMONSTRACOES.getTitulo());
		FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt", "Arquivo Demonstrações (*.txt)");
		janelaSelecionarArquivo.setFileFilter(filtro);
		// Unlike the full export, any stored file location of the entity is ignored, so the preset
		// name here is always generated.
		String nomeArquivo = ControleArquivos.getSingleton().getNomeArquivoEscrituracao("Demonstracoes-",escrituracao);
		janelaSelecionarArquivo.setSelectedFile(new File(nomeArquivo));
		int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		// Any result other than CANCEL_OPTION, with a non-null selection, continues to the export.
		if(opcao == JFileChooser.CANCEL_OPTION || (janelaSelecionarArquivo.getSelectedFile() == null)) {
			return;
		}
		DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),TitulosFronteira.EXPORTAR_DEMONSTRACOES.getTitulo());
		IControleGerarArquivoDemonstracoes controleGerarArquivoEntrega = (IControleGerarArquivoDemonstracoes) FabricaControle.getSingleton().getServico(IControleGerarArquivoDemonstracoes.class);
		// There is no catch in this method, so failures from the service propagate out of
		// actionPerformed.
		boolean retorno = controleGerarArquivoEntrega.exportarArquivo(escrituracao, janelaSelecionarArquivo.getSelectedFile().getAbsolutePath(), dialogProgresso, InteracaoGerarArquivo.getSingleton());
		if (retorno) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo exportado com sucesso");
		}
	}

	/**
	 * Fetches the service afresh from FabricaControle instead of keeping it, and passes its
	 * verdict for the current entity to setEnabled.
	 */
	private void controlaEstadoHabilitadoOuDesabilitado() {
		IControleGerarArquivoDemonstracoes controleGerarArquivoEntrega = (IControleGerarArquivoDemonstracoes) FabricaControle.getSingleton().getServico(IControleGerarArquivoDemonstracoes.class);
		Escrituracao escrituracao = (Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado();
		boolean enabled = controleGerarArquivoEntrega.podeExportarDemonstracoes(escrituracao);
		setEnabled(enabled);
	}
	
}
