/*
 * Reads the results of an ECD balance check from the embedded database. Two methods return raw
 * result sets of errors and of warnings, each from a query defined in XML. Three methods return
 * counts: each runs its query, keeps the "total" column, and closes the connection behind the
 * result set before returning. The constructor sets the count query on inconsistencia_ecd, which
 * the inherited obterQuantidadeTotalRegistro runs and caches.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoResultadoValidarSaldosEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesResultadoValidarSaldosEcd;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOResultadoValidarSaldosEcd extends DaoSpedIRPJGenericoAbstrato implements IDaoResultadoValidarSaldosEcd {

    @Inject
    public DAOResultadoValidarSaldosEcd(final IExecutorSql executorSql) {
	super(executorSql);
	// The superclass reruns this count only when the string differs, ignoring case, from the last
	// query it ran, so setting it once here means one database hit per instance.
	consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM inconsistencia_ecd";
    }

    /**
     * The result set and its connection stay open when this returns, and closing them falls to the
     * caller.
     */
    public ResultSet getObterErrosECD() throws ExcecaoBanco {
	return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesResultadoValidarSaldosEcd.OBTER_ERROS_ECD.getId(), null);
    }

    public ResultSet getObterAvisosECD() throws ExcecaoBanco {
	return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesResultadoValidarSaldosEcd.OBTER_AVISOS_ECD.getId(), null);
    }

    /**
     * The reg value is bound as the XML query parameter "registro". The result is 0 when the query
     * yields no row.
     */
    public Integer getQuantidadeReg(final String reg) throws ExcecaoBanco {
	Integer qtdTotalReg = 0;
	final ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
	provedor.adicionarParametro("registro", reg);
	final ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
		EnumQueriesResultadoValidarSaldosEcd.OBTER_QUANTIDADE_REGISTROS.getId(), provedor);
	try {
	    // Each row overwrites the value, so only the last row counts; a single-row count result
	    // such as total=7 gives 7.
	    while (rs.next()) {
		qtdTotalReg = rs.getInt("total");
	    }

	    // The connection is closed only after the rows are read, because closing it earlier would
	    // invalidate the result set.
	    if (rs != null && rs.getStatement() != null && rs.getStatement().getConnection() != null) {
		rs.getStatement().getConnection().close();
	    }
	} catch (final SQLException e) {
	    e.printStackTrace();
	    // The stack trace is printed and the SQLException is rethrown as ExcecaoBanco, so callers
	    // see only the database exception type.
	    throw new ExcecaoBanco(e);
	}
	return qtdTotalReg;
    }

    /**
     * This follows the same read-and-close pattern as getQuantidadeReg, but passes an empty
     * parameter provider, whereas the ECD listing methods pass null.
     */
    public Integer getQuantidadeErros() throws ExcecaoBanco {
	Integer qtdTotalReg = 0;
	final ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
	final ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
		EnumQueriesResultadoValidarSaldosEcd.OBTER_QUANTIDADE_ERROS.getId(), provedor);
	try {
	    while (rs.next()) {
		qtdTotalReg = rs.getInt("total");
	    }

	    if (rs != null && rs.getStatement() != null && rs.getStatement().getConnection() != null) {
		rs.getStatement().getConnection().close();
	    }
	} catch (final SQLException e) {
	    e.printStackTrace();
	    throw new ExcecaoBanco(e);
	}
	return qtdTotalReg;
    }

    /**
     * This mirrors getQuantidadeErros but runs the warnings count query, and it returns 0 when no
     * row comes back.
     */
    public Integer getQuantidadeAvisos() throws ExcecaoBanco {
	Integer qtdTotalReg = 0;
	final ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
	final ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
		EnumQueriesResultadoValidarSaldosEcd.OBTER_QUANTIDADE_AVISOS.getId(), provedor);
	try {
	    while (rs.next()) {
		qtdTotalReg = rs.getInt("total");
	    }

	    if (rs != null && rs.getStatement() != null && rs.getStatement().getConnection() != null) {
		rs.getStatement().getConnection().close();
	    }
	} catch (final SQLException e) {
	    e.printStackTrace();
	    throw new ExcecaoBanco(e);
	}
	return qtdTotalReg;
    }
}
