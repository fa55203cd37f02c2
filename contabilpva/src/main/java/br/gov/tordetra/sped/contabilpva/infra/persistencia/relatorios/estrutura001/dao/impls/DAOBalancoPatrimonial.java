/*
 * Serves the J100 balance sheet rows for one parent id. The constructor sets a count over the
 * whole reg_j100 table. getBalancoPAtrimonial_J100 replaces that count with one filtered by
 * ID_PAI, runs the count, then runs the J100 query with the same id as idParametro. The public
 * setter lets callers put in any count SQL.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesBalancoPatrimonial;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOBalancoPatrimonial extends DaoSpedContabilGenericoAbstrato implements IDaoBalancoPatrimonial {
	
	@Inject
    public DAOBalancoPatrimonial(IExecutorSql executorSql) {
	
        super(executorSql);
        
        // This unfiltered count stays in effect only until getBalancoPAtrimonial_J100 or the
        // setter overwrites it.
        consultaObterTotalRegistro  = "SELECT  COUNT(*) AS totalRegistro FROM reg_j100;";
        
    }
	
	@Override
	public ResultSet getBalancoPAtrimonial_J100(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
		
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		
		provedor.adicionarParametro("idParametro", parametroPesquisa.obterIdParamentroPesquisa());
		// aspas simples duplicadas para que o id não encerre o literal SQL
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j100 WHERE ID_PAI = '" + String.valueOf(parametroPesquisa.obterIdParamentroPesquisa()).replace("'", "''") + "';";
		
		// String.valueOf turns a null id into the text null, so the filter then compares ID_PAI
		// with 'null'.
		obterQuantidadeTotalRegistro();
		
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalancoPatrimonial.BALANCOPATRIMONIAL_J100.getId(), provedor);
		
	}

	/**
	 * Any SQL set here is replaced again on the next call to getBalancoPAtrimonial_J100.
	 */
	public void setConsultaObterTotalRegistro(final String sql){
		consultaObterTotalRegistro = sql;		
	}
}
