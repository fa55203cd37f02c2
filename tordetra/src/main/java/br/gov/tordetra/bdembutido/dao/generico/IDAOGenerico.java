package br.gov.tordetra.bdembutido.dao.generico;

import java.util.List;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;

/**
 * DAO genérico de uma classe anotada com @Tabela/@Campo: inclusão, alteração, exclusão e seleção
 * com filtros, ordenação e paginação.
 */
public interface IDAOGenerico<T> {

	/**
	 * Stores the object; the interface does not say how its id is set.
	 */
	void inserirObjeto(T objeto) throws ExcecaoBanco;

	void atualizar(T objeto) throws ExcecaoBanco;

	void removerObjeto(T objeto) throws ExcecaoBanco;

	/** Remove os objetos que atendem a todos os filtros. */
	void removerObjeto(List<ParametroFiltro> filtros) throws ExcecaoBanco;

	void removerTodosOsObjetos() throws ExcecaoBanco;

	/** Todos os objetos, verificando o hash de integridade de cada um. */
	List<T> selecionarTodosOsObjetos() throws ExcecaoBanco, ExcecaoRegistroCorrompido;

	/**
	 * Unlike the no-argument overload, this one does not declare ExcecaoRegistroCorrompido;
	 * callers pass false to read records whose hash may not match.
	 */
	List<T> selecionarTodosOsObjetos(boolean verificarIntegridade) throws ExcecaoBanco;

	List<T> selecionarObjetosComFiltro(List<ParametroFiltro> filtros) throws ExcecaoBanco;

	/** Seleção geral; argumentos nulos são ignorados. */
	List<T> selecionarObjetos(List<String> campos, List<ParametroFiltro> filtros, Long inicio, Long quantidade,
			List<ParametrosOrdenacao> ordenacao) throws ExcecaoBanco;

	/** Seleção página a página a partir da página dada; argumentos nulos são ignorados. */
	IIteradorPaginas<T> selecionarObjetosComPaginacao(Long paginaInicial, Long registrosPorPagina,
			List<ParametroFiltro> filtros, List<ParametrosOrdenacao> ordenacao, List<String> campos, String agrupamento)
			throws ExcecaoBanco;

	/**
	 * The session shared with the SQL executor, for grouping calls into one transaction.
	 */
	ISessao getSessao();
}
