package br.gov.tordetra.sped.piscofinspva.edicao.componente;

/** Código da SCP (0000 COD_SCP): o CNPJ da sociedade em conta de participação, 14 caracteres. */
public class JEditCodScpSwixml extends br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCnpjSwixml2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Behaves exactly as the framework CNPJ field; only the class name differs.
	 */
	public JEditCodScpSwixml() {
	}
}
