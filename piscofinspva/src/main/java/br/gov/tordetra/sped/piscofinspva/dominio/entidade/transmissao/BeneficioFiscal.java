package br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao;

/** Benefício fiscal informado no recibo; o texto é o que o recibo mostra. */
public class BeneficioFiscal {

	private final String descricao;

	public BeneficioFiscal(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// The text is the only display form; it is null when built with null.
		return descricao;
	}
}
