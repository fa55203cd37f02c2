/*
 * Answers, for a bookkeeping profile letter, a direction (entrada or saída) and a record code,
 * which EnumTipoObrigatoriedadeRegistro value applies to that record. getSingleton builds one
 * shared instance and calls inicializar. inicializar fills six HashMaps through the povoa methods
 * and files them in composicaoLivros under a two-character key: the profile letter followed by E
 * or S. getObrigatoriedade rebuilds that key from its arguments, picks the matching table and
 * looks the record code up in it. Any profile or code the tables do not list gets OBRIGATORIO, so
 * leaving a code out of a table is not the same as marking it FACULTATIVO. The only state is the
 * static instance and its composicaoLivros field, and nothing in this class writes to that field
 * outside inicializar.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

import java.util.HashMap;

/**
 * getSingleton is the shown entry point. The implicit public no-argument constructor leaves
 * composicaoLivros null, and getObrigatoriedade covers that case by calling inicializar on first
 * use.
 */
public class ComposicaoEscrituracao13001V1 {

	/**
	 * Shared instance, created on the first getSingleton call and never reset by this class. It is
	 * static, while the tables it carries belong to each instance.
	 */
	private static ComposicaoEscrituracao13001V1 singleton;
	/**
	 * The outer key is the profile letter plus E or S, for example "AE" or "CS". The inner map
	 * goes from a record code such as "C170" to its requirement. Null means the tables have not
	 * been built for this instance yet, which getObrigatoriedade checks before every lookup.
	 */
	protected HashMap<String, HashMap<String, EnumTipoObrigatoriedadeRegistro>> composicaoLivros = null;
	
	/**
	 * Only the first call pays the cost of filling the six tables. Later calls return the same
	 * object, so every caller reads the same composicaoLivros.
	 */
	public static ComposicaoEscrituracao13001V1 getSingleton(){
		// A null check alone decides whether to build. Because nothing here sets singleton back to
		// null, the shared tables are built once per class load.
		if (singleton ==  null){
			singleton = new ComposicaoEscrituracao13001V1();
			// getSingleton always constructs this exact class, so a subclass that overrides
			// inicializar or a povoa method changes only its own instances, never the shared one.
			// inicializar runs before the instance is returned, so the first caller already gets
			// filled tables.
			singleton.inicializar();
		}
		return singleton;
	}

	/**
	 * Builds all six tables from scratch and replaces composicaoLivros with a new map, so a second
	 * call discards the earlier tables instead of merging into them. Each povoa method fills the
	 * map handed to it in place, and that same map object is what gets stored under its key.
	 */
	protected void inicializar(){
		// One table per profile letter and direction. Each starts empty and ends up holding only
		// the codes its povoa method puts.
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilAEntrada = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilASaida = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilBEntrada = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilBSaida = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilCEntrada = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilCSaida = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// Each call writes only into its own map, so these six calls can run in any order. What
		// matters is that all of them finish before the maps are stored in composicaoLivros below.
		povoaObrigatoriedadePerfilAEntrada(perfilAEntrada);
		povoaObrigatoriedadePerfilASaida(perfilASaida);
		povoaObrigatoriedadePerfilBEntrada(perfilBEntrada);
		povoaObrigatoriedadePerfilBSaida(perfilBSaida);
		povoaObrigatoriedadePerfilCEntrada(perfilCEntrada);
		povoaObrigatoriedadePerfilCSaida(perfilCSaida);

		
		// These keys must match what getObrigatoriedade builds: the profile string followed by "E"
		// when isEntrada is true or "S" when it is false. Adding a profile therefore means adding
		// two entries here, one ending in E and one in S. A key with any other suffix is never
		// produced by a lookup.
		composicaoLivros = new HashMap<String, HashMap<String, EnumTipoObrigatoriedadeRegistro>>();
		// Keys are case-sensitive. A call with profile "a" builds "aE", finds no table and gets
		// OBRIGATORIO.
		composicaoLivros.put("AE",perfilAEntrada);
		composicaoLivros.put("AS",perfilASaida);
		composicaoLivros.put("BE",perfilBEntrada);
		composicaoLivros.put("BS",perfilBSaida);
		composicaoLivros.put("CE",perfilCEntrada);
		composicaoLivros.put("CS",perfilCSaida);
	}
	
	/**
	 * Entrada table for profile A. C170, C590 and D590 are OBRIGATORIO, while C500, D500 and
	 * several C1xx codes are FACULTATIVO. Almost everything else is NAO_DEVE_EXISTIR, including
	 * the C300 to C490, C600 to C700 and C800 to C890 codes. HashMap.put replaces any earlier
	 * value for the same code, so when a code is written more than once, the last write decides.
	 */
	protected void povoaObrigatoriedadePerfilAEntrada(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilAEntrada){
		// The six B-block codes are NAO_DEVE_EXISTIR in every entrada table and FACULTATIVO in
		// every saída table.
		perfilAEntrada.put("B030", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B460", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("B500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C105 to C114 are FACULTATIVO, but C115 is NAO_DEVE_EXISTIR. So getObrigatoriedade("A",
		// "C115", true) returns NAO_DEVE_EXISTIR, while the same call with isEntrada false reads
		// the saída table and returns FACULTATIVO.
		perfilAEntrada.put("C105", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C110", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C111", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C112", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C113", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C114", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C115", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C116", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C120", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C140", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C150", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C165", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C170 is the only C1xx code this table marks OBRIGATORIO.
		perfilAEntrada.put("C170", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilAEntrada.put("C171", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C172", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C174", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C176", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilAEntrada.put("C177", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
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
		perfilAEntrada.put("C590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilAEntrada.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C601", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C610", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C690", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C700", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// Every D code in this table except D500 and D590 is NAO_DEVE_EXISTIR.
		perfilAEntrada.put("D110", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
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
		// The C800 group sits after the D codes. The order of put calls has no effect on lookups;
		// only the final value stored for each code counts.
		perfilAEntrada.put("C800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C850", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C860", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilAEntrada.put("C890", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
	/**
	 * Saída table for profile A. Here the B-block codes become FACULTATIVO, and D110 to D150,
	 * D170, D310, D410, D420, D510, D590 and D696 are OBRIGATORIO. C120 and C171, which are
	 * FACULTATIVO on the entrada side, are NAO_DEVE_EXISTIR here.
	 */
	protected void povoaObrigatoriedadePerfilASaida(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilASaida){
		perfilASaida.put("B030", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B420", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B460", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B470", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("B500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C105", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C110", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C111", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C112", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C113", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C114", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C115", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C116", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// Example: getObrigatoriedade("A", "C120", false) builds "AS", finds this entry and
		// returns NAO_DEVE_EXISTIR. With isEntrada true it reads "AE" and returns FACULTATIVO.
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
		perfilASaida.put("C176", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C177", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C178", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C179", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// C300 and C321 stay NAO_DEVE_EXISTIR for profile A in both directions.
		perfilASaida.put("C300", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C321", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C410", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// C470, C510 and C590 are OBRIGATORIO here. In the profile A entrada table, C470 and C510
		// are NAO_DEVE_EXISTIR instead.
		perfilASaida.put("C470", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("C490", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C510", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("C520", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		// The C600 to C690 codes and the D600 to D690 codes are NAO_DEVE_EXISTIR for profile A in
		// both directions.
		perfilASaida.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C601", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C610", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C690", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// D110 to D150 and D170 are OBRIGATORIO here but NAO_DEVE_EXISTIR on the profile A entrada
		// side, so the same record code flips between required and forbidden with the direction
		// alone.
		perfilASaida.put("D110", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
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
		// C850 is OBRIGATORIO here, and C860 and C890 are NAO_DEVE_EXISTIR. The profile B saída
		// table turns this around, requiring C890 and forbidding C850.
		perfilASaida.put("C800", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilASaida.put("C850", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilASaida.put("C860", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilASaida.put("C890", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
	/**
	 * Entrada table for profile B. It lists the same codes with the same values as the profile A
	 * entrada table, so a lookup with isEntrada true gives the same answer for "A" and "B". The
	 * two are separate maps, though, so editing one leaves the other unchanged.
	 */
	protected void povoaObrigatoriedadePerfilBEntrada(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilBEntrada){
		perfilBEntrada.put("B030", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B460", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("B500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C105", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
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
		perfilBEntrada.put("C176", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBEntrada.put("C177", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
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
		perfilBEntrada.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C601", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C610", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C690", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C700", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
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
		perfilBEntrada.put("C800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C850", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C860", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBEntrada.put("C890", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
	/**
	 * Saída table for profile B. C321, C490, C610, C690, D610 and D690 are OBRIGATORIO here, while
	 * profile A saída does not require any of them. C470, C510, C590, D410 and D500 to D590 are
	 * NAO_DEVE_EXISTIR here, although several of these are required or optional for profile A
	 * saída.
	 */
	protected void povoaObrigatoriedadePerfilBSaida(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilBSaida){
		perfilBSaida.put("B030", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B420", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B460", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B470", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("B500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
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
		perfilBSaida.put("C176", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C177", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C178", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C179", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C300", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// C350 is written before C321 here, which makes no difference to the map. Example:
		// getObrigatoriedade("B", "C350", false) returns NAO_DEVE_EXISTIR, while the profile A
		// saída table gives FACULTATIVO.
		perfilBSaida.put("C350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C321", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("C400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C410", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// C470 shows both profile and direction mattering. It is OBRIGATORIO for A saída and C
		// saída, but NAO_DEVE_EXISTIR here and in the A, B and C entrada tables.
		perfilBSaida.put("C470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C490", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("C500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C520", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C590", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("C600", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C601", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C610", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("C620", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilBSaida.put("C690", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilBSaida.put("C700", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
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
		perfilBSaida.put("D410", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D411", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D420", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		// D500 to D590 are all NAO_DEVE_EXISTIR in this table, whereas every other table lists
		// D590 as OBRIGATORIO.
		perfilBSaida.put("D500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D520", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D530", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D590", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilBSaida.put("D600", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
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
	 * Entrada table for profile C. Every listed code is NAO_DEVE_EXISTIR except C500 and D500,
	 * which are FACULTATIVO, and D590, which is OBRIGATORIO. It lists fewer codes than the A and B
	 * tables. Any code it leaves out, such as C590, C850 or D120, falls through to OBRIGATORIO in
	 * getObrigatoriedade instead of being forbidden.
	 */
	protected void povoaObrigatoriedadePerfilCEntrada(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilCEntrada){
		perfilCEntrada.put("B030", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B460", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B470", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("B500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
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
		// C141 appears only in the two profile C tables. For profiles A and B it is unlisted, so a
		// lookup there returns OBRIGATORIO.
		perfilCEntrada.put("C141", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C165", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C170", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C171", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C172", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C174", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C176", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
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
		// C500 and D500 are the only FACULTATIVO codes in this table.
		perfilCEntrada.put("C500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCEntrada.put("C510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C600 is the only code of the C600 group listed here. So getObrigatoriedade("C", "C610",
		// true) finds no entry and returns OBRIGATORIO.
		perfilCEntrada.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C700", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("C860", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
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
		// D590 is the only code this table lists as OBRIGATORIO.
		perfilCEntrada.put("D590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilCEntrada.put("D600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCEntrada.put("D695", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
	/**
	 * Saída table for profile C. C470 and D590 are OBRIGATORIO. The B-block codes, C300, C400,
	 * C520, C860, D300, D350, D400 and D500 are FACULTATIVO, and every other listed code is
	 * NAO_DEVE_EXISTIR. Codes with no entry here, for example C490, C590, D120 or D410, are
	 * answered with OBRIGATORIO.
	 */
	protected void povoaObrigatoriedadePerfilCSaida(HashMap<String, EnumTipoObrigatoriedadeRegistro> perfilCSaida){
		perfilCSaida.put("B030", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B420", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B460", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B470", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("B500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		// Every C1xx code here, C141 included, is NAO_DEVE_EXISTIR, just as in the profile C
		// entrada table.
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
		perfilCSaida.put("C176", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C177", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C178", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C179", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C300 is FACULTATIVO here but NAO_DEVE_EXISTIR for profile C entrada. C321 and C350 stay
		// NAO_DEVE_EXISTIR in both directions.
		perfilCSaida.put("C300", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("C321", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C350", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("C410", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// C470 is OBRIGATORIO for both profile A and profile C saída, but NAO_DEVE_EXISTIR for
		// profile B saída.
		perfilCSaida.put("C470", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilCSaida.put("C500", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C520", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("C600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C700", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C800", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("C860", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("D110", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D130", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D140", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D150", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D160", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D161", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D170", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D180", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D300", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("D310", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D350", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("D360", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D400", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("D420", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D500", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		perfilCSaida.put("D510", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		// D520 has no entry in this table. So getObrigatoriedade("C", "D520", false) returns
		// OBRIGATORIO, while the entrada call returns NAO_DEVE_EXISTIR.
		perfilCSaida.put("D530", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D590", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
		perfilCSaida.put("D600", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D620", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		perfilCSaida.put("D695", EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
	
	/**
	 * Returns the requirement of record idRegistro for the given profile and direction. The result
	 * is never null: an unknown profile key and an unlisted code both yield OBRIGATORIO, and only
	 * a listed code can produce FACULTATIVO or NAO_DEVE_EXISTIR.
	 */
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(String perfilEscrituracao, String idRegistro, boolean isEntrada){
		
		// Covers instances created with the constructor instead of getSingleton, whose tables are
		// still null. For the shared instance, getSingleton has already run inicializar, so this
		// branch is skipped.
		if (composicaoLivros == null){
			inicializar();
		}
		// The direction suffix starts as "S" and switches to "E" only when isEntrada is true.
		String tipo = "S";
		if (isEntrada){
			tipo = "E";
		}
		// The key is plain concatenation, so perfilEscrituracao must be exactly the letter used in
		// inicializar. Examples: ("B", ..., false) gives "BS"; ("AB", ..., true) gives "ABE" and
		// matches nothing; a null profile becomes "null" plus the suffix and also matches nothing.
		HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadesLivro = composicaoLivros.get(perfilEscrituracao+tipo);
		// Example: profile "D" with isEntrada true builds "DE", which inicializar never stores, so
		// every code for that profile comes back OBRIGATORIO.
		if (obrigatoriedadesLivro == null){
			// se não existir, dados não mapeados, deve existir
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		// HashMap.get returns null for a null idRegistro as well as for an unlisted one, so both
		// reach the branch below.
		EnumTipoObrigatoriedadeRegistro obrigatoriedadeLivroRegistro = obrigatoriedadesLivro.get(idRegistro);
		// Same fallback as for an unknown profile. Example: getObrigatoriedade("A", "E100", true)
		// finds the "AE" table but no "E100" entry, so it returns OBRIGATORIO.
		if (obrigatoriedadeLivroRegistro == null){
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		// Reached only for listed codes. Example: ("B", "C321", false) reads "BS" and returns
		// OBRIGATORIO, while ("C", "C321", false) reads "CS" and returns NAO_DEVE_EXISTIR.
		return obrigatoriedadeLivroRegistro;
	}
}
