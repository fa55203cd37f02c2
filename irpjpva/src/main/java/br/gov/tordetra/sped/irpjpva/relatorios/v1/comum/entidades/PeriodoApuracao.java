/*
 * Holds one apportionment period as four strings: start date, end date, period code and an
 * optional description. toString gives the code, adding " - " and the description when one is set,
 * and compareTo orders periods by code ignoring case.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades;

public class PeriodoApuracao implements Comparable<PeriodoApuracao> {

	private String dtIni;

	private String dtFin;

	private String perApur;

	private String descPeriodo;
	
	public PeriodoApuracao(){}

	public PeriodoApuracao(String dtIni, String dtFin, String perApur, String descPeriodo) {
		this.dtIni = dtIni;
		this.dtFin = dtFin;
		this.perApur = perApur;
		this.descPeriodo = descPeriodo;
	}

	public String getDtIni() {
		return dtIni;
	}

	public void setDtIni(String dtIni) {
		this.dtIni = dtIni;
	}

	public String getDtFin() {
		return dtFin;
	}

	public void setDtFin(String dtFin) {
		this.dtFin = dtFin;
	}

	public String getPerApur() {
		return perApur;
	}

	public void setPerApur(String perApur) {
		this.perApur = perApur;
	}

	public String getDescPeriodo() {
		return descPeriodo;
	}

	public void setDescPeriodo(String descPeriodo) {
		this.descPeriodo = descPeriodo;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(perApur);
		// A null or empty description leaves only the code, so code "X" with description "Y" gives
		// "X - Y", while with "" it gives "X".
		if (descPeriodo != null && !descPeriodo.isEmpty()) {
			builder.append(" - ").append(descPeriodo);
		}

		return builder.toString();
	}

	public int compareTo(PeriodoApuracao o) {
		// Periods sort by code alone, case-insensitively; a null code on either side throws
		// NullPointerException.
		return getPerApur().compareToIgnoreCase(o.getPerApur());
	}

}
