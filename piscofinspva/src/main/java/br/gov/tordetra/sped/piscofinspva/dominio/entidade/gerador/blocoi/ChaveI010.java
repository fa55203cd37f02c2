/*
 * Immutable value key pairing a CNPJ with an activity indicator for I010, built so it can index
 * hash maps and sets.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi;

import java.util.Objects;

/** Chave do registro I010: CNPJ e indicador de atividade (IND_ATIV). */
public class ChaveI010 {

	private final String cnpj;
	private final String indAtividade;

	public ChaveI010(String cnpj, String indAtividade) {
		this.cnpj = cnpj;
		this.indAtividade = indAtividade;
	}

	public String getCnpj() {
		return cnpj;
	}

	public String getIndAtividade() {
		return indAtividade;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ChaveI010)) {
			return false;
		}
		ChaveI010 outra = (ChaveI010) obj;
		// Objects.equals lets either field be null, so two keys with a null CNPJ and the same
		// indicator are equal. hashCode uses the same two fields, so equal keys hash alike.
		return Objects.equals(cnpj, outra.cnpj) && Objects.equals(indAtividade, outra.indAtividade);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cnpj, indAtividade);
	}
}
