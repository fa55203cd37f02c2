/*
 * Income statement DAO that filters the J150 count by the requested id and then returns the rows
 * of the DRE_J150_7001_V1 query. The returned ResultSet is left open for the caller. Unlike the
 * balance sheet DAO, the id is concatenated without quotes. For example, id 7 gives "... WHERE
 * ID_PAI = 7;".
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAODre;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesDre;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAODreV7 extends DAODre{

	@Inject
	public DAODreV7(IExecutorSql executorSql) {
		super(executorSql);
		// Unfiltered default. getDre_J150 replaces it with the filtered version on each call.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j150";
	}

	
	@Override
	public ResultSet getDre_J150(final IEntidadePesquisa idParametro)throws ExcecaoBanco {
		
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idParametro.obterIdParamentroPesquisa());
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j150 WHERE ID_PAI = " + idParametro.obterIdParamentroPesquisa() + ";";
		obterQuantidadeTotalRegistro();
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDre.DRE_J150_7001_V1.getId(), provedor);
		
	}

}
