package br.gov.tordetra.sped.piscofinspva.edicao.componente;

/** Campo de CNPJ alfanumérico do framework, no pacote dos componentes deste programa. */
public class JEditCnpjSwixml2 extends br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCnpjSwixml2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to the framework field; only the package differs.
	 */
	public JEditCnpjSwixml2() {
	}
}
