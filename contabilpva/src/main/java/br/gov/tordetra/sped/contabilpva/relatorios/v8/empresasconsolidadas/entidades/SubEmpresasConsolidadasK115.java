/*
 * Holds one K115 row describing a company involved in an event, with its condition and percentage.
 * SubDataSourceEmpresasConsolidadasK115 supplies these beans to the report, which reads them field
 * by field.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades;

public class SubEmpresasConsolidadasK115 {

	private String ID;
	private String codigoEmpresa;
	private String condicaoEmpresa;
	private String percentualEnvolvido;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(String codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	public String getCondicaoEmpresa() {

		// Requires a non-null condition. "1", "2" and "3" become labels such as "2-Adquirente",
		// and any other value is returned unchanged.
		switch (condicaoEmpresa.toUpperCase()) {
		case "1":
			return "1-Sucessora";

		case "2":
			return "2-Adquirente";

		case "3":
			return "3-Alienante";

		default:
			return condicaoEmpresa;
		}

	}

	public void setCondicaoEmpresa(String condicaoEmpresa) {
		this.condicaoEmpresa = condicaoEmpresa;
	}

	public String getPercentualEnvolvido() {
		return percentualEnvolvido;
	}

	public void setPercentualEnvolvido(String percentualEnvolvido) {
		this.percentualEnvolvido = percentualEnvolvido;
	}

}
