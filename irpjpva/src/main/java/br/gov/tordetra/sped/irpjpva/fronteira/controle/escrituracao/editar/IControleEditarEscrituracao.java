package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

/**
 * Este serviço controla a edição da escrituração.
 * 
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de edição da Escrituração")
public interface IControleEditarEscrituracao {

	/**
	 * Inicializa os parâmetros do controle.
	 * 
	 * @param escrituracao
	 * @param tratadorExcecao
	 * @param modoEdicao
	 * @param editor
	 */
	void inicializarControle(Escrituracao escrituracao,
			ITratadorExcecao tratadorExcecao, boolean modoEdicao,
			PainelEditorArquivoImportado editor);

	/**
	 * Abre o editor para edição da escrituração.
	 * 
	 * @param clicouEdicao
	 */
	void editarEscrituracao(boolean clicouEdicao);

	/**
	 * Null until inicializarControle has run.
	 */
	EdicaoEscrituracao getEdicaoEscrituracao();

	void fecharEdicao();

	/**
	 * Returns false only when the user declines the confirmation; true means the bookkeeping is
	 * now in edit mode.
	 */
	boolean mudarEstadoDaEscrituracaoParaEdicao();

	/**
	 * Reloads the tree as read-only, keeping the selected record open.
	 */
	void carregarModoVisualizacao();

	/**
	 * Obtém a referência da árvore de edição (é a mesma da classe PainelDados)
	 * 
	 * @return
	 */
	ArvoreEdicao getArvoreEdicao();

	/**
	 * Seta o painel que está aberto
	 * 
	 * @param painel
	 */
	void setPainelRegistroAberto(PainelEditarDadosComCabecalho painel);

	/**
	 * Abre uma árvore (editável ou não) do arquivo importado (escrituração)
	 * 
	 * @param edicaoEscrituracao
	 * @param escrituracao
	 * @param modoEdicao
	 * @return
	 * @throws ExcecaoBanco
	 */
	ArvoreEdicao abrirArvoreEdicaoDaEscrituracao(
			EdicaoEscrituracao edicaoEscrituracao,
			Escrituracao escrituracao, boolean modoEdicao) throws ExcecaoBanco;

	/**
	 * Changes the tree shown by the data panel, not the one returned by getArvoreEdicao.
	 */
	void setArvoreEdicao(ArvoreEdicao arvoreEdicao);

	/**
	 * Null until a record has been navigated to or set through setPainelRegistroAberto.
	 */
	PainelEditarDadosComCabecalho getPainelDoRegistroNavegado();

}
