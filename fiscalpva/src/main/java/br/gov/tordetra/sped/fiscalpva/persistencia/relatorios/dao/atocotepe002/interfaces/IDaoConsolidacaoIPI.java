/*
 * Declares access to a consolidated IPI listing: a row count and cursor, debit and credit totals,
 * and a settable period id and label.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;

public interface IDaoConsolidacaoIPI {

	int getContadorConcilidacaoIPI() throws ExcecaoBanco;

	ResultSet getResultConcilidacaoIPI() throws ExcecaoBanco;

	/**
	 * Unlike the count and cursor, these totals declare no ExcecaoBanco.
	 */
	BigDecimal getTotalDebito();

	BigDecimal getTotalCredito();

	void setIdE500periodoApuracao(String idE500periodoApuracao);

	void setLabelPeriodo(String labelPeriodo);

	String getLabelPeriodo();

}
