/*
 * Declares the service, registered for module MODULO_GERAL_ECF, that controls editing of dynamic
 * tables in the management module. Callers must run inicializarControle first: in the shown
 * implementation it opens the edit session and builds the tree, and exibirArvore, the getters and
 * carregarModoVisualizacao then rely on that state, while fecharEdicao ends the session.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.gerencial;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial.PainelEditorGerencial;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

@ModuloQueUtilizaServico(id="MODULO_GERAL_ECF")
@Servico(descricaoServico="Controle de edição de tabelas dinamicas no modulo gerencial")
public interface IControleEditarModuloGerencial {
 
	/**
	 * Inicializa o modulo de tabelas dinamicas, abrindo a edicao da escrituracao gerencial
	 * e montando a arvore de edicao
	 */
	public void inicializarControle(ITratadorExcecao tratadorExcecao, boolean modoEdicao, PainelEditorGerencial editor);

	public void exibirArvore();

	public EdicaoEscrituracao getEdicaoEscrituracao();

	public void fecharEdicao();
	
	/**
	 * The shown implementation always returns true without changing any state.
	 */
	public boolean mudarEstadoDaEscrituracaoParaEdicao();
	
	public void carregarModoVisualizacao();
	
	public ArvoreEdicao getArvoreEdicao();

	public void setPainelRegistroAberto(PainelEditarDadosComCabecalho painel);
	
}
