package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/**
 * A interface define como será realizado o controle pelos componentes gráficos
 * do sistema.
 * 
 */
@ModuloQueUtilizaServico(id = "MODULO_ATO_COTEPE")
@Servico(descricaoServico = "Controle de Edição da Escrituração")
public interface IControleEditarEscrituracao {

	/**
	 * Abre a janela de edição da escrituração.
	 * 
	 * @param escuraturacao
	 * @param tratadorExcecao
	 * @param controlaEstadoSessao
	 * @throws ExcecaoBanco
	 */
	public abstract void editarEscrituracao(EscrituracaoFiscal escuraturacao,
			ITratadorExcecao tratadorExcecao, boolean controlaEstadoSessao)
			throws ExcecaoBanco;

	/**
	 * Abre uma janela que exibe o OIE em modo de visualização.
	 * 
	 * @param oie
	 * @param tratadorExcecao
	 * @param controlarEstadoSessao
	 * @throws ExcecaoBanco
	 */
	public abstract void abrirOIEVisualizacao(OIE oie,
			ITratadorExcecao tratadorExcecao, boolean controlarEstadoSessao)
			throws ExcecaoBanco;

	/**
	 * Retorna {@link EscrituracaoFiscal} em edição.
	 */
	public abstract EscrituracaoFiscal getEscrituracaoEmEdicao();

	/**
	 * Retorna {@link Contribuinte} da {@link EscrituracaoFiscal} em edição.
	 */
	public abstract Contribuinte getContribuinteDaEscrituracaoEmEdicao();

	/**
	 * Retorna o painel de exibição do último registro que foi aberto, ou seja,
	 * do registro pai dos registros filhos exibidos atualmente.
	 */
	public abstract PainelEditarDadosComCabecalho getPainelRegistroAberto();

	/**
	 * Registra qual é o painel de exibição do último registro que foi aberto,
	 * ou seja, registro pai dos registros filhos exibidos atualmente.
	 * 
	 * @param painelRegistroAberto
	 */
	public abstract void setPainelRegistroAberto(
			PainelEditarDadosComCabecalho painelRegistroAberto);

	/**
	 * Edition facade for the bookkeeping being edited.
	 */
	public abstract EdicaoEscrituracao getEdicaoEscrituracao();

	/**
	 * Edition facade for the taxpayer data, kept apart from the bookkeeping one.
	 */
	public abstract EdicaoEscrituracao getEdicaoContribuinte();

	/**
	 * Fecha a janela de edição da escrituração.
	 * 
	 * @throws ExcecaoBanco
	 */
	public void fecharEdicao() throws ExcecaoBanco;

	/**
	 * Altera o estado (status) da <code>EscrituracaoFiscal</code> em edição para
	 * se tornar EM_EDICAO.
	 * 
	 * @return boolean que identifica se a alteração do estado foi realizada com
	 *         sucesso ou não.
	 * @throws ExcecaoBanco
	 */
	public boolean mudarEstadoDaEscrituracaoParaEdicao()
			throws ExcecaoBanco;

	/**
	 * Switches the open editing window to edit mode.
	 */
	void carregarModoEdicao();

	/**
	 * Switches the open editing window to view-only mode.
	 */
	void carregarModoVisualizacao();
	
	/**
	 * Tells whether the button that imports taxpayer data should appear for the given record type.
	 */
	public boolean isExibirBotaoImportacaoContribuinteParaORegistro(
			MetadadosRegistro metadadosRegistro);
}
