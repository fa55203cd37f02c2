/*
 * Pairs the record and field that make a reference with the data source they point to, and orders
 * such pairs. compareTo sorts by the data source's record id, then its campo codigo, then the
 * referencing record id, then the referencing field id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.importacaoblocos;

import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;

public class ReferenciaDataSourceRegistro implements Comparable<ReferenciaDataSourceRegistro> {

	private String idRegistroReferenciante;
	private String idCampoReferenciante;
	private DataSourcePersistenciaVep datasource;

	public ReferenciaDataSourceRegistro(String idRegistroReferenciante, String idCampoReferenciante, DataSourcePersistenciaVep datasource) {
		this.idRegistroReferenciante = idRegistroReferenciante;
		this.idCampoReferenciante = idCampoReferenciante;
		this.datasource = datasource;
	}

	public String getIdRegistroReferenciante() {
		return idRegistroReferenciante;
	}

	public String getIdCampoReferenciante() {
		return idCampoReferenciante;
	}

	public DataSourcePersistenciaVep getDatasource() {
		return datasource;
	}

	@Override
	public int compareTo(ReferenciaDataSourceRegistro arg0) {
		int comparacao = getDatasource().getMetadadosRegistro().getId().compareTo(arg0.getDatasource().getMetadadosRegistro().getId());
		if (comparacao == 0) {
			comparacao = getDatasource().getCampoCodigo().compareTo(arg0.getDatasource().getCampoCodigo());
		}
		if (comparacao == 0) {
			comparacao = getIdRegistroReferenciante().compareTo(arg0.getIdRegistroReferenciante());
		}
		if (comparacao == 0) {
			comparacao = getIdCampoReferenciante().compareTo(arg0.getIdCampoReferenciante());
		}
		return comparacao;
	}

}
