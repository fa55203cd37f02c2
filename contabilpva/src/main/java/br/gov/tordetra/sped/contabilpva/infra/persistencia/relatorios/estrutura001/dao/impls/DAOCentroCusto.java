/*
 * Returns the I100 rows from a query that takes no parameters. The count SQL covers all reg_I100
 * rows and is set once, in the constructor, because nothing here varies per call.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoCentroCusto;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesCentroCusto;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOCentroCusto extends DaoSpedContabilGenericoAbstrato implements IDaoCentroCusto {

    @Inject
    public DAOCentroCusto(IExecutorSql executorSql) {
        super(executorSql);

        consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_I100;";
    }

    @Override
    public ResultSet getCentroCusto_I100() throws ExcecaoBanco {
        // A null provider is passed because the query has no parameters; this method does not run
        // the count itself.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesCentroCusto.CENTROCUSTO_I100.getId(), null);
    }

}
