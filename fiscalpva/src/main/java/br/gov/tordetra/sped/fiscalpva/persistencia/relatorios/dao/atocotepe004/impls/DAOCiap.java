/*
 * Exposes CIAP report data (G110 periods and records, G125 asset movements, G126 other credits,
 * G130 document ids, G140) and the E500 assessment periods as raw JDBC ResultSets. Each read
 * method looks up an XML query by its enum id and runs it through the inherited executor without
 * mapping rows to domain objects. Queries that take one argument bind it under the name
 * idParametro. The G125 read first drops, recreates and refills a temporary CIAP table, and its
 * query then reads that table. The three table methods can also be called on their own, but only
 * in that same order.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesApuracoes;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces.IDaoCiap;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.queries.EnumQueriesCiap;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOCiap extends DaoGenericoAbstrato implements IDaoCiap {

    @Inject
    public DAOCiap(IExecutorSql executorSql) {
        super(executorSql);
    }

    @Override
    public ResultSet getPeriodosDeApuracao_G110() throws ExcecaoBanco {
        // Passes null because the G110 period query takes no parameters.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesCiap.QUERY_APURACAO_CIAP_G110.getId(), null);
    }

    @Override
    public ResultSet registroFiscaisCiapRegG110(String idParametro) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        // The XML query must refer to this value by the exact name idParametro, or the parameter
        // will not be bound.
        provedor.adicionarParametro("idParametro", idParametro);
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesCiap.QUERY_REG_FISCAIS_CIAP_REG_G110.getId(), provedor);
    }

    /**
     * Reuses the E500 query from the Ato COTEPE 002 assessment set rather than a CIAP query.
     */
    public ResultSet getPeriodosDeApuracaoDoICMS_E500() throws ExcecaoBanco {
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesApuracoes.QUERY_APURACOES_GET_E500.getId(), null);
    }

    @Override
    public ResultSet movimentacaoBemComponenteAtivoRegG125(String idParametro)
                                                               throws ExcecaoBanco {

        // The temporary table is rebuilt on every call, in the order drop, create, populate, so
        // the G125 query reads rows built from the current data. Querying before the populate step
        // would find the table empty or missing.
        apagaTabelaTemporariaCiap();
        criaTabelaTemporariaCiap();
        populaTabelaTemporariaCiap();

        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("idParametro", idParametro);
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesCiap.QUERY_MOVIMENTACAO_BEM_COMPONENTE_ATIVO_REG_G125.getId(), provedor);
    }

    @Override
    public ResultSet obterOutrosCreditosIcmsSobreAtivoImobilizadoRegG126(String idParametro)
                                                                             throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("idParametro", idParametro);
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesCiap.QUERY_OUTROS_CREDITOS_DE_ICMS_SOBRE_ATIVO_IMOBILIZADO_REG_G126.getId(),
                provedor);
    }

    @Override
    public ResultSet obterIdDocFiscaisRegG130(String idParametro) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("idParametro", idParametro);
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesCiap.QUERY_OBTER_ID_DOC_FISCAIS_REG_G130.getId(), provedor);
    }

    @Override
    public ResultSet obterRegG140(String idParametro) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("idParametro", idParametro);
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesCiap.QUERY_OBTER_REG_G140.getId(), provedor);
    }

    @Override
    public void criaTabelaTemporariaCiap() throws ExcecaoBanco {
        // An empty provider is passed because the statement takes no parameters. Whatever the
        // executor returns is discarded, since only the side effect on the database matters.
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesCiap.QUERY_CRIA_TABELA_TEMPORARIA_CIAP.getId(), provedor);

    }

    @Override
    public void populaTabelaTemporariaCiap() throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesCiap.QUERY_POPULA_TABELA_TEMPORARIA_CIAP.getId(), provedor);

    }

    @Override
    public void apagaTabelaTemporariaCiap() throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
                EnumQueriesCiap.QUERY_APAGA_TABELA_TEMPORARIA_CIAP.getId(), provedor);

    }
}
