/*
 * Maps situation codes to the shared escrituração states, with A and AJ both mapping to
 * AUTENTICADO; getEstadoEscrituracao looks a SituacaoType up by its string form.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.SituacaoType;

public enum EnumSituacao2Estado {

	A(EnumEstadoEscrituracao.AUTENTICADO),
	R(EnumEstadoEscrituracao.RECEBIDO),
	E(EnumEstadoEscrituracao.SOB_EXIGENCIA),
	AJ(EnumEstadoEscrituracao.AUTENTICADO),
	I(EnumEstadoEscrituracao.INDEFERIDO),
	S(EnumEstadoEscrituracao.SUBSTITUIDO),
	C(EnumEstadoEscrituracao.CANCELADA);

	private EnumEstadoEscrituracao estado;

	private EnumSituacao2Estado(EnumEstadoEscrituracao estado) {
		this.estado = estado;
	}

	public EnumEstadoEscrituracao getEstado() {
		return estado;
	}

	public void setEstado(EnumEstadoEscrituracao estado) {
		this.estado = estado;
	}

	public String value() {
		return name();
	}

	/**
	 * Uses the built-in valueOf, so the match is exact and case-sensitive: "aj" or any unknown
	 * name throws IllegalArgumentException and null throws NullPointerException.
	 */
	public static EnumSituacao2Estado fromValue(String v) {
		return valueOf(v);
	}

	/**
	 * A null situacao throws when toString is called, and the result depends on that string
	 * equaling one of the constant names.
	 */
	public static EnumEstadoEscrituracao getEstadoEscrituracao(SituacaoType situacao) {
		return fromValue(situacao.toString()).getEstado();
	}
}
