package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources.DataSourceSubReportEntradasAjustes;

/**
 * Holds one observation together with its own adjustments data source. The nested source lets a
 * report pair each observation with its adjustment rows.
 */
public class ObservacoesEntrada_C100
{
	private String idRegC195;	// L C195
	private String obsLancamentoFiscal;	// L C195
	/**
	 * The field has the same name as its type, so inside this class that name can mean either the
	 * field or the class. The field is null until the setter is called.
	 */
	private DataSourceSubReportEntradasAjustes DataSourceSubReportEntradasAjustes;
	
	/**
	 * @return the idRegC195
	 */
	public String getIdRegC195() {
		return idRegC195;
	}
	/**
	 * @param idRegC195 the idRegC195 to set
	 */
	public void setIdRegC195(String idRegC195) {
		this.idRegC195 = idRegC195;
	}
	/**
	 * @return the obsLancamentoFiscal
	 */
	public String getObsLancamentoFiscal() {
		return obsLancamentoFiscal;
	}
	/**
	 * @param obsLancamentoFiscal the obsLancamentoFiscal to set
	 */
	public void setObsLancamentoFiscal(String obsLancamentoFiscal) {
		this.obsLancamentoFiscal = obsLancamentoFiscal;
	}
	/**
	 * @return the DataSourceSubReportEntradasAjustes
	 */
	public DataSourceSubReportEntradasAjustes getDataSourceSubReportEntradasAjustes() {
		return DataSourceSubReportEntradasAjustes;
	}
	/**
	 * @param dataSourceSubReportEntradasAjustes the DataSourceSubReportEntradasAjustes to set
	 */
	public void setDataSourceSubReportEntradasAjustes(
			DataSourceSubReportEntradasAjustes dataSourceSubReportEntradasAjustes) {
		// No "this." is needed here: the parameter starts with lowercase, so this name resolves to
		// the field.
		DataSourceSubReportEntradasAjustes = dataSourceSubReportEntradasAjustes;
	}
	
}
