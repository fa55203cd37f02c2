package br.gov.tordetra.vepxml.persistencia.datasource;

import java.util.List;
import java.util.Map;
import java.util.Set;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Fonte de valores válidos de um campo (tabela externa ou registros da escrituração), citada no
 * descritor: itens por código, contagem, filtro e ordenação para as listas da edição.
 */
public interface IDataSource {

	/** Configuração vinda do descritor (e a data de validade dos códigos). */
	void parametrizar(Map<String, Object> configuracoes);

	Map<String, Object> getParametros();

	boolean existe(String codigo) throws ExcecaoAcessoPersistencia;

	IItemDataSourceComValidade getItem(String codigo) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;

	/** O item na posição dada da lista ordenada. */
	IItemDataSourceComValidade getItem(long indice) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;

	/**
	 * The count covers the current list, so it reflects the last filter or ordering.
	 */
	long getQtdeItens() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;

	/** Todos os itens, por código (um código pode ter vários períodos de validade). */
	Map<String, List<IItemDataSourceComValidade>> getItens();

	/** Os itens válidos, na ordem corrente. */
	List<IItemDataSourceComValidade> getListaItens();

	Set<String> obterChaves();

	/** Identificador da mensagem de valor inexistente. */
	String getCodigoMensagem();

	/** O recurso (arquivo) de onde vêm os itens, se houver. */
	String getNomeRecursoDataSource();

	/**
	 * When this is true, filtrarDataSource restricts the items. Both implementations here return
	 * true.
	 */
	boolean implementaFiltro();

	/** Restringe os itens aos que começam pelo texto dado (coluna 0 = código, 1 = descrição). */
	void filtrarDataSource(String filtro, int coluna) throws ExcecaoAcessoPersistencia;

	/** Ordena os itens (coluna 0 = código, 1 = descrição). */
	void ordenarItens(int coluna) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia;

	/**
	 * Releases what the source holds open, such as the cursor of DataSourcePersistenciaVep. The
	 * source can still be used afterwards; DataSourcePersistenciaVep reopens its cursor on demand.
	 */
	void fechar() throws ExcecaoAcessoPersistencia;
}
