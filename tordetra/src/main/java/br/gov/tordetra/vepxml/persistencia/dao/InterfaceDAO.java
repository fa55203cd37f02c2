/*
 * Generic data-access contract for objects of type T kept with the bookkeeping: insert, update and
 * remove single objects, clear everything, and read them back as a whole list, a filtered list or
 * pages; every operation signals failures with ExcecaoAcessoPersistencia.
 */
package br.gov.tordetra.vepxml.persistencia.dao;

import java.util.List;

import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

/** DAO de objetos guardados junto da escrituração (assinantes, metadados...). */
public interface InterfaceDAO<T> {

	void inserir(T objeto) throws ExcecaoAcessoPersistencia;

	void atualizar(T objeto) throws ExcecaoAcessoPersistencia;

	void remover(T objeto) throws ExcecaoAcessoPersistencia;

	void removerTodos() throws ExcecaoAcessoPersistencia;

	List<T> selecionarTodos() throws ExcecaoAcessoPersistencia;

	/**
	 * Objects matching the given field, value and comparator filters.
	 */
	List<T> selecionar(List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	/** Todos os objetos, em páginas do tamanho dado. */
	IIteradorPaginas<T> selecionarTodosPaginado(long tamanhoPagina) throws ExcecaoAcessoPersistencia;
}
