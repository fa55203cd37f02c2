/*
 * Extends the chain with C500 and C595. It builds the instance once through a lazy getSingleton
 * and fills it with an inicializar that calls the parent's first. Unlike the C-block codes written
 * by the earlier classes, both codes are allowed in several books, including CE.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

public class ComposicaoEscrituracao16001V1 extends ComposicaoEscrituracao15001V1 {

	private static ComposicaoEscrituracao16001V1 singleton = null;

	public static ComposicaoEscrituracao16001V1 getSingleton() {
		if (singleton == null) {
			singleton = new ComposicaoEscrituracao16001V1();
			singleton.inicializar();
		}
		return singleton;
	}
	
	protected void inicializar() {
		super.inicializar();
		// C500 is optional in five books and forbidden only in CS.
		composicaoLivros.get("AE").put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("AS").put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BS").put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CS").put("C500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C595 is optional in AE, AS, BE and CE and forbidden in BS and CS. So a BS book may carry
		// C500 but not C595.
		composicaoLivros.get("AE").put("C595", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("AS").put("C595", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("C595", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BS").put("C595", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CE").put("C595", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CS").put("C595", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
