package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Um observador de campo da edição: a classe e os campos que ele observa. */
public class MetadadosObservadorCampoEdicaoVep extends MetadadosObjeto {

	private static final long serialVersionUID = 1L;

	private final String[] camposObservadores;

	public MetadadosObservadorCampoEdicaoVep(String classe, String... camposObservadores) {
		super(classe);
		// Null becomes an empty array, so the getter never returns null. A given array is kept as
		// passed, not copied.
		this.camposObservadores = camposObservadores == null ? new String[0] : camposObservadores;
	}

	public String[] getCamposObservadores() {
		return camposObservadores;
	}
}
