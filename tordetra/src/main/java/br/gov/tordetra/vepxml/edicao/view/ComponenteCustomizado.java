package br.gov.tordetra.vepxml.edicao.view;

/** Componente de edição customizado: a classe Swing usada para um código de componente do descritor. */
public class ComponenteCustomizado {

	/**
	 * The facade takes the code from the map key, not from this field.
	 */
	private int codigo;
	/**
	 * The class's simple name, with its first letter lowercased, becomes the Swixml tag.
	 */
	private Class<?> classeComponente;

	public ComponenteCustomizado() {
	}

	public ComponenteCustomizado(int codigo, Class<?> classeComponente) {
		this.codigo = codigo;
		this.classeComponente = classeComponente;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public Class<?> getClasseComponente() {
		return classeComponente;
	}

	public void setClasseComponente(Class<?> classeComponente) {
		this.classeComponente = classeComponente;
	}
}
