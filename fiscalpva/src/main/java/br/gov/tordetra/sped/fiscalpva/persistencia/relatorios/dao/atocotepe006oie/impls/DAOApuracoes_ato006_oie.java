/*
 * Runs one query, keyed by QUERY_APURACAO_OIE, and returns its rows as a raw ResultSet without
 * mapping them to domain objects. The Guice-injected SQL executor is handed to
 * DaoGenericoAbstrato, whose executarQueryDoXmlSemConversaoEmObjetoDoDominio does the work.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.interfaces.IDaoApuracoes_ato006_oie;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.queries.EnumQueriesApuracoes_ato006_oie;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOApuracoes_ato006_oie extends DaoGenericoAbstrato implements
        IDaoApuracoes_ato006_oie {

    @Inject
    public DAOApuracoes_ato006_oie(IExecutorSql executorSql) {
        super(executorSql);
    }

    @Override
    public ResultSet getPeriodosDeApuracaoDoICMS_E100() throws ExcecaoBanco {
        // No parameters are bound (null provider). Nothing here closes the returned ResultSet or
        // its connection, so the caller holds both.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesApuracoes_ato006_oie.QUERY_APURACAO_OIE.getId(),
                null);
    }

}
