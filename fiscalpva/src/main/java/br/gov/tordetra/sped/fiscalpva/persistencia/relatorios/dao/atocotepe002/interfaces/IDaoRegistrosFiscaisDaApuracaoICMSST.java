package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

import java.sql.ResultSet;

/**
 * DAO para recuperacao dos registros do ICMS ST da apuracao.
 *
 *
 */
public interface IDaoRegistrosFiscaisDaApuracaoICMSST {

	/**
	 * Metodo responsavel por consultar os registros no banco de acordo com o Provedor.
	 * @param provedorDeParametros
	 * @return Retorna a busca do registro
	 * @throws ExcecaoBanco
	 */
	ResultSet executarConsultaComProvedorDeParametros(ProvedorDeParametrosDoXml provedorDeParametros) throws ExcecaoBanco;

	/**
	 * Metodo responsavel por consultar os registros no banco de acordo com a query.
	 * @param query
	 * @return Retorna a busca do registro, porem, objeto n tratado para trazer especificamente o mesmo do provedor
	 * @throws ExcecaoBanco
	 */
	ResultSet executarQuerySemConversaoEmObjetoDoDominio(String query) throws ExcecaoBanco;

}
