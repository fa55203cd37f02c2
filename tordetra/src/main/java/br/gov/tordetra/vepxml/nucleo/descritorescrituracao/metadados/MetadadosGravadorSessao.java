package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Um gravador de sessão (IGravadorSessao) declarado para um registro. */
public class MetadadosGravadorSessao extends MetadadosObjeto {

	private static final long serialVersionUID = 1L;

	private final String id;

	/**
	 * Only the id is kept here; the class name lives in MetadadosObjeto.
	 */
	public MetadadosGravadorSessao(String id, String nomeClasse) {
		super(nomeClasse);
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
