package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Um objeto configurado no descritor (id, classe e parâmetros). */
public class MetadadosObjetoConfigurador extends MetadadosObjeto {

	private static final long serialVersionUID = 1L;

	private final String id;

	/**
	 * The id is the key under which ConfiguradorDescritor stores this object.
	 */
	public MetadadosObjetoConfigurador(String id, String classe) {
		super(classe);
		this.id = id;
	}

	public String getId() {
		return id;
	}

}
