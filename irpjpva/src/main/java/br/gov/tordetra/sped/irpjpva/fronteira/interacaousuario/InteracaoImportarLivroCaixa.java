/*
 * Connects the livro caixa import process to the Swing front end through one lazily created shared
 * instance that receives callbacks, casts each IEscrituracao to the concrete Escrituracao and
 * delegates to front-end controllers. Opening a bookkeeping and showing its integrated pendency
 * report both set the version on FabricaControle first and only then fetch the open-bookkeeping
 * service, so that order must be kept. The non-integrated report opens a persistence on the
 * bookkeeping's own database and passes it to the pendency report control. Tree updates, editor
 * closing and listener registration all go through the shared ControleFronteira instance.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.InteracaoUsuario;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.pendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionRelatorioPendencias;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.livrocaixa.importar.IInteracaoImportacaoLivroCaixa;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.beans.PropertyChangeListener;

/**
 * 
 * Interação do usuário com a importa]ao de livros caixa
 * 
 */
public class InteracaoImportarLivroCaixa extends InteracaoUsuario implements IInteracaoImportacaoLivroCaixa {

	/**
	 * Built on the first getSingleton call and kept afterwards; nothing in this class resets it.
	 */
	private static InteracaoImportarLivroCaixa singleton;

	/**
	 * Implementando Singleton
	 * 
	 * @return
	 */
	public static synchronized InteracaoImportarLivroCaixa getSingleton() {
		// The method is synchronized, so two threads calling it at once cannot both see null and
		// create two instances.
		if (singleton == null) {
			singleton = new InteracaoImportarLivroCaixa();
		}
		return singleton;
	}

	/**
	 * Implementando Singleton
	 */
	private InteracaoImportarLivroCaixa() {
		// Private, so getSingleton is the only way to obtain an instance.
		super();
	}

	/**
	 * Builds the connection configuration from the bookkeeping, then opens a persistence with its
	 * descriptor and database name before handing everything to the pendency report. The cast
	 * throws ClassCastException if the argument is not the concrete Escrituracao.
	 */
	public void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao iEscrituracao, boolean processoCancelado, boolean isImportacao) throws ExcecaoAcessoPersistencia {
		Escrituracao escrituracao = (Escrituracao) iEscrituracao;
		ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(),
				escrituracao.getDescritor(), configPersistencia);
		ControleRelatorioPendencias.visualizarRelatorioPendencias(escrituracao, persistenciaEscrituracao, processoCancelado, isImportacao);
	}

	/**
	 * Same report with isImportacao fixed to false.
	 */
	public void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao iEscrituracao, boolean processoCancelado) throws ExcecaoAcessoPersistencia {
		exibirRelatorioNaoIntegradoComEdicao(iEscrituracao, processoCancelado, false);
	}

	/**
	 * Opens the bookkeeping in an editor, then runs the pendency report action against that
	 * editor, so the report is tied to the open editor rather than to a separate persistence.
	 */
	public void exibirRelatorioIntegradoComEdicao(IEscrituracao escrituracao, boolean processoCancelado) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// Necessário criar controle apropriado, de acordo com a versão da escrituração a ser aberta
		FabricaControle.getSingleton().setarVersao((Escrituracao) escrituracao);
		// get controle adequado para a escrituração em questão (requer set da versão da escrituração)
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
		PainelEditorArquivoImportado<Escrituracao> editor = controleAbrirEscrituracao.abrirEscrituracao((Escrituracao) escrituracao);

		// When abrirEscrituracao returns no editor, no report is shown and no error is raised.
		if (editor != null) {
			ActionRelatorioPendencias action = new ActionRelatorioPendencias(editor);
			// The action is triggered directly with a null event instead of through a menu click.
			action.actionPerformed(null);
		}
	}

	public void importacaoConcluida(IEscrituracao escrituracaoImportada) {
		// Adds the imported bookkeeping to the tree model shown to the user.
		ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEntidadeDeArquivoImportado((Escrituracao) escrituracaoImportada);
	}

	public void importacaoAtualizada(IEscrituracao escrituracaoImportada) {
		// Removes the existing tree entry before re-including it, so an updated import refreshes
		// its entry instead of being added alongside the old one.
		ControleFronteira.getSingleton().getArvoreEscrituracoesModel().removerEntidadeDeArquivoImportado((Escrituracao) escrituracaoImportada);
		importacaoConcluida(escrituracaoImportada);
	}

	/**
	 * Follows the same version-then-service sequence as exibirRelatorioIntegradoComEdicao, but
	 * discards the editor that abrirEscrituracao returns.
	 */
	public void abrirEscrituracao(IEscrituracao escrituracao) throws ExcecaoLeituraTabelaExterna {
		// Necessário criar controle apropriado, de acordo com a versão da escrituração a ser aberta
		FabricaControle.getSingleton().setarVersao((Escrituracao) escrituracao);
		// get controle adequado para a escrituração em questão (requer set da versão da escrituração)
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
		controleAbrirEscrituracao.abrirEscrituracao((Escrituracao) escrituracao);
	}

	public void fecharEscrituracao(Escrituracao escrituracao) {
		// Closes both views tied to the bookkeeping: the imported-file editor and then the
		// pendency editor.
		ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
		ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracao);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		// Listeners are registered on the shared ControleFronteira instance, not on this object,
		// so they receive that controller's property changes.
		ControleFronteira.getSingleton().addPropertyChangeListener(propertyName, listener);
	}

	public void excluirEscrituracaoDaArvore(IEscrituracao escrituracao) {
		// Only removes the tree entry, unlike importacaoAtualizada, which re-includes it
		// afterwards.
		ControleFronteira.getSingleton().getArvoreEscrituracoesModel().removerEntidadeDeArquivoImportado((Escrituracao) escrituracao);
	}

}
