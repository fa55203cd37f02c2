/*
 * Contract for running report queries that hand back raw JDBC result sets, built either from an
 * XML parameter provider or from SQL text given directly.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

import java.sql.ResultSet;

public interface IDaoPastasEFichas  {


	public ResultSet executarConsultaComProvedorDeParametros(ProvedorDeParametrosDoXml provedorDeParametros) throws ExcecaoBanco ;

	public ResultSet executarQuerySemConversaoEmObjetoDoDominio(String consulta) throws ExcecaoBanco ;
}
