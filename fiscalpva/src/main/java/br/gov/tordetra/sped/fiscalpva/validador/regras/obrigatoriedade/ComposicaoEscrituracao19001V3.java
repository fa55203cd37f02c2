/*
 * Adds the single register D130 on top of ComposicaoEscrituracao17002V1, using the same lazily
 * built per-class singleton and an inicializar that calls the parent first. This class's table
 * therefore holds this row plus every row written by the rest of the chain.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

public class ComposicaoEscrituracao19001V3 extends ComposicaoEscrituracao17002V1 {

	private static ComposicaoEscrituracao19001V3 singleton = null;

	public static ComposicaoEscrituracao19001V3 getSingleton() {
		if (singleton == null) {
			singleton = new ComposicaoEscrituracao19001V3();
			singleton.inicializar();
		}
		return singleton;
	}
	
	protected void inicializar() {
		super.inicializar();
		// D130 is optional only in AS and BS and forbidden in the other four books, the same split
		// as D750.
		composicaoLivros.get("AE").put("D130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("D130", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("D130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("D130", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("D130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("D130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
