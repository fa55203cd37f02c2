/*
 * Adds eight D-block register codes to the inherited presence table. The table is built once per
 * class by getSingleton and filled by an inicializar that runs every ancestor's rows before its
 * own. This is the first class in the chain to write OBRIGATORIO. D700, D730, D731, D735 and D737
 * each carry one value across all six books. D750, D760 and D761 split the books: AS and BS on one
 * side, AE, BE and CE on the other, with CS joining the AS and BS side for D760 and D761 but
 * forbidden for D750.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

public class ComposicaoEscrituracao17002V1 extends ComposicaoEscrituracao16001V1 {

	/**
	 * This field is separate from the ancestors' singleton fields and holds only this class's
	 * instance.
	 */
	private static ComposicaoEscrituracao17002V1 singleton = null;

	/**
	 * The first call constructs and fills the table. Later calls return the same filled object, so
	 * through this path inicializar runs once.
	 */
	public static ComposicaoEscrituracao17002V1 getSingleton() {
		if (singleton == null) {
			singleton = new ComposicaoEscrituracao17002V1();
			singleton.inicializar();
		}
		return singleton;
	}
	
	protected void inicializar() {
		// The ancestors' setup runs first, so the C-block rows from the parent classes are in
		// place before these D rows are added on top.
		super.inicializar();
		// D700 is optional in every book.
		composicaoLivros.get("AE").put("D700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("AS").put("D700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("D700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BS").put("D700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("D700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CS").put("D700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		
		// D730 is required in every book: a lookup of D730 under any of the six codes reads
		// OBRIGATORIO.
		composicaoLivros.get("AE").put("D730", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);	
		composicaoLivros.get("AS").put("D730", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);	
		composicaoLivros.get("BE").put("D730", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);	
		composicaoLivros.get("BS").put("D730", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);	
		composicaoLivros.get("CE").put("D730", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);	
		composicaoLivros.get("CS").put("D730", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);	
		
		// D731, D735 and D737 repeat D700's pattern and are optional in all six books.
		composicaoLivros.get("AE").put("D731", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("AS").put("D731", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("D731", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BS").put("D731", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("D731", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CS").put("D731", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		
		composicaoLivros.get("AE").put("D735", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("AS").put("D735", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("D735", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BS").put("D735", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("D735", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CS").put("D735", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		
		composicaoLivros.get("AE").put("D737", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("AS").put("D737", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("D737", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BS").put("D737", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("D737", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CS").put("D737", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		
		// D750 is optional only in AS and BS. In AE, BE, CE and CS it must not appear.
		composicaoLivros.get("AE").put("D750", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("D750", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("BE").put("D750", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("D750", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		composicaoLivros.get("CE").put("D750", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("D750", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		
		// D760 and D761 are required in AS, BS and CS and forbidden in AE, BE and CE. For
		// instance, get("CS").get("D761") gives OBRIGATORIO, whereas get("CE").get("D761") gives
		// NAO_DEVE_EXISTIR.
		composicaoLivros.get("AE").put("D760", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("D760", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		composicaoLivros.get("BE").put("D760", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("D760", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		composicaoLivros.get("CE").put("D760", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("D760", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		
		composicaoLivros.get("AE").put("D761", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("AS").put("D761", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		composicaoLivros.get("BE").put("D761", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("BS").put("D761", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		composicaoLivros.get("CE").put("D761", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		composicaoLivros.get("CS").put("D761", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
	}
}
