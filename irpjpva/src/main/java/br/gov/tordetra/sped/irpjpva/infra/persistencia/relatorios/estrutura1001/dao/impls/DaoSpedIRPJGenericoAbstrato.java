/*
 * Base DAO that adds a cached total row count to DaoGenericoAbstrato. Subclasses put a count SQL
 * string in consultaObterTotalRegistro. obterQuantidadeTotalRegistro runs that string only when it
 * differs from the last one run and stores the number in quantidadeTotalRegistro.
 * getQuantidadeTotalRegistro only reads the stored value.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class DaoSpedIRPJGenericoAbstrato<T> extends DaoGenericoAbstrato<T> {

    /**
     * This holds 0 until a count has run, and afterwards keeps the last count read.
     */
    protected Integer quantidadeTotalRegistro = 0;
    /**
     * This is a count prefix, so appending a table name gives a full count query.
     */
    protected final String SELECT_EXPRESSAO_TOTAL_REG = "SELECT  COUNT(*) AS totalRegistro FROM ";
    protected String consultaObterTotalRegistro;
    /**
     * Starting empty means the first non-empty query never matches it and so is executed.
     */
    private String ultimaConsulta = "";

    @Inject
    protected IGeradorSqlDoXml geradorXML;

    @Inject
    public DaoSpedIRPJGenericoAbstrato(final IExecutorSql executorSql) {
	super(executorSql);
    }

    public Integer getQuantidadeTotalRegistro() {
	return quantidadeTotalRegistro;
    }

    // Obtém o total de registros; a contagem só é refeita quando a consulta muda.
    public Integer obterQuantidadeTotalRegistro() throws ExcecaoBanco {
	// For example, calling this twice with the same query hits the database once, and the second
	// call returns the stored number. A null or empty query skips the database and returns the
	// current value.
	if (consultaObterTotalRegistro != null && !consultaObterTotalRegistro.equals("")
		&& !consultaObterTotalRegistro.equalsIgnoreCase(ultimaConsulta)) {
	    ResultSet rs = super.executarQuerySemConversaoEmObjetoDoDominio(consultaObterTotalRegistro);
	    try {
		while (rs.next()) {
		    // The column must be aliased totalRegistro, as the count query in the subclass does.
		    quantidadeTotalRegistro = rs.getInt("totalRegistro");
		}
		// This is reached only after every row has been read. If reading throws, the last query
		// stays unchanged and the next call retries.
		ultimaConsulta = consultaObterTotalRegistro;
		if (rs != null && rs.getStatement() != null && rs.getStatement().getConnection() != null) {
		    rs.getStatement().getConnection().close();
		    rs.close();
		}
		rs = null;
	    } catch (final SQLException e) {
		e.printStackTrace();
		throw new ExcecaoBanco(e);
	    }
	}
	return quantidadeTotalRegistro;
    }

    protected String consultaObterTotalRegistro() {
	return consultaObterTotalRegistro;
    }

}
