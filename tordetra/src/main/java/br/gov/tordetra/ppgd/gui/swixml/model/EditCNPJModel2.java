package br.gov.tordetra.ppgd.gui.swixml.model;

/** Modelo de CNPJ (alfanumérico nas 12 primeiras posições) com a máscara AA.AAA.AAA/AAAA-##. */
public class EditCNPJModel2 extends EditAlfaModel {

	private static final long serialVersionUID = 1L;

	public static final String MASCARA_CNPJ = "AA.AAA.AAA/AAAA-##";

	public EditCNPJModel2() {
		setMascara(MASCARA_CNPJ);
	}

	@Override
	protected String normalizarConteudo(String novoConteudo) {
		// Uppercased before the mask is removed, so lowercase letters in the alphanumeric part are
		// stored in uppercase; null passes through.
		return super.normalizarConteudo(novoConteudo == null ? null : novoConteudo.toUpperCase());
	}
}
