package br.gov.tordetra.bdembutido.executorsql;

/**
 * Executor de SQL do banco embutido, injetado nos DAOs (DaoGenericoAbstrato). Os métodos vêm com
 * o motor de SQL.
 */
public interface IExecutorSql {
}
