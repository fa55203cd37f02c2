package br.gov.tordetra.vepxml.persistencia.dao;

import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;

/** DAO das inconsistências da validação gravadas com a escrituração. */
public interface IInconsistenciaDAO<T> {

	void inserir(T inconsistencia) throws ExcecaoAcessoPersistencia;

	void removerTodos() throws ExcecaoAcessoPersistencia;

	/** Código do resultado da última validação (ver EnumResultadoValidacao). */
	int getResultadoValidacao() throws ExcecaoAcessoPersistencia;

	/** Todas as inconsistências, em páginas do tamanho dado. */
	IIteradorPaginas<T> selecionarTodosPaginado(long tamanhoPagina) throws ExcecaoAcessoPersistencia;
}
