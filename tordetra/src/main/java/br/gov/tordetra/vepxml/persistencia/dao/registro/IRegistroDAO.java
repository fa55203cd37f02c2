package br.gov.tordetra.vepxml.persistencia.dao.registro;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.List;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;

/**
 * Acesso aos registros da escrituração (uma tabela reg_<ID> por tipo de registro) e às consultas
 * nomeadas do XML de consultas do programa. Listas de filtros: FiltroCampoValorComparador (ou
 * ParametroCampoValor, comparado por igualdade); nulas = sem filtro. Parâmetros de consulta:
 * ParametroCampoValor.
 */
public interface IRegistroDAO {

	// consultas nomeadas

	/** Executa a consulta nomeada; as linhas viram registros do tipo dado. */
	IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String idQuery, List<?> parametros)
			throws ExcecaoAcessoPersistencia;

	/** Como a anterior, com no máximo a quantidade de linhas dada. */
	IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String idQuery, int maximoRegistros,
			List<?> parametros) throws ExcecaoAcessoPersistencia;

	/** Executa a consulta nomeada; as linhas viram registros genéricos (campos pela posição). */
	IIteradorRegistro executarPesquisa(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia;

	/** Como a anterior, com no máximo a quantidade de linhas dada. */
	IIteradorRegistro executarPesquisa(String idQuery, int maximoRegistros, List<?> parametros)
			throws ExcecaoAcessoPersistencia;

	/** Executa a consulta nomeada e devolve o ResultSet rolável (o chamador o fecha). */
	ResultSet executarPesquisaScrollable(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia;

	/** Executa o comando nomeado (INSERT, UPDATE, DELETE, DDL). */
	void executarAlteracao(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia;

	/** O SQL da consulta nomeada com os parâmetros substituídos. */
	String getSql(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia;

	String getNomeBanco();

	// leitura

	Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, long id) throws ExcecaoAcessoPersistencia;

	/** O registro que atende aos filtros (o primeiro, se vários), ou null. */
	Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia;

	/** O primeiro registro (menor ID) que atende aos filtros, ou null. */
	Registro selecionarPrimeiroRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros)
			throws ExcecaoAcessoPersistencia;

	/**
	 * The filters narrow the children of idPai further; a null list returns every child of that
	 * type.
	 */
	IIteradorRegistro selecionarRegistrosFilhos(MetadadosRegistro metadadosRegistroFilho, long idPai, List<?> filtros)
			throws ExcecaoAcessoPersistencia;

	/** Filhos do tipo dado sob o pai dado, na ordenação dada. */
	IIteradorRegistro selecionarTodosFilhos(MetadadosRegistro metadadosRegistroFilho, long idPai,
			List<? extends ParametrosOrdenacao> ordenacao) throws ExcecaoAcessoPersistencia;

	/** O registro e seus ascendentes (do próprio registro à raiz). */
	List<Registro> selecionarRegistrosAscendentes(Registro registro) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro selecionar(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro selecionar(MetadadosRegistro metadadosRegistro, List<?> filtros,
			List<? extends ParametrosOrdenacao> ordenacao) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro selecionarTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro selecionarTodos(MetadadosRegistro metadadosRegistro, List<? extends ParametrosOrdenacao> ordenacao)
			throws ExcecaoAcessoPersistencia;

	IIteradorRegistroScrollable selecionarTodosScrollable(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia;

	/** Cursor rolável, lido em blocos do tamanho dado. */
	IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro, List<?> filtros,
			List<? extends ParametrosOrdenacao> ordenacao, long tamanhoBloco) throws ExcecaoAcessoPersistencia;

	/** Cursor rolável da consulta nomeada, com linhas do tipo dado, lido em blocos do tamanho dado. */
	IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro, String idQuery, List<?> parametros,
			long tamanhoBloco) throws ExcecaoAcessoPersistencia;

	long selecionarQuantidade(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;

	/**
	 * A null filter list counts every registro of the type, like the overload without filters.
	 */
	long selecionarQuantidade(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia;

	long selecionarQuantidadeRegistros(MetadadosRegistro metadadosRegistro, List<?> filtros)
			throws ExcecaoAcessoPersistencia;

	/** Soma do campo nos registros que atendem aos filtros. */
	BigDecimal selecionarSoma(MetadadosRegistro metadadosRegistro, String idCampo, List<?> filtros)
			throws ExcecaoAcessoPersistencia;

	long selecionarMaiorIdDeUmRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;

	// escrita

	void inserir(Registro registro) throws ExcecaoAcessoPersistencia;

	void atualizar(Registro registro) throws ExcecaoAcessoPersistencia;

	void atualizarCampo(Registro registro, String idCampo, String valor) throws ExcecaoAcessoPersistencia;

	void remover(Registro registro) throws ExcecaoAcessoPersistencia;

	void removerTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;

	void removerTodos(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia;

	/** Copia o registro (e seus filhos) do DAO de origem para este, sob o pai de ID dado. */
	void importarRegistro(long idPai, Registro registro, IRegistroDAO daoOrigem) throws ExcecaoAcessoPersistencia;

	// transação

	void abrirTransacao() throws ExcecaoAcessoPersistencia;

	/**
	 * Ends the transaction opened by abrirTransacao and keeps its changes; rollBackTransacao
	 * discards them instead.
	 */
	void commitTransacao() throws ExcecaoAcessoPersistencia;

	void rollBackTransacao() throws ExcecaoAcessoPersistencia;

	boolean isTransacaoAberta();
}
