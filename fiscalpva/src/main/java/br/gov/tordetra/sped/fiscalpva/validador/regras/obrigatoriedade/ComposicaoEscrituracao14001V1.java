/*
 * Extends the register-presence table inherited from ComposicaoEscrituracao13001V1 with eleven
 * more C-block register codes. The table, composicaoLivros, is looked up first by one of six
 * two-letter book codes (AE, AS, BE, BS, CE, CS) and then by register code, and each cell holds an
 * EnumTipoObrigatoriedadeRegistro. getSingleton builds one instance lazily and fills it through
 * inicializar. inicializar runs the parent's filling first and then adds its own rows, so each
 * subclass further down the chain also gets every row written here. Every row written here forbids
 * the register in CE and CS.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

public class ComposicaoEscrituracao14001V1 extends ComposicaoEscrituracao13001V1 {

	/**
	 * Each class in the chain declares its own private static field, so this one only ever holds a
	 * ComposicaoEscrituracao14001V1 and is not shared with a parent's or child's instance.
	 */
	private static ComposicaoEscrituracao14001V1 singleton = null;

	/**
	 * Static methods are hidden, not overridden, so calling getSingleton on this class name yields
	 * this class's own instance. The first call creates the object and runs inicializar. Later
	 * calls return that same object without filling it again.
	 */
	public static ComposicaoEscrituracao14001V1 getSingleton() {
		if (singleton == null) {
			singleton = new ComposicaoEscrituracao14001V1();
			singleton.inicializar();
		}
		return singleton;
	}

	protected void inicializar() {
		// The puts below call get on each of the six book codes, so those entries must already
		// exist once the parent's setup returns.
		super.inicializar();
		// Each register code gets six puts, one per book, written as a block. C180 is optional in
		// AE and BE and forbidden in the other four books.
		composicaoLivros.get("AE").put("C180", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("AS").put("C180", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BE").put("C180", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BS").put("C180", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CE").put("C180", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C180", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C185 is the reverse of C180: it is optional in AS and BS and forbidden in AE, BE, CE and
		// CS.
		composicaoLivros.get("AE").put("C185", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C185", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("C185", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C185", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("C185", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C185", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// From C330 on, each code is optional in exactly one book and forbidden in the other five.
		// For example, after setup composicaoLivros.get("BS").get("C330") reads FACULTATIVO, while
		// the same code under AS reads NAO_DEVE_EXISTIR.
		composicaoLivros.get("AE").put("C330", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C330", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BE").put("C330", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C330", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("C330", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C330", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C380, C480, C810 and C815 are optional only in AS.
		composicaoLivros.get("AE").put("C380", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C380", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("C380", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C380", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CE").put("C380", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C380", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C425, C430, C870 and C880 are optional only in BS, as C330 is.
		composicaoLivros.get("AE").put("C425", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C425", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BE").put("C425", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C425", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("C425", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C425", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AE").put("C430", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C430", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BE").put("C430", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C430", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("C430", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C430", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AE").put("C480", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C480", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("C480", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C480", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CE").put("C480", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C480", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AE").put("C810", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C810", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("C810", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C810", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CE").put("C810", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C810", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AE").put("C815", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C815", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("C815", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C815", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CE").put("C815", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C815", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AE").put("C870", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C870", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BE").put("C870", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C870", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("C870", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C870", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AE").put("C880", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("C880", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BE").put("C880", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("C880", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("C880", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("C880", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
