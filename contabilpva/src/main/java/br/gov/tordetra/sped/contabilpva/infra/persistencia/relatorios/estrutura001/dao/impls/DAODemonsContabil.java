/*
 * Returns the rows of the DEMONSCONTABIL_J005 query, which takes no parameters, even though the
 * method is named J150. The count SQL covers the whole reg_j005 table and is set once, in the
 * constructor.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDemonsContabil;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesDemonsContabil;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAODemonsContabil extends DaoSpedContabilGenericoAbstrato implements IDaoDemonsContabil {

    @Inject
    public DAODemonsContabil(IExecutorSql executorSql) {
        super(executorSql);

        consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  reg_j005;";

    }

    @Override
    public ResultSet getDemonsContabil_J150() throws ExcecaoBanco {
        // A null provider is passed because the query takes no parameters; the count is not run
        // here.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDemonsContabil.DEMONSCONTABIL_J005.getId(), null);
    }

}
