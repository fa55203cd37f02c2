/*
 * Adds two C-block register codes, C181 and C186, to the table built by
 * ComposicaoEscrituracao14001V1. It uses the same lazy getSingleton and the same inicializar
 * chain, which calls the parent first. Because the parent's setup runs first, the rows from the
 * earlier classes are in place before these two are written.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

public class ComposicaoEscrituracao15001V1 extends ComposicaoEscrituracao14001V1 {

	private static ComposicaoEscrituracao15001V1 singleton = null;

	public static ComposicaoEscrituracao15001V1 getSingleton() {
		if (singleton == null) {
			singleton = new ComposicaoEscrituracao15001V1();
			singleton.inicializar();
		}
		return singleton;
	}

	protected void inicializar() {
		super.inicializar();
		// C181 is optional in AE and BE and forbidden in AS, BS, CE and CS, the same pattern as
		// C180. C186 follows C185: it is optional only in AS and BS.
		composicaoLivros.get("AE").put("C181", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("AS").put("C181", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BE").put("C181", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BS").put("C181", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CE").put("C181", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C181", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AE").put("C186", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C186", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("C186", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C186", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("C186", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C186", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);

	}

}
