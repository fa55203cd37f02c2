/*
 * Reads balance sheet rows of reg_j100 for one parent record by reusing DAOBalancoPatrimonial and
 * changing only the XML query and the count query. The count query lives in the inherited
 * consultaObterTotalRegistro field. The constructor fills it with an unfiltered count, and each
 * call of getBalancoPAtrimonial_J100 overwrites it with a count limited to the requested ID_PAI.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesBalancoPatrimonial;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOBalancoPatrimonialV2 extends DAOBalancoPatrimonial {
	
	@Inject
	public DAOBalancoPatrimonialV2(IExecutorSql executorSql) {
		super(executorSql);
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j100;";
	}
	
    @Override
    public ResultSet getBalancoPAtrimonial_J100(IEntidadePesquisa idParametro) throws ExcecaoBanco {
     ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
     provedor.adicionarParametro("idParametro", idParametro.obterIdParamentroPesquisa());
     consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j100 WHERE ID_PAI = '"+idParametro.obterIdParamentroPesquisa()+"';";
	 // Runs after the field is reassigned so the inherited count step sees the filtered query.
	 // Swapping these two lines would count with the query left by the constructor or by the
	 // previous call.
	 obterQuantidadeTotalRegistro();
     return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalancoPatrimonial.BALANCOPATRIMONIAL_J100_V2.getId(), provedor);
 }

}
