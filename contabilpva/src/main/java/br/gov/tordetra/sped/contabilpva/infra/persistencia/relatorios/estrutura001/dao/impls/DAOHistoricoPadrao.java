/*
 * Returns the I075 rows from a query that takes no parameters. The count SQL covers all reg_i075
 * rows and is set once, in the constructor, since nothing varies per call.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoHistoricoPadrao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesHistoricoPadrao;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOHistoricoPadrao extends DaoSpedContabilGenericoAbstrato implements IDaoHistoricoPadrao {
    
    @Inject
    public DAOHistoricoPadrao(IExecutorSql executorSql) {
        
        super(executorSql);
        
        // This count is fixed for the life of the object and is never changed by this class.
        consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  reg_i075;";
        
    }
    
    @Override
    public ResultSet getHistoriocoPadrao_I075() throws ExcecaoBanco {
        
        // A null provider is passed because the query has no parameters; this method does not run
        // the count.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesHistoricoPadrao.HISTORICOPADRAO_I075.getId(), null);
    }
    
}
