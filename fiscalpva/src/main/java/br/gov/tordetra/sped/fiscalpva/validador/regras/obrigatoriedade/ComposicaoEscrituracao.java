/*
 * Answers, for a profile letter, a direction flag and a register identifier, which requirement
 * level applies to that register: OBRIGATORIO, FACULTATIVO or NAO_DEVE_EXISTIR. A static
 * initializer builds six lookup tables once, one for each pairing of profile A, B or C with an "E"
 * or "S" suffix, and stores them in a nested map under two-character keys such as "AE" or "CS".
 * The one public method, getObrigatoriedade, builds that key from its arguments, picks the table
 * and looks up the register in it. A miss at either step resolves to OBRIGATORIO, so each table
 * effectively lists the registers whose level may differ from that mandatory default. The tables
 * are written only during class initialization and are only read afterwards.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

import java.util.HashMap;

/**
 * Everything is static, so callers use getObrigatoriedade directly and never create an instance.
 * The JVM runs the static initializer once, before the first static call completes, so there is no
 * separate setup call that must come first.
 */
public class ComposicaoEscrituracao {

	/**
	 * The outer key is a profile letter followed by "E" or "S". The value maps a register
	 * identifier, such as "C170", to its requirement level. The field is assigned once in the
	 * static block. Class initialization finishes before any caller can reach getObrigatoriedade,
	 * so every reader sees the fully populated maps. The shown code never modifies or exposes the
	 * maps after that, so answers stay fixed for as long as the class is loaded.
	 */
	private static HashMap<String, HashMap<String, EnumTipoObrigatoriedadeRegistro>> composicaoLivros;

	static {
		// Each profile-direction pair gets its own inner table. If they shared one map, a later
		// populate call would overwrite an earlier one's value for a register listed in both. For
		// example, C170 would end up NAO_DEVE_EXISTIR for every pair, because the C tables are
		// filled last.
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilAEntrada = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilASaida = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilBEntrada = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilBSaida = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilCEntrada = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilCSaida = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// Each call fills exactly one table, and the calls touch disjoint maps, so their order
		// does not change any result. A register left out of a table is not an error here. It
		// simply falls back to OBRIGATORIO at lookup time.
		povoaObrigatoriedadePerfilAEntrada(perfilAEntrada);
		povoaObrigatoriedadePerfilASaida(perfilASaida);
		povoaObrigatoriedadePerfilBEntrada(perfilBEntrada);
		povoaObrigatoriedadePerfilBSaida(perfilBSaida);
		povoaObrigatoriedadePerfilCEntrada(perfilCEntrada);
		povoaObrigatoriedadePerfilCSaida(perfilCSaida);

		// The outer map holds only references to the inner tables. Filling the inner tables before
		// or after these puts therefore yields the same lookups, as long as it all happens inside
		// this block.
		composicaoLivros = new HashMap<String, HashMap<String, EnumTipoObrigatoriedadeRegistro>>();

		// These keys must match what getObrigatoriedade builds: the profile argument followed by
		// "E" when isEntrada is true and "S" otherwise. For example, profile "B" with isEntrada
		// false looks up "BS". Matching is case-sensitive, so "b" would miss and yield
		// OBRIGATORIO.
		composicaoLivros.put("AE", perfilAEntrada);
		composicaoLivros.put("AS", perfilASaida);
		composicaoLivros.put("BE", perfilBEntrada);
		composicaoLivros.put("BS", perfilBSaida);
		composicaoLivros.put("CE", perfilCEntrada);
		composicaoLivros.put("CS", perfilCSaida);
	}

	/**
	 * Fills the "AE" table, which is reached with profile "A" and isEntrada true. Every B-prefixed
	 * register is NAO_DEVE_EXISTIR here, while the "AS" table for the same profile marks all of
	 * them FACULTATIVO.
	 */
	private static void povoaObrigatoriedadePerfilAEntrada(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilAEntrada) {

		// B
		perfilAEntrada.put("B030", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B460", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);

		// C
		perfilAEntrada.put("B500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// Among the C-prefixed registers in this table, only C170 and C590 are explicitly
		// OBRIGATORIO. The rest are FACULTATIVO or NAO_DEVE_EXISTIR. C141 is not listed, so
		// getObrigatoriedade("A", "C141", true) falls to the OBRIGATORIO default.
		perfilAEntrada.put("C105", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C110", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C111", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C112", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C113", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C114", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// C115 is NAO_DEVE_EXISTIR for entry, while "AS" marks it FACULTATIVO. C120 goes the other
		// way: it is FACULTATIVO here and NAO_DEVE_EXISTIR in "AS".
		perfilAEntrada.put("C115", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C116", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C120", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C140", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C150", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C165", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// Example trace: getObrigatoriedade("A", "C170", true) builds "AE", finds this table and
		// returns OBRIGATORIO. The same register is OBRIGATORIO in "AS", "BE" and "BS", but
		// NAO_DEVE_EXISTIR in "CE" and "CS".
		perfilAEntrada.put("C170", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilAEntrada.put("C171", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C172", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C174", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C177", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C178", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C179", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C321", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C400", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C410", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C490", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C520", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// An explicit OBRIGATORIO entry returns the same value as an absent one. Removing this put
		// would not change the answer for "AE", but keeping it makes the level visible in the
		// table.
		perfilAEntrada.put("C590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilAEntrada.put("C595", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C597", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C601", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C610", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C690", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C700", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);

		// D
		perfilAEntrada.put("D110", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// Every D-prefixed register for "AE" is NAO_DEVE_EXISTIR except two: D500, which is
		// FACULTATIVO, and D590, which is OBRIGATORIO.
		perfilAEntrada.put("D120", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D140", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D150", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D161", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D170", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D180", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D310", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D360", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D400", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D410", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D411", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("D510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D520", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D530", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilAEntrada.put("D600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D610", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D690", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D695", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D696", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("D697", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// These C800-series keys sit after the D block, but a HashMap keeps no order. Where a put
		// sits in the method has no effect on lookups; only the key and the last value written for
		// it matter. All four are NAO_DEVE_EXISTIR for "AE".
		perfilAEntrada.put("C800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C850", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C860", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C890", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

	/**
	 * Fills the "AS" table, which is reached with profile "A" and isEntrada false. Compared with
	 * "AE", the B-prefixed registers become FACULTATIVO and many D registers become OBRIGATORIO or
	 * FACULTATIVO.
	 */
	private static void povoaObrigatoriedadePerfilASaida(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilASaida) {
		// B
		perfilASaida.put("B030", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B420", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B460", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B470", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

		// C
		perfilASaida.put("B500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C105", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C110", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C111", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C112", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C113", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C114", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C115", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C116", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// C120 and C171 are the only C registers that are FACULTATIVO in "AE" but NAO_DEVE_EXISTIR
		// here. Every other register that is FACULTATIVO for entry stays FACULTATIVO for exit.
		perfilASaida.put("C120", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C130", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C140", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C150", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C160", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C165", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C170", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("C171", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C172", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C174", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C177", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C178", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C179", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C321", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C410", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// C470 and C510 are OBRIGATORIO for "AS". In "AE" both are NAO_DEVE_EXISTIR, so a lookup
		// of C470 under profile "A" depends entirely on isEntrada.
		perfilASaida.put("C470", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("C490", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C510", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("C520", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("C595", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C597", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C601", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C610", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C690", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

		// D
		perfilASaida.put("D110", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		// D110 through D150 are explicitly OBRIGATORIO. Listing them has the same lookup effect as
		// omitting them, because a missing register also yields OBRIGATORIO.
		perfilASaida.put("D120", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D130", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D140", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D150", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D160", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D161", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D170", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D180", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D300", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D310", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D360", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D410", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D411", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D420", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D510", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D520", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D530", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("D610", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("D620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("D690", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("D695", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("D696", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("D697", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

		// In this group for "AS", C850 is OBRIGATORIO, C800 is FACULTATIVO, and C860 and C890 are
		// NAO_DEVE_EXISTIR. "BS" marks C860 FACULTATIVO and C890 OBRIGATORIO instead, with C800
		// and C850 NAO_DEVE_EXISTIR.
		perfilASaida.put("C800", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C850", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("C860", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C890", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

	/**
	 * Fills the "BE" table, which is reached with profile "B" and isEntrada true. It lists the
	 * same registers with the same values as "AE", so every lookup returns the same level for both
	 * keys. A change meant for both profiles on entry has to be made in both methods.
	 */
	private static void povoaObrigatoriedadePerfilBEntrada(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilBEntrada) {
		// B
		perfilBEntrada.put("B030", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B460", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);

		// C
		perfilBEntrada.put("C105", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// As in "AE", most registers from C105 to C120 are FACULTATIVO on entry, except C115. That
		// one is NAO_DEVE_EXISTIR here and FACULTATIVO in "BS".
		perfilBEntrada.put("C110", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C111", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C112", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C113", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C114", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C115", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C116", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C120", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C140", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C150", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C165", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C170", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBEntrada.put("C171", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C172", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C174", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C177", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C178", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C179", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C321", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C400", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C410", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C490", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C520", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBEntrada.put("C595", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C597", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C601", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C610", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C690", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C700", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);

		// D
		perfilBEntrada.put("D110", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D120", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D140", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D150", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D161", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D170", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D180", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D310", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D360", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D400", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D410", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D411", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("D510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D520", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D530", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBEntrada.put("D600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D610", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D690", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D695", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D696", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("D697", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);

		// For "BE", all four C800-series registers are NAO_DEVE_EXISTIR, just as in "AE".
		perfilBEntrada.put("C800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C850", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C860", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C890", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

	/**
	 * Fills the "BS" table, which is reached with profile "B" and isEntrada false. Unlike "AS", it
	 * marks C321, C490, C610 and C690 OBRIGATORIO. It also sets C500 through C597, and D500
	 * through D590, to NAO_DEVE_EXISTIR.
	 */
	private static void povoaObrigatoriedadePerfilBSaida(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilBSaida) {

		// B
		perfilBSaida.put("B030", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B420", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B460", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B470", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

		// C
		perfilBSaida.put("C105", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C110", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C111", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C112", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C113", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C114", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C115", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C116", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C120", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C130", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C140", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C150", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C160", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C165", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C170", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("C171", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C172", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C174", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C177", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C178", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C179", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C300", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// C350 is put before C321 here, while the other tables list them the other way round.
		// Insertion order has no effect on a HashMap lookup, so only the values matter: C350 is
		// NAO_DEVE_EXISTIR and C321 is OBRIGATORIO for "BS".
		perfilBSaida.put("C350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C321", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("C400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C410", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C490", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("C500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C520", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C590", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C595", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C597", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C600", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C601", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C610", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("C620", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C690", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("C700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

		// D
		perfilBSaida.put("D110", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D120", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D130", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D140", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D150", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D160", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("D161", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D170", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D180", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("D300", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("D310", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("D360", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("D400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// D410 and D411 are NAO_DEVE_EXISTIR for "BS". "AS" marks D410 OBRIGATORIO and D411
		// FACULTATIVO, so these answers differ by profile even on exit.
		perfilBSaida.put("D410", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D411", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D420", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D520", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D530", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D590", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D600", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// D610 and D690 are OBRIGATORIO here but NAO_DEVE_EXISTIR in "AS". D600 and D620 are
		// FACULTATIVO here and NAO_DEVE_EXISTIR there.
		perfilBSaida.put("D610", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D620", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("D690", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D695", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("D696", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("D697", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

		perfilBSaida.put("C800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C850", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C860", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C890", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
	}

	/**
	 * Fills the "CE" table, which is reached with profile "C" and isEntrada true. The following
	 * registers are absent from it: C150, C520, C590, C601, C610, C620, C690, D120, D410, D411,
	 * D610, D690, D696, D697, C850 and C890. Lookups of any of them under "CE" return the
	 * OBRIGATORIO default. For example, getObrigatoriedade("C", "C590", true) misses the register
	 * lookup and returns OBRIGATORIO.
	 */
	private static void povoaObrigatoriedadePerfilCEntrada(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilCEntrada) {

		// B
		perfilCEntrada.put("B030", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B460", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);

		// C
		perfilCEntrada.put("C105", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C110", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C111", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C112", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C113", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C114", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C115", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C116", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C120", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C140", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C141 is listed only in the two C tables. For profiles A and B it is absent, so it
		// resolves to OBRIGATORIO there.
		perfilCEntrada.put("C141", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C165", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C170", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C171", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C172", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C174", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C177", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C178", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C179", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C321", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C400", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C410", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C490", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// For "CE", C500, C595 and C597 are FACULTATIVO. Together with D500, they are the only
		// FACULTATIVO entries in this table. Every other listed register is NAO_DEVE_EXISTIR,
		// except D590.
		perfilCEntrada.put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCEntrada.put("C510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C595", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCEntrada.put("C597", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCEntrada.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C700", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);

		// D
		perfilCEntrada.put("D110", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D140", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D150", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D161", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D170", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D180", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D310", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D360", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D400", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCEntrada.put("D510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D520", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D530", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// D590 is the only explicit OBRIGATORIO entry in "CE". Other registers come out
		// OBRIGATORIO only because they are absent.
		perfilCEntrada.put("D590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilCEntrada.put("D600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D695", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C800 and C860 are the only C800-series keys here. C850 and C890 therefore fall to
		// OBRIGATORIO under "CE".
		perfilCEntrada.put("C800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C860", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}

	/**
	 * Fills the "CS" table, which is reached with profile "C" and isEntrada false. It shares most
	 * of its absences with "CE". It does list C520, as FACULTATIVO, but it also omits C490 and
	 * D520, so those two return OBRIGATORIO for profile "C" on exit.
	 */
	private static void povoaObrigatoriedadePerfilCSaida(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilCSaida) {
		// B
		perfilCSaida.put("B030", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B420", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B460", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B470", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);

		// C
		perfilCSaida.put("C105", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C110", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C111", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C112", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C113", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C114", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C115", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C116", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C120", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C140", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C141", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C165", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C170", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C171", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C172", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C174", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C177", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C178", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C179", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// Among the C registers in "CS", C300, C400 and C520 are FACULTATIVO and C470 is
		// OBRIGATORIO. Every other listed C register, C141 included, is NAO_DEVE_EXISTIR.
		perfilCSaida.put("C300", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("C321", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("C410", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C470", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilCSaida.put("C500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C520", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("C595", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C597", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C700", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);

		// D
		perfilCSaida.put("D110", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D140", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D150", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D161", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D170", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D180", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// D300, D350, D400 and D500 are FACULTATIVO for "CS". In "CE", the first three are
		// NAO_DEVE_EXISTIR, and only D500 is FACULTATIVO in both tables.
		perfilCSaida.put("D300", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("D310", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("D360", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("D420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("D510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D530", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilCSaida.put("D600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D695", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C860 is FACULTATIVO here and NAO_DEVE_EXISTIR in "CE". C800 is NAO_DEVE_EXISTIR in both.
		perfilCSaida.put("C860", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	}

	/**
	 * Returns the level for idRegistro from the table chosen by perfilEscrituracao and isEntrada,
	 * and never returns null, because both kinds of miss default to OBRIGATORIO. A null
	 * perfilEscrituracao becomes the text "null" through string concatenation, giving "nullE" or
	 * "nullS", which match no key. A null idRegistro makes HashMap.get return null, because no
	 * null key is stored. Either case yields OBRIGATORIO, as does a multi-character profile such
	 * as "AE", which builds "AEE".
	 */
	public static EnumTipoObrigatoriedadeRegistro getObrigatoriedade(String perfilEscrituracao, String idRegistro, boolean isEntrada) {

		// "S" is the suffix whenever isEntrada is false. Only a true flag switches the key to the
		// "E" tables.
		String tipo = "S";
		if (isEntrada) {
			tipo = "E";
		}
		// Example: ("C", "D500", false) builds "CS", selects the table filled by
		// povoaObrigatoriedadePerfilCSaida and then returns FACULTATIVO.
		HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadesLivro = composicaoLivros.get(perfilEscrituracao + tipo);
		// An unknown profile, such as "D" giving "DE", has no table. The method does not fail; it
		// treats every register under that profile as OBRIGATORIO.
		if (obrigatoriedadesLivro == null) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}

		// The lookup uses the exact identifier string, with no trimming or case folding. "c170" or
		// " C170" would therefore miss and come back OBRIGATORIO.
		EnumTipoObrigatoriedadeRegistro obrigatoriedadeLivroRegistro = obrigatoriedadesLivro.get(idRegistro);
		// A register absent from the chosen table gets the same answer as an explicit OBRIGATORIO
		// entry. To make a register FACULTATIVO or NAO_DEVE_EXISTIR for a profile and direction,
		// it must be added to that pair's populate method.
		if (obrigatoriedadeLivroRegistro == null) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			// An explicit entry wins over the default, so a NAO_DEVE_EXISTIR or FACULTATIVO value
			// reaches the caller unchanged.
			return obrigatoriedadeLivroRegistro;
		}
	}
}
