/*
 * Contract for period lookups by register type. One method reads them through period registers and
 * the other through balance registers, and each returns a raw ResultSet.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoPeriodos {

    ResultSet getPeriodosPorRegPeriodo(final String tipoRegistro) throws ExcecaoBanco;

    ResultSet getPeriodosPorRegBalanco(final String tipoRegistro) throws ExcecaoBanco;
}
