/*
 * Contract for the editing controller that the versioned service framework resolves by interface.
 * Callers initialise it once with the escrituração, exception handler, mode and host editor. They
 * can then show the editor, switch between view and edit modes, read the facade and tree, and
 * close the edition.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

/**
 * Serviço responsável por gerenciar o fluxo de edição da escrituração.
 */
@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico = "Controle de Edição da Escrituração")
public interface IControleEditarEscrituracao {

	/**
	 * Must be called before the other methods, which use the facade, tree and panel it sets up.
	 */
	void inicializarControle(Escrituracao escrituracao, ITratadorExcecao tratadorExcecao, boolean modoEdicao,
			PainelEditorArquivoImportado editor);

	void editarEscrituracao();

	EdicaoEscrituracao getEdicaoEscrituracao();

	void fecharEdicao();

	/**
	 * In ControleEditarEscrituracao this returns true at once when already in edition, and false
	 * when the user declines.
	 */
	boolean mudarEstadoDaEscrituracaoParaEdicao();
	
	/**
	 * Always goes through the state change and signer reset, even when the escrituração is already
	 * in edition.
	 */
	boolean mudarEstadoDaEscrituracaoParaEdicaoForcado();

	void carregarModoVisualizacao();

	ArvoreEdicao getArvoreEdicao();

	/**
	 * Records the open record panel without displaying it.
	 */
	void setPainelRegistroAberto(PainelEditarDadosComCabecalho painel);

}
