package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

/** Monta o SQL de uma consulta nomeada do XML de consultas, com os parâmetros substituídos. */
public interface IGeradorSqlDoXml {

	String getSqlDoXml(String idQuery, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco;
}
