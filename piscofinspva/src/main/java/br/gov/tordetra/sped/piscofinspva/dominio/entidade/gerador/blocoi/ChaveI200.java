/*
 * Immutable value key pairing the I100 field number with the detail code for I200, usable in hash
 * maps and sets.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi;

import java.util.Objects;

/** Chave do registro I200: número do campo do I100 (NUM_CAMPO) e código do detalhamento (COD_DET). */
public class ChaveI200 {

	private final String numCampo;
	private final String codDet;

	public ChaveI200(String numCampo, String codDet) {
		this.numCampo = numCampo;
		this.codDet = codDet;
	}

	public String getNumCampo() {
		return numCampo;
	}

	public String getCodDet() {
		return codDet;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ChaveI200)) {
			return false;
		}
		ChaveI200 outra = (ChaveI200) obj;
		// Equality is field by field with nulls allowed, matching hashCode, so new ChaveI200("6",
		// "01") equals any other key holding those same two strings.
		return Objects.equals(numCampo, outra.numCampo) && Objects.equals(codDet, outra.codDet);
	}

	@Override
	public int hashCode() {
		return Objects.hash(numCampo, codDet);
	}
}
