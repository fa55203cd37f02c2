/*
 * Implements the atocotepe002 entry-document DAO interface for the _oie variant, running every
 * query through the executor inherited from DaoGenericoAbstrato. Query keys come from two enums.
 * The _ato006_oie enum supplies the auxiliary-table, count and listing keys. The atocotepe002 enum
 * supplies the analytic-record, observation, totals and getOIEConsumidorFinal keys. Methods that
 * query build a fresh ProvedorDeParametrosDoXml per call, bind named parameters and return a raw
 * ResultSet or a page iterator. The only state is idDescritor: setIdDescritor stores it and
 * getQueryResumoTotaisEntrada reads it to pick the totals key.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.queries.EnumQueriesDocumentosFiscaisEntrada_ato006_oie;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAODocumentosFiscaisEntrada_ato006_oie extends DaoGenericoAbstrato implements IDaoDocumentosFiscaisEntrada {

    /**
     * Defaults to 0 until setIdDescritor is called. Only getQueryResumoTotaisEntrada reads it, so
     * the default selects the base totals key.
     */
    protected int idDescritor;

    /**
     * Guice supplies the executor, which is passed on to DaoGenericoAbstrato for all query methods
     * here.
     */
    @Inject
    public DAODocumentosFiscaisEntrada_ato006_oie(IExecutorSql executorSql) {
        super(executorSql);
    }

    @Override
    public void apagarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco {
        // No parameters are bound, and any returned rows are ignored.
        super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada_ato006_oie.DROP_TABELA_AUXILIAR_DOCENTRADA.getId(), null);
    }

    @Override
    public void carregarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco {
        // The key comes from the overridable getter below rather than straight from the enum, so a
        // subclass can load the table with a different query.
        super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(getQueryDocumentosEntradaCarregarTabelaAuxiliarOie(), null);
    }

    /**
     * Protected hook returning the default load key. Overriding it changes only
     * carregarTabelaAuxiliarDeDocumentosDeEntrada.
     */
    protected String getQueryDocumentosEntradaCarregarTabelaAuxiliarOie() {
        return EnumQueriesDocumentosFiscaisEntrada_ato006_oie.QUERY_DOCUMENTOS_ENTRADA_CARREGAR_TABELA_AUXILIAR_OIE.getId();
    }

    @Override
    public Long getQuantidadeDeDocumentosDeEntrada() throws ExcecaoBanco {
        try {

            ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada_ato006_oie.QUERY_DOCUMENTOS_ENTRADA_GET_TOTAL.getId(), null);
            // Starts at 0, so an empty result yields 0 instead of null.
            Long retorno = 0L;
            try {
                // Only the first row's first column is read. A single row holding 42 gives 42L,
                // and any further rows are never looked at.
                if (rs.next()) {
                    retorno = rs.getLong(1);
                }
            } finally {
                // The connection is closed whether or not a row was read.
                rs.getStatement().getConnection().close();
            }
            return retorno;

        } catch (SQLException e) {
            // A SQLException from next, getLong or closing the connection is rewrapped by
            // FabricaExcecao as the declared ExcecaoBanco.
            throw FabricaExcecao.getExcecaoBanco(e);
        }
    }

    @Override
    public Integer getQuantidadeDeDocumentosDeEntradaPorPeriodo(final String idE100periodoApuracao) throws ExcecaoBanco {
        // The result is the count from getQuantidadeDeDocumentosDeEntrada narrowed with intValue,
        // so 42L becomes 42. idE100periodoApuracao does not reach any query. A count above
        // Integer.MAX_VALUE is truncated by intValue.
        return getQuantidadeDeDocumentosDeEntrada().intValue();
    }

    @Override
    public IIteradorPaginas getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String idE100periodoApuracao, Long qtdRegistrosPorPagina) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);
        // Same key and idE100ComPeriodo binding as the unpaged overload. This one passes
        // qtdRegistrosPorPagina to executarQueryDoXmlPaginada and returns an IIteradorPaginas
        // instead of one ResultSet.
        return super.executarQueryDoXmlPaginada(EnumQueriesDocumentosFiscaisEntrada_ato006_oie.QUERY_DOCUMENTOS_ENTRADA_LISTAR_OIE.getId(), provedor, qtdRegistrosPorPagina);
    }

    @Override
    public ResultSet getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String idE100periodoApuracao) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);
        // Same key and parameter as the paged overload, but the whole result comes back as a
        // single ResultSet.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada_ato006_oie.QUERY_DOCUMENTOS_ENTRADA_LISTAR_OIE.getId(), provedor);
    }

    @Override
    public ResultSet getRegistroAnaliticoEntrada(String strId_pai, String reg) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("strId_pai", strId_pai);
        provedor.adicionarParametro("reg", reg);
        // The key is the _OIE entry of the atocotepe002 enum, not one from the _ato006_oie enum.
        // strId_pai and reg are bound under their own names.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_REGISTROS_ANALITICO_ENTRADA_OIE.getId(), provedor);
    }


    @Override
    public ResultSet getObservacoesLancamentoOutrosRegistros(String strChaveRegAnalitico) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("strChaveRegAnalitico", strChaveRegAnalitico);
        // This key is the general QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA of the atocotepe002
        // enum, with no _OIE variant.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA.getId(), provedor);
    }

    @Override
    public ResultSet getObservacoesLancamentoC100(String strId) throws ExcecaoBanco {
        return null;
    }

    @Override
    public ResultSet getAjusteDFC100(String strId) throws ExcecaoBanco {
        return null;
    }

    @Override
    public ResultSet getResumoTotaisEntrada(String idE100ComPeriodo) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo);
        // The key is resolved on each call through getQueryResumoTotaisEntrada, so any
        // setIdDescritor made before this call decides which variant runs.
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(getQueryResumoTotaisEntrada(), provedor);
    }

    protected String getQueryResumoTotaisEntrada() {
        String query = EnumQueriesDocumentosFiscaisEntrada.QUERY_RESUMO_TOTAIS_ENTRADA.getId();
        // Strictly greater than 17000: an idDescritor of 17001 selects the _17000 key, while 17000
        // or the default 0 keeps the base key. The method is protected, so a subclass can replace
        // this rule.
        if (idDescritor > 17000) {
            query = EnumQueriesDocumentosFiscaisEntrada.QUERY_RESUMO_TOTAIS_ENTRADA_17000.getId();
        }
        return query;
    }

    @Override
    public ResultSet getResumoAjustesEntrada(String idE100ComPeriodo) throws ExcecaoBanco {
        return null;
    }

    @Override
    public ResultSet getObservacoesLancamentoD100(String strId) throws ExcecaoBanco {
        return null;
    }

    @Override
    public ResultSet getAjusteDFD100(String strId) throws ExcecaoBanco {
        return null;
    }
    
    @Override
    public ResultSet getOIEConsumidorFinal(String strId_pai, String reg) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        // The id is bound under idParametro, a different name from the strId_pai used by
        // getRegistroAnaliticoEntrada.
        provedor.adicionarParametro("idParametro", strId_pai);
        // The comparison ignores case, so "c100" picks the C100 key. Any other value, including
        // "D100" or an unknown code, falls to the D100 key. A null reg throws NullPointerException
        // before any query runs.
        if (reg.equalsIgnoreCase("C100")){
           return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_C100.getId(), provedor);
        }else{
           return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_D100.getId(), provedor);
        }
    }

    @Override
    public void setIdDescritor(int idDescritor) {
        // Only stores the value; it takes effect on the next getResumoTotaisEntrada call.
        this.idDescritor = idDescritor;

    }

}
