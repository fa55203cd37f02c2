package br.gov.tordetra.bdembutido.dao.generico;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;

/** DAO genérico concreto de uma classe anotada (o que BDEmbutidoFachada.getDaoGenerico devolve). */
public class DaoGenerico<T> extends DaoGenericoAbstrato<T> {

	/**
	 * The class is set here, so the DAO can map its table from the first call.
	 */
	public DaoGenerico(IExecutorSql executorSql, Class<T> classeAnotada) {
		super(executorSql);
		setClasseAnotada(classeAnotada);
	}
}
