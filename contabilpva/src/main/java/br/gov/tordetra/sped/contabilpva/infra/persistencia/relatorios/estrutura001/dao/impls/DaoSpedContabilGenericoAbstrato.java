/*
 * Shared base for the report DAOs: it adds a record count on top of DaoGenericoAbstrato. Each
 * subclass puts its count SQL into consultaObterTotalRegistro, and obterQuantidadeTotalRegistro
 * runs that SQL. The result and the SQL text are cached, so the database is queried again only
 * after the text changes. The XML query generator is injected into a field for subclasses that
 * build SQL from XML.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

public abstract class DaoSpedContabilGenericoAbstrato<T> extends
        DaoGenericoAbstrato<T>
{

    /**
     * Cached result of the last count that ran; it is 0 until a count query returns a row.
     */
    private Integer quantidadeTotalRegistro = 0;
    protected static final String SELECT_EXPRESSAO_TOTAL_REG =
            "SELECT  COUNT(*) AS totalRegistro FROM ";
    protected String consultaObterTotalRegistro;
    /**
     * Holds the text of the last count query that ran, so obterQuantidadeTotalRegistro can tell
     * whether the stored total still matches consultaObterTotalRegistro.
     */
    private String ultimaConsulta = "";
    /**
     * Field injection fills this after the constructor returns, so it is not available inside
     * subclass constructors; it is available in later method calls such as
     * DAOLivroRazao.getPartidaLancamentos.
     */
    @Inject
    protected IGeradorSqlDoXml geradorXML;

    @Inject
    public DaoSpedContabilGenericoAbstrato(IExecutorSql executorSql)
    {
        super(executorSql);
    }

    /**
     * @return the quantidadeTotalRegistro
     * 
     * @deprecated Obter o total de registro diretamente da base de
     *             dados atráves do método obterQuantidadeTotalRegistro();
     */
    @Deprecated
    public Integer getQuantidadeTotalRegistro()
    {
        // Returns the cached total without running any query, so it shows whatever the last
        // obterQuantidadeTotalRegistro call stored.
        return quantidadeTotalRegistro;
    }

    public Integer obterQuantidadeTotalRegistro() throws ExcecaoBanco
    {
        // A null or empty count query skips the database and returns the cached value, which is 0
        // if no count has run.
        if (consultaObterTotalRegistro != null)
        {
            // The comparison ignores case. For example, a first call with "SELECT ... reg_j800;"
            // runs the query and stores the text; a second call with the same text returns the
            // cached total, and a new text (a new filter in DAOLivroRazao) runs the query again.
            if (!consultaObterTotalRegistro.equals("")
                    && !consultaObterTotalRegistro
                            .equalsIgnoreCase(ultimaConsulta))
            {
                ResultSet rs =
                        super.executarQuerySemConversaoEmObjetoDoDominio(consultaObterTotalRegistro);
                try
                {
                    // If the query returns no rows, the previous total is kept; if it returns
                    // several, the last row's value wins.
                    while (rs.next())
                    {
                        quantidadeTotalRegistro = rs.getInt("totalRegistro");
                    }
                    // The text is recorded only after the rows are read, so a SQLException while
                    // reading leaves the old text and the next call tries again.
                    ultimaConsulta = consultaObterTotalRegistro;
                    
                    // This path closes the connection and then the ResultSet, and does neither
                    // when the statement or its connection is null.
                    if (rs.getStatement() != null && rs.getStatement().getConnection() != null) {
						rs.getStatement().getConnection().close();	
						rs.close();
                    }
                }
                catch (SQLException e)
                {
                    // The exception is logged in full and then rethrown as ExcecaoBanco, which is
                    // the only checked exception callers must handle.
                    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(),
                            e);
                    throw new ExcecaoBanco(e);
                }
            }
        }

        return quantidadeTotalRegistro;
    }

    /**
     * Método utilizado para obter a query que será executada em
     * obterQuantidadeTotalRegistro().
     * 
     * @return Query de peculiar a cada utilização.
     */
    protected String consultaObterTotalRegistro()
    {
        // Returns the same field that obterQuantidadeTotalRegistro reads, so a subclass that
        // changes the field changes what both see.
        return this.consultaObterTotalRegistro;
    }

}
