package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.impls.DAODocumentosFiscaisSaida_2011_4004;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.queries.EnumQueriesDocFiscaisSaida_6001;

import com.google.inject.Inject;

import java.sql.ResultSet;

/**
 * Builds on the 2011 output DAO from 004, so unchanged output queries keep their 2011 behaviour.
 */
public class DAODocumentosFiscaisSaida_2012_6001 extends
        DAODocumentosFiscaisSaida_2011_4004 {

    @Inject
    public DAODocumentosFiscaisSaida_2012_6001(IExecutorSql executorSql) {
        super(executorSql);
    }

    /**
     * Extaindo dados de Outros Registros
     * @param strChaveRegAnalitico
     * @return
     * @throws ExcecaoBanco 
     */
    @Override
    public ResultSet getObservacoesLancamentoOutrosRegistros(String strChaveRegAnalitico) throws ExcecaoBanco {

        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

        provedor.adicionarParametro("strChaveRegAnalitico", strChaveRegAnalitico);

        // Only the query key differs from the inherited version; the parameter name stays
        // "strChaveRegAnalitico".
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocFiscaisSaida_6001.QUERY_OBSERVACOES_OUTROS_REGISTROS_SAIDA_2012_6001.getId(), provedor);
    }

    /**
     * Retornar o resultSet contendo as observações do lançamento (Saída - D100)
     * @param strId
     * @return
     * @throws ExcecaoBanco 
     */
    @Override
    public ResultSet getObservacoesLancamentoD100(String strId) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

        provedor.adicionarParametro("strId", strId);

        // Binds "strId" for the output D100 observation query.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocFiscaisSaida_6001.QUERY_OBSERVACOES_D100_SAIDA.getId(), provedor);

    }

    /**
     * Retornar o resultSet contendo o ajuste do documento fiscal (Saída - D100)
     * @param strId
     * @return
     * @throws ExcecaoBanco 
     */
    @Override
    public ResultSet getAjusteDFD100(String strId) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

        provedor.adicionarParametro("strId", strId);

        // Binds "strId" for the output D100 adjustment query, the counterpart of the input one.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocFiscaisSaida_6001.QUERY_AJUSTE_SAIDA_D100.getId(), provedor);
    }

    /**
     * Retornar o resultSet contendo o resumo de ajustes por documento fiscal (Saída - E110)
     * @param idE100ComPeriodo
     * @return
     * @throws ExcecaoBanco 
     */
    @Override
    public ResultSet getResumoAjustesSaida(String idE100ComPeriodo) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

        // Calling toString() on a String yields the same value, but a null idE100ComPeriodo throws
        // NullPointerException here, unlike the input DAO, which passes the value straight
        // through.
        provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo.toString());

        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocFiscaisSaida_6001.QUERY_RESUMO_AJUSTES_SAIDA_2012_6001.getId(), provedor);
    }
}
