/*
 * Replaces four lookups of DAODocumentosFiscaisEntrada with versions that use
 * EnumQueriesDocFiscaisEntrada_6001 keys. Each override builds a new provider holding one named
 * string parameter, then runs the matching key through the inherited
 * executarQueryDoXmlSemConversaoEmObjetoDoDominio and returns the raw ResultSet. All other
 * behaviour comes unchanged from the parent class.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DAODocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.queries.EnumQueriesDocFiscaisEntrada_6001;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAODocumentosFiscaisEntrada_2012_6001 extends
        DAODocumentosFiscaisEntrada {

    /**
     * Guice injects the executor, which is passed up the constructor chain to the class that runs
     * the queries.
     */
    @Inject
    public DAODocumentosFiscaisEntrada_2012_6001(IExecutorSql executorSql) {
        super(executorSql);
    }

    @Override
    public ResultSet getObservacoesLancamentoOutrosRegistros(String strChaveRegAnalitico)
            throws ExcecaoBanco {

        // A provider local to each call keeps one lookup's parameters out of the next lookup.
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

        // The parameter name must match the name the stored query expects, which here is the same
        // as the Java argument name.
        provedor.adicionarParametro("strChaveRegAnalitico", strChaveRegAnalitico);

        // Of the four overrides, only this one picks a key with the _OTIMIZADA suffix.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocFiscaisEntrada_6001.QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA_2012_6001_OTIMIZADA.getId(), provedor);

    }
    
    @Override
    public ResultSet getObservacoesLancamentoD100(String strId) throws ExcecaoBanco {

        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

        // The value is stored under strId, the same parameter name used by getAjusteDFD100 below.
        provedor.adicionarParametro("strId", strId);

        // The D100 observation key carries no layout suffix, while the D100 adjustment key below
        // does.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocFiscaisEntrada_6001.QUERY_OBSERVACOES_D100_ENTRADA.getId(), provedor);

    }
    
    /**
     * Retornar o resultSet contendo o ajuste do documento fiscal (Entrada - D100)
     * @param strId
     * @return
     * @throws ExcecaoBanco 
     */
    @Override
    public ResultSet getAjusteDFD100(String strId) throws ExcecaoBanco {
        // The provider is built the same way as in getObservacoesLancamentoD100, but the result
        // comes from a different query key.
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

        provedor.adicionarParametro("strId", strId);

        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocFiscaisEntrada_6001.QUERY_AJUSTE_ENTRADA_D100_2012_6001.getId(), provedor);
    }

    /**
     * Retornar o resultSet contendo o resumo de ajustes (Entrada - E110)
     * @param idE100ComPeriodo
     * @return
     * @throws ExcecaoBanco 
     */
    @Override
    public ResultSet getResumoAjustesEntrada(String idE100ComPeriodo) throws ExcecaoBanco {

        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

        // The string is forwarded as given, and no check is made here on its content or on whether
        // it is null.
        provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo);

        // Running this key replaces the parent's query for the E110 adjustment summary on the
        // entry side.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocFiscaisEntrada_6001.QUERY_RESUMO_AJUSTES_ENTRADA_2012_6001.getId(), provedor);
    }

}
