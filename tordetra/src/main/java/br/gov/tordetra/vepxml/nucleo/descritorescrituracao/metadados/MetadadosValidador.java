/*
 * Holds one validator entry of the descriptor: MetadadosObjeto keeps the class name, id and type
 * are fixed at construction, and only the editing flag can change. FabricaObjetosVep finds
 * validators by comparing getId with the requested id.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Um validador declarado no descritor: o id, a classe e o momento em que roda. */
public class MetadadosValidador extends MetadadosObjeto {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final EnumTipoValidador tipoValidador;
	/**
	 * Starts true; only setHabilitadoNaEdicao turns it off.
	 */
	private boolean habilitadoNaEdicao = true;

	public MetadadosValidador(String id, String nomeClasse, EnumTipoValidador tipoValidador) {
		super(nomeClasse);
		this.id = id;
		this.tipoValidador = tipoValidador;
	}

	public String getId() {
		return id;
	}

	public EnumTipoValidador getTipoValidador() {
		return tipoValidador;
	}

	public boolean isHabilitadoNaEdicao() {
		return habilitadoNaEdicao;
	}

	public void setHabilitadoNaEdicao(boolean habilitadoNaEdicao) {
		this.habilitadoNaEdicao = habilitadoNaEdicao;
	}
}
