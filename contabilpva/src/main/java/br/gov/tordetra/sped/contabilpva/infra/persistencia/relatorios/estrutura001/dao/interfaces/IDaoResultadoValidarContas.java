/*
 * Declares a row query that takes a clausulaWhere String and an Integer total that takes no
 * argument, so the clause is never passed to the total.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoResultadoValidarContas {
		
	public ResultSet getObterRegI012(String clausulaWhere) throws ExcecaoBanco;
	
	public Integer getObterTotalRegI012() throws ExcecaoBanco;
	
}
