/*
 * Reads IPI consolidation data for one period id that must be stored with setIdE500periodoApuracao
 * before the query methods are used. While that id is null, the count returns 0 and the result
 * method returns null without touching the database. Otherwise each of them first refreshes the
 * debit and credit subtotals into fields and then runs its own query. getTotalDebito and
 * getTotalCredito return whatever the last refresh stored. The period label is only stored and
 * returned.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoConsolidacaoIPI;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesConsolidacaoIPI;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DaoConsolidacaoIPI extends DaoGenericoAbstrato implements IDaoConsolidacaoIPI {

	/**
	 * Both subtotals stay at zero until the first refresh. A refresh query that returns no rows
	 * keeps the previous value, and a SQL NULL stores null.
	 */
	private BigDecimal totalDebito = new BigDecimal(0);
	private BigDecimal totalCredito = new BigDecimal(0);
	private String idE500periodoApuracao;//idParametro
	private String labelPeriodo;
	@Inject
	public DaoConsolidacaoIPI(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public int getContadorConcilidacaoIPI() throws ExcecaoBanco{
		if(idE500periodoApuracao == null)
			return 0;
		int contador = 0;
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idE500periodoApuracao.toString());
		setTotaisDoPeriodo();
		// Uses the same idParametro binding as the subtotal queries, so the count and the totals
		// describe the same period.
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesConsolidacaoIPI.CONTADOR_CONSOLIDACAO_IPI.getId(), provedor);
		try{
			while(rs.next()){
				contador = rs.getInt(1);
			}
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
			
		}catch(SQLException e){
			// A SQLException is wrapped directly in ExcecaoBanco.
			throw new ExcecaoBanco(e);
		}
		return contador;
	}
	
	@Override
	public ResultSet getResultConcilidacaoIPI() throws ExcecaoBanco{
		if(idE500periodoApuracao == null)
			return null;
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idE500periodoApuracao.toString());
		setTotaisDoPeriodo();
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesConsolidacaoIPI.CONSOLIDACAO_IPI.getId(), provedor);
	}
	
	/**
	 * Runs the debit query and then the credit query, each time keeping the first column of the
	 * last row.
	 */
	private void setTotaisDoPeriodo() throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idE500periodoApuracao.toString());
		ResultSet rs = null;
		try{
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesConsolidacaoIPI.CONSOLIDACAO_SUBTOTALDEBITOS.getId(), provedor);
			if(rs != null){
				while(rs.next()){
					totalDebito = rs.getBigDecimal(1);
				}
			}
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesConsolidacaoIPI.CONSOLIDACAO_SUBTOTALCREDITOS.getId(), provedor);
			if(rs != null){
				while(rs.next()){
					totalCredito = rs.getBigDecimal(1);
				}
			}
			// Closes the connection behind the credit query's result, reached through
			// ConnectionDelegator.
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
		}catch(SQLException e){
			throw new ExcecaoBanco(e);
		}
	}
	
	@Override
	public BigDecimal getTotalDebito() {
		return totalDebito;
	}

	@Override
	public BigDecimal getTotalCredito() {
		return totalCredito;
	}

	@Override
	public void setIdE500periodoApuracao(String idE500periodoApuracao) {
		this.idE500periodoApuracao=idE500periodoApuracao;
		
	}

	@Override
	public String getLabelPeriodo() {
		return this.labelPeriodo;
	}

	@Override
	public void setLabelPeriodo(String labelPeriodo) {
		this.labelPeriodo = labelPeriodo;
		
	}

}
