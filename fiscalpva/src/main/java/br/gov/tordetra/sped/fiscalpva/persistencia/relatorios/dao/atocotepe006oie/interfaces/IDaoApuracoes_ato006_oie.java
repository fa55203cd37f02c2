/*
 * Declares a single query that returns the E100 periods as a ResultSet and raises database
 * failures as ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoApuracoes_ato006_oie {
	public ResultSet getPeriodosDeApuracaoDoICMS_E100() throws ExcecaoBanco;
}
