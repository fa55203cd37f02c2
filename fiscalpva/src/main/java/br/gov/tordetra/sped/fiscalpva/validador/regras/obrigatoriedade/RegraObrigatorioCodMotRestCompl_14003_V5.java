/*
 * Sets which unit-value conversion fields must be present or absent on records C185, C330, C380,
 * C430, C480, C815 and C880, based on the character at index 2 of each record's COD_MOT_REST_COMPL
 * value. A call to regraSeAplica must come first. It reads REG and the code through parse, turns
 * that character into one of four shared static flags, and rebuilds all seven field tables from
 * those flags. getModificadorObrigatoriedade then compares the stored REG with the seven record
 * ids and wraps the matching pair of maps, together with one fixed message identifier, in a new
 * ModificadorObrigatoriedade. Because flags and tables live on the class, every instance reads and
 * replaces the same state.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;

/**
 * Validation rule that changes which fields of records C185, C330, C380, C430, C480, C815 and C880
 * are required or forbidden, based on the third character of COD_MOT_REST_COMPL. The table for
 * each record is rebuilt on every call to regraSeAplica, so the modifier describes the record most
 * recently evaluated.
 */
public class RegraObrigatorioCodMotRestCompl_14003_V5 extends RegraModificadoraObrigatoriedade {

	/**
	 * These four flags record whether the third character of COD_MOT_REST_COMPL is '0', '1', '2'
	 * or '3'. At most one is true at a time. They are static, so every instance and every define
	 * method reads the same values, and they must be set before the define methods run.
	 */
	public static boolean is3_0 = false;
	/**
	 * Set by regraSeAplica from the character at index 2 of the code. For a value such as "AB1",
	 * only this flag becomes true and the other three stay false.
	 */
	public static boolean is3_1 = false;
	/**
	 * These flags are public, so code outside the class can assign them as well. The define
	 * methods read whatever values are present at the moment they run.
	 */
	public static boolean is3_2 = false;
	/**
	 * is3_3 selects the tables in which the two *_CONV_COMPL fields are OBRIGATORIO and the two
	 * *_CONV_REST fields are NAO_DEVE_EXISTIR.
	 */
	public static boolean is3_3 = false;

	/**
	 * Raw COD_MOT_REST_COMPL text of the last record passed to parse. regraSeAplica examines only
	 * whether it is empty and which character sits at index 2.
	 */
	private String codMotRestCompl;
	/**
	 * REG value of the last parsed record. getModificadorObrigatoriedade compares it with the
	 * seven literal record ids to decide which table pair to wrap.
	 */
	private String idReg;
	/**
	 * Holds the enum constant's name, not the constant itself. Every modifier built by this rule
	 * carries this same identifier string, whatever the record or digit.
	 */
	private String idMensagemErro = MensagensValidador.MSG_OBRIGATORIO_COD_MOT_REST_COMPL.name();

	/**
	 * Per-record field tables, keyed by field name. They are static and replaced by a new map each
	 * time a define method runs, so callers holding an older map will not see later changes.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC185;
	/**
	 * Child-record tables. They are only ever created empty here and are passed to the modifier
	 * unchanged.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC185;

	/**
	 * C330 through C880 each get the same pair of maps as C185. getModificadorObrigatoriedade
	 * passes the pair whose record id equals idReg.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC330;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC330;

	/**
	 * Pair for C380. Its field table receives, for each digit, the same entries as the C330 table.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC380;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC380;

	/**
	 * Pair for C430, filled by defineObrigatoriedadeCamposC430 with the same per-digit entries as
	 * C330.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC430;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC430;

	/**
	 * Pair for C480, with the same per-digit field entries as C330.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC480;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC480;

	/**
	 * C815 and C880 are handled exactly like the C3xx and C4xx records. For each digit their field
	 * tables hold the same keys and values as C330's.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC815;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC815;

	/**
	 * Pair for C880, the last id that getModificadorObrigatoriedade checks.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC880;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC880;

	/**
	 * Builds the tables once at injection time. Each define method reads the static flags as they
	 * stand when the constructor runs. With all flags false, which is their initial value, every
	 * field table is left empty.
	 */
	@Inject
	public RegraObrigatorioCodMotRestCompl_14003_V5(DescritorEscrituracao descritor) {
		// Every map is allocated first, so getModificadorObrigatoriedade never passes a null map
		// for any of the seven records, even before regraSeAplica has run.
		obrigatoriedadeCamposC185 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		// These fields are static, so building a second instance replaces the maps held by the
		// class. A modifier obtained earlier keeps the maps it was given, while new modifiers get
		// this fresh set.
		obrigatoriedadeFilhosC185 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCamposC330 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC330 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCamposC380 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC380 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCamposC430 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC430 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCamposC480 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC480 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCamposC815 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC815 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCamposC880 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC880 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// The descritor used here is the constructor argument. Each lookup result goes only to the
		// matching define method.
		MetadadosRegistro registroC185 = descritor.getMetadadosRegistro("C185");
		// Each define call assigns only its own static field table and reads only the four flags.
		// The seven calls therefore give the same result in any order.
		defineObrigatoriedadeCamposC185(registroC185);

		MetadadosRegistro registroC330 = descritor.getMetadadosRegistro("C330");
		defineObrigatoriedadeCamposC330(registroC330);

		MetadadosRegistro registroC380 = descritor.getMetadadosRegistro("C380");
		defineObrigatoriedadeCamposC380(registroC380);

		// To add a record type, add a map pair above, a lookup and define call here and in
		// regraSeAplica, and a branch in getModificadorObrigatoriedade. All four places name the
		// record by the same literal id.
		MetadadosRegistro registroC430 = descritor.getMetadadosRegistro("C430");
		defineObrigatoriedadeCamposC430(registroC430);

		MetadadosRegistro registroC480 = descritor.getMetadadosRegistro("C480");
		defineObrigatoriedadeCamposC480(registroC480);

		MetadadosRegistro registroC815 = descritor.getMetadadosRegistro("C815");
		defineObrigatoriedadeCamposC815(registroC815);

		MetadadosRegistro registroC880 = descritor.getMetadadosRegistro("C880");
		// After this last call all seven field tables are non-null. That stays true afterwards,
		// because each later rebuild assigns a new map rather than clearing the field.
		defineObrigatoriedadeCamposC880(registroC880);
	}

	/**
	 * Returns false only when COD_MOT_REST_COMPL is empty. Otherwise it recomputes all seven field
	 * tables for the current digit and returns true.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {

		// The flags are cleared before parsing. Without this, a digit seen on an earlier record
		// would still select a table when the current code is empty or has a different third
		// character.
		RegraObrigatorioCodMotRestCompl_14003_V5.is3_0 = false;
		RegraObrigatorioCodMotRestCompl_14003_V5.is3_1 = false;
		RegraObrigatorioCodMotRestCompl_14003_V5.is3_2 = false;
		// From here until the assignments below, a define method would build an empty table,
		// because no branch condition holds.
		RegraObrigatorioCodMotRestCompl_14003_V5.is3_3 = false;

		// Must run before the flag checks and before getModificadorObrigatoriedade, because both
		// use idReg and codMotRestCompl set here.
		parse(registro);

		// An empty code leaves all four flags false and the rule does not apply. The tables from
		// the previous call are left as they were.
		if ( Campo.verificaVazio(codMotRestCompl) )
		{
			// When this return runs, parse has already replaced idReg and codMotRestCompl with
			// this record's values. The four flags stay false.
			return false;
		};

		// Only the character at index 2 (the third character) is compared. For example, a value
		// whose third character is '1' sets only is3_1. A non-empty code shorter than three
		// characters, or a third character other than '0' to '3', leaves every flag false, yet
		// the method still returns true.
		RegraObrigatorioCodMotRestCompl_14003_V5.is3_0 = codMotRestCompl.length() > 2 && codMotRestCompl.subSequence(2, 3).equals("0");
		// The length check comes first so that && short-circuits. For a two-character code such as
		// "AB", subSequence(2, 3) is never called; on a string that short it would throw
		// StringIndexOutOfBoundsException. String.subSequence returns a String, so equals compares
		// it with "1" by content.
		RegraObrigatorioCodMotRestCompl_14003_V5.is3_1 = codMotRestCompl.length() > 2 && codMotRestCompl.subSequence(2, 3).equals("1");
		// All four assignments test the same single character against different digits, so at most
		// one of them can yield true. For "AB2", only is3_2 ends up true.
		RegraObrigatorioCodMotRestCompl_14003_V5.is3_2 = codMotRestCompl.length() > 2 && codMotRestCompl.subSequence(2, 3).equals("2");
		// The match is exact. A space or a letter at index 2 matches none of '0' to '3', so all
		// flags stay false and each table below is rebuilt empty.
		RegraObrigatorioCodMotRestCompl_14003_V5.is3_3 = codMotRestCompl.length() > 2 && codMotRestCompl.subSequence(2, 3).equals("3");

		// Every record's table is rebuilt, not just the one for idReg. This keeps all seven static
		// tables consistent with the current digit.
		MetadadosRegistro registroC185 = descritor.getMetadadosRegistro("C185");
		// C185 is rebuilt first, but that has no effect on the others. Every table reflects the
		// same flag values assigned just above.
		defineObrigatoriedadeCamposC185(registroC185);

		MetadadosRegistro registroC330 = descritor.getMetadadosRegistro("C330");
		defineObrigatoriedadeCamposC330(registroC330);

		MetadadosRegistro registroC380 = descritor.getMetadadosRegistro("C380");
		// C380 is rebuilt even when the current record is C185, so switching between record types
		// needs no extra step before getModificadorObrigatoriedade.
		defineObrigatoriedadeCamposC380(registroC380);

		MetadadosRegistro registroC430 = descritor.getMetadadosRegistro("C430");
		defineObrigatoriedadeCamposC430(registroC430);

		MetadadosRegistro registroC480 = descritor.getMetadadosRegistro("C480");
		// The rebuild runs on every call with a non-empty code, even when the digit matches the
		// previous record's. Each applicable record therefore allocates seven new field maps.
		defineObrigatoriedadeCamposC480(registroC480);

		MetadadosRegistro registroC815 = descritor.getMetadadosRegistro("C815");
		defineObrigatoriedadeCamposC815(registroC815);

		MetadadosRegistro registroC880 = descritor.getMetadadosRegistro("C880");
		// When no flag is true, as for a code like "AB9", each of these calls leaves its table as
		// a new empty map.
		defineObrigatoriedadeCamposC880(registroC880);

		// True is returned for any non-empty code, whatever REG holds. For a REG outside the seven
		// ids the tables are still rebuilt, and getModificadorObrigatoriedade then returns null.
		return true;
	}

	/**
	 * Fills the C185 field table from the static flags. The map is recreated on entry, so it holds
	 * only the entries put in the branch for the current digit. If no flag is set, it stays empty.
	 * The registroCandidato argument is not read.
	 */
	private static void defineObrigatoriedadeCamposC185(MetadadosRegistro registroCandidato) {

		// Within this class, only the constructor and this method assign this field. The
		// constructor's assignment is replaced as soon as this method runs.
		obrigatoriedadeCamposC185 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		// Digit '0': all nine VL_UNIT_* conversion fields are marked NAO_DEVE_EXISTIR.
		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_0) {

			obrigatoriedadeCamposC185.remove("REG");
			obrigatoriedadeCamposC185.remove("NUM_ITEM");
			obrigatoriedadeCamposC185.remove("COD_ITEM");
			obrigatoriedadeCamposC185.remove("CST_ICMS");
			obrigatoriedadeCamposC185.remove("CFOP");
			obrigatoriedadeCamposC185.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC185.remove("QUANT_CONV");
			obrigatoriedadeCamposC185.remove("UNID");
			obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");
			// Keys are field names held as plain strings. HashMap lookups on them are exact and
			// case-sensitive, so the spelling here must match the field names used elsewhere for
			// the entry to take effect.
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		// Digit '1': VL_UNIT_ICMS_NA_OPERACAO_CONV, the ST stock fields and the *_CONV_REST fields
		// are OBRIGATORIO. VL_UNIT_ICMS_OP_CONV and the *_CONV_COMPL fields are NAO_DEVE_EXISTIR.
		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_1) {

			obrigatoriedadeCamposC185.remove("REG");
			obrigatoriedadeCamposC185.remove("NUM_ITEM");
			obrigatoriedadeCamposC185.remove("COD_ITEM");
			obrigatoriedadeCamposC185.remove("CST_ICMS");
			obrigatoriedadeCamposC185.remove("CFOP");
			obrigatoriedadeCamposC185.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC185.remove("QUANT_CONV");
			obrigatoriedadeCamposC185.remove("UNID");
			obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");
			// The puts in this branch give nine entries: six OBRIGATORIO and three
			// NAO_DEVE_EXISTIR.
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			// The three ST stock fields are OBRIGATORIO for digits '1', '2' and '3'. Only digit
			// '0' marks them NAO_DEVE_EXISTIR.
			obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		// Digit '2': like '1', except that VL_UNIT_ICMS_NA_OPERACAO_CONV is NAO_DEVE_EXISTIR and
		// VL_UNIT_ICMS_OP_CONV gets no entry at all.
		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_2) {

			obrigatoriedadeCamposC185.remove("REG");
			obrigatoriedadeCamposC185.remove("NUM_ITEM");
			obrigatoriedadeCamposC185.remove("COD_ITEM");
			obrigatoriedadeCamposC185.remove("CST_ICMS");
			obrigatoriedadeCamposC185.remove("CFOP");
			obrigatoriedadeCamposC185.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC185.remove("QUANT_CONV");
			obrigatoriedadeCamposC185.remove("UNID");
			obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");
			// Digit '2' gives eight entries, five OBRIGATORIO and three NAO_DEVE_EXISTIR. That is
			// one fewer than the other digits, because VL_UNIT_ICMS_OP_CONV never receives a put.
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			// This field is left without an entry for digit '2', unlike the other digits, where it
			// is NAO_DEVE_EXISTIR.
			obrigatoriedadeCamposC185.remove("VL_UNIT_ICMS_OP_CONV");
			obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			// The REST and COMPL pairs here match digit '1' exactly. The '1' and '2' tables differ
			// only in their first two fields.
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		// Digit '3': the mirror of '1' for the last four fields. The *_CONV_COMPL fields are
		// OBRIGATORIO and the *_CONV_REST fields are NAO_DEVE_EXISTIR.
		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_3) {

			obrigatoriedadeCamposC185.remove("REG");
			obrigatoriedadeCamposC185.remove("NUM_ITEM");
			obrigatoriedadeCamposC185.remove("COD_ITEM");
			obrigatoriedadeCamposC185.remove("CST_ICMS");
			obrigatoriedadeCamposC185.remove("CFOP");
			obrigatoriedadeCamposC185.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC185.remove("QUANT_CONV");
			obrigatoriedadeCamposC185.remove("UNID");
			obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");
			// Digit '3' also gives nine entries, six of them OBRIGATORIO. Against digit '1', only
			// the choice of which pair among the last four fields is required changes.
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			// HashMap.put replaces any earlier value for the same key. If more than one flag were
			// true, a later branch would overwrite what an earlier one put. With the flags as
			// regraSeAplica sets them, only one branch runs.
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		}

	}

	/**
	 * Same digit-to-table mapping as C185, but the remove list omits NUM_ITEM, COD_ITEM, CST_ICMS
	 * and CFOP. The resulting entries match C185 for each digit.
	 */
	private static void defineObrigatoriedadeCamposC330(MetadadosRegistro registroCandidato) {

		// A new map on each call means entries from a different digit never carry over into this
		// table.
		obrigatoriedadeCamposC330 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_0) {

			obrigatoriedadeCamposC330.remove("REG");
			obrigatoriedadeCamposC330.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC330.remove("QUANT_CONV");
			obrigatoriedadeCamposC330.remove("UNID");
			obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");
			// With digit '0', the C330 table ends with nine NAO_DEVE_EXISTIR keys, so none of the
			// nine unit-value conversion fields may appear on the record.
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_1) {

			obrigatoriedadeCamposC330.remove("REG");
			obrigatoriedadeCamposC330.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC330.remove("QUANT_CONV");
			obrigatoriedadeCamposC330.remove("UNID");
			obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");
			// Digit '1' puts the same six OBRIGATORIO and three NAO_DEVE_EXISTIR values as the
			// C185 table does.
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_2) {

			obrigatoriedadeCamposC330.remove("REG");
			obrigatoriedadeCamposC330.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC330.remove("QUANT_CONV");
			obrigatoriedadeCamposC330.remove("UNID");
			obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");
			// Here too, digit '2' leaves eight keys, with VL_UNIT_ICMS_NA_OPERACAO_CONV forbidden
			// instead of required.
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			// Digit '2' leaves VL_UNIT_ICMS_OP_CONV without an entry, as for C185.
			obrigatoriedadeCamposC330.remove("VL_UNIT_ICMS_OP_CONV");
			obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_3) {

			obrigatoriedadeCamposC330.remove("REG");
			obrigatoriedadeCamposC330.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC330.remove("QUANT_CONV");
			obrigatoriedadeCamposC330.remove("UNID");
			obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");
			// With digit '3', for example, VL_UNIT_ICMS_ST_CONV_COMPL and
			// VL_UNIT_FCP_ST_CONV_COMPL become required, while the REST pair must be absent.
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		}

	}

	/**
	 * Same digit-to-table mapping as C330, applied to the C380 table.
	 */
	private static void defineObrigatoriedadeCamposC380(MetadadosRegistro registroCandidato) {

		// This is the table getModificadorObrigatoriedade wraps when idReg is "C380". The new map
		// replaces whatever the previous call left.
		obrigatoriedadeCamposC380 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_0) {

			obrigatoriedadeCamposC380.remove("REG");
			obrigatoriedadeCamposC380.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC380.remove("QUANT_CONV");
			obrigatoriedadeCamposC380.remove("UNID");
			obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");
			// Each of the seven methods repeats its puts instead of sharing them. Keeping the
			// records alike means changing the same value in every method.
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_1) {

			obrigatoriedadeCamposC380.remove("REG");
			obrigatoriedadeCamposC380.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC380.remove("QUANT_CONV");
			obrigatoriedadeCamposC380.remove("UNID");
			obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");
			// Digit '1' for C380: VL_UNIT_ICMS_NA_OPERACAO_CONV, the three stock fields and the
			// REST pair are required, and the OP value and COMPL pair are forbidden.
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_2) {

			obrigatoriedadeCamposC380.remove("REG");
			obrigatoriedadeCamposC380.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC380.remove("QUANT_CONV");
			obrigatoriedadeCamposC380.remove("UNID");
			obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			// Digit '2' leaves VL_UNIT_ICMS_OP_CONV without an entry.
			obrigatoriedadeCamposC380.remove("VL_UNIT_ICMS_OP_CONV");
			// With VL_UNIT_ICMS_OP_CONV given no entry, the digit '2' table covers the other eight
			// unit-value fields only.
			obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_3) {

			obrigatoriedadeCamposC380.remove("REG");
			obrigatoriedadeCamposC380.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC380.remove("QUANT_CONV");
			obrigatoriedadeCamposC380.remove("UNID");
			obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");
			// Digit '3' repeats the C185 values, with six required and three forbidden fields.
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		}

	}

	/**
	 * Same digit-to-table mapping as C330, applied to the C430 table.
	 */
	private static void defineObrigatoriedadeCamposC430(MetadadosRegistro registroCandidato) {

		// Used for C430 records. After any call, its content depends only on the four flags.
		obrigatoriedadeCamposC430 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_0) {

			obrigatoriedadeCamposC430.remove("REG");
			obrigatoriedadeCamposC430.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC430.remove("QUANT_CONV");
			obrigatoriedadeCamposC430.remove("UNID");
			obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");
			// Digit '0' forbids all nine conversion fields on C430, the same as on every other
			// handled record.
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_1) {

			obrigatoriedadeCamposC430.remove("REG");
			obrigatoriedadeCamposC430.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC430.remove("QUANT_CONV");
			obrigatoriedadeCamposC430.remove("UNID");
			obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");
			// Digit '1' yields the nine-entry table with six OBRIGATORIO values, as for C330.
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_2) {

			obrigatoriedadeCamposC430.remove("REG");
			obrigatoriedadeCamposC430.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC430.remove("QUANT_CONV");
			obrigatoriedadeCamposC430.remove("UNID");
			obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");
			// Digit '2' marks VL_UNIT_ICMS_NA_OPERACAO_CONV as NAO_DEVE_EXISTIR here, where digits
			// '1' and '3' make it OBRIGATORIO.
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			// Digit '2' leaves VL_UNIT_ICMS_OP_CONV without an entry.
			obrigatoriedadeCamposC430.remove("VL_UNIT_ICMS_OP_CONV");
			obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_3) {

			obrigatoriedadeCamposC430.remove("REG");
			obrigatoriedadeCamposC430.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC430.remove("QUANT_CONV");
			obrigatoriedadeCamposC430.remove("UNID");
			obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			// Under digit '3', the REST pair is forbidden on C430 while the COMPL pair that
			// follows is required.
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		}

	}

	/**
	 * Same digit-to-table mapping as C330, applied to the C480 table.
	 */
	private static void defineObrigatoriedadeCamposC480(MetadadosRegistro registroCandidato) {

		// Table for C480 records, rebuilt from the flags in the same way as the others.
		obrigatoriedadeCamposC480 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_0) {

			obrigatoriedadeCamposC480.remove("REG");
			obrigatoriedadeCamposC480.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC480.remove("QUANT_CONV");
			obrigatoriedadeCamposC480.remove("UNID");
			obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");
			// For digit '0', all nine keys are NAO_DEVE_EXISTIR, so this table has no OBRIGATORIO
			// entry.
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_1) {

			obrigatoriedadeCamposC480.remove("REG");
			obrigatoriedadeCamposC480.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC480.remove("QUANT_CONV");
			obrigatoriedadeCamposC480.remove("UNID");
			obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");
			// Digit '1' for C480 gives the same six required and three forbidden fields as the
			// other records.
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_2) {

			obrigatoriedadeCamposC480.remove("REG");
			obrigatoriedadeCamposC480.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC480.remove("QUANT_CONV");
			obrigatoriedadeCamposC480.remove("UNID");
			obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");
			// Digit '2' for C480: eight keys, five of them OBRIGATORIO.
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			// Digit '2' leaves VL_UNIT_ICMS_OP_CONV without an entry.
			obrigatoriedadeCamposC480.remove("VL_UNIT_ICMS_OP_CONV");
			obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_3) {

			obrigatoriedadeCamposC480.remove("REG");
			obrigatoriedadeCamposC480.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC480.remove("QUANT_CONV");
			obrigatoriedadeCamposC480.remove("UNID");
			obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");
			// Digit '3' for C480 requires VL_UNIT_ICMS_NA_OPERACAO_CONV, as digit '1' does.
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		}

	}

	/**
	 * Same digit-to-table mapping as C330, applied to the C815 table.
	 */
	private static void defineObrigatoriedadeCamposC815(MetadadosRegistro registroCandidato) {

		// Table for C815 records. Like the others, it is replaced rather than cleared.
		obrigatoriedadeCamposC815 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_0) {

			obrigatoriedadeCamposC815.remove("REG");
			obrigatoriedadeCamposC815.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC815.remove("QUANT_CONV");
			obrigatoriedadeCamposC815.remove("UNID");
			obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");
			// Digit '0' gives C815 nine NAO_DEVE_EXISTIR entries, one for each unit-value
			// conversion field.
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_1) {

			obrigatoriedadeCamposC815.remove("REG");
			obrigatoriedadeCamposC815.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC815.remove("QUANT_CONV");
			obrigatoriedadeCamposC815.remove("UNID");
			obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");
			// Digit '1' for C815: the REST pair is required and the COMPL pair is forbidden.
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_2) {

			obrigatoriedadeCamposC815.remove("REG");
			obrigatoriedadeCamposC815.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC815.remove("QUANT_CONV");
			obrigatoriedadeCamposC815.remove("UNID");
			obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");
			// Digit '2' for C815 leaves eight entries, matching the other records for that digit.
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			// Digit '2' leaves VL_UNIT_ICMS_OP_CONV without an entry.
			obrigatoriedadeCamposC815.remove("VL_UNIT_ICMS_OP_CONV");
			obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_3) {

			obrigatoriedadeCamposC815.remove("REG");
			obrigatoriedadeCamposC815.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC815.remove("QUANT_CONV");
			obrigatoriedadeCamposC815.remove("UNID");
			obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");
			// Digit '3' for C815 swaps the REST and COMPL requirements compared with digit '1'.
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		}

	}

	/**
	 * Same digit-to-table mapping as C330, applied to the C880 table.
	 */
	private static void defineObrigatoriedadeCamposC880(MetadadosRegistro registroCandidato) {

		// Table for C880, the last record these methods build. After this call, all seven tables
		// reflect the same flags.
		obrigatoriedadeCamposC880 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_0) {

			obrigatoriedadeCamposC880.remove("REG");
			obrigatoriedadeCamposC880.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC880.remove("QUANT_CONV");
			obrigatoriedadeCamposC880.remove("UNID");
			obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");
			// Digit '0' forbids every conversion field on C880 as well.
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_1) {

			obrigatoriedadeCamposC880.remove("REG");
			obrigatoriedadeCamposC880.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC880.remove("QUANT_CONV");
			obrigatoriedadeCamposC880.remove("UNID");
			obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");
			// Digit '1' for C880 matches every other record: six required fields and three
			// forbidden ones.
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_2) {

			obrigatoriedadeCamposC880.remove("REG");
			obrigatoriedadeCamposC880.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC880.remove("QUANT_CONV");
			obrigatoriedadeCamposC880.remove("UNID");
			obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");
			// Digit '2' for C880: VL_UNIT_ICMS_NA_OPERACAO_CONV is forbidden, and eight keys
			// remain in the table.
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			// Digit '2' leaves VL_UNIT_ICMS_OP_CONV without an entry.
			obrigatoriedadeCamposC880.remove("VL_UNIT_ICMS_OP_CONV");
			obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		if (RegraObrigatorioCodMotRestCompl_14003_V5.is3_3) {

			obrigatoriedadeCamposC880.remove("REG");
			obrigatoriedadeCamposC880.remove("COD_MOT_REST_COMPL");
			obrigatoriedadeCamposC880.remove("QUANT_CONV");
			obrigatoriedadeCamposC880.remove("UNID");
			obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");
			// Digit '3' for C880 requires VL_UNIT_ICMS_NA_OPERACAO_CONV and the three stock
			// fields.
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
			// The COMPL pair is the last to be put, so under digit '3' the C880 table ends with
			// nine keys, six of them OBRIGATORIO.
			obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		}

	}

	/**
	 * Chooses the tables by the REG value of the last parsed record. This must be called after
	 * regraSeAplica. If no record has been parsed, idReg is null and the first comparison throws
	 * NullPointerException.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

		// The returned modifier gets references to the static maps, not copies, so a later
		// regraSeAplica call replaces the maps and leaves this modifier with the old ones.
		if (idReg.equals("C185")) {
			// For a C185 record whose code has '1' at index 2, this modifier carries the
			// nine-entry table with six OBRIGATORIO fields.
			return new ModificadorObrigatoriedade("C185", obrigatoriedadeFilhosC185, obrigatoriedadeCamposC185, idMensagemErro);
		} else if (idReg.equals("C330")) {
			// Each branch builds a new ModificadorObrigatoriedade on every call, so two calls for
			// the same record return two objects that share the same static maps.
			return new ModificadorObrigatoriedade("C330", obrigatoriedadeFilhosC330, obrigatoriedadeCamposC330, idMensagemErro);
		} else if (idReg.equals("C380")) {
			// The record id passed to the modifier is the literal, which equals idReg in this
			// branch.
			return new ModificadorObrigatoriedade("C380", obrigatoriedadeFilhosC380, obrigatoriedadeCamposC380, idMensagemErro);
		} else if (idReg.equals("C430")) {
			// String.equals is case-sensitive, so a REG value such as "c430" matches no branch.
			return new ModificadorObrigatoriedade("C430", obrigatoriedadeFilhosC430, obrigatoriedadeCamposC430, idMensagemErro);
		} else if (idReg.equals("C480")) {
			// Every branch passes the same idMensagemErro, so modifiers for different records
			// report under one identifier.
			return new ModificadorObrigatoriedade("C480", obrigatoriedadeFilhosC480, obrigatoriedadeCamposC480, idMensagemErro);
		} else if (idReg.equals("C815")) {
			// The C815 branch wraps the C815 pair. The field table it passes was built for the
			// flags set by the last applicable regraSeAplica call.
			return new ModificadorObrigatoriedade("C815", obrigatoriedadeFilhosC815, obrigatoriedadeCamposC815, idMensagemErro);
		} else if (idReg.equals("C880")) {
			// C880 is checked last. The seven ids are distinct, so the order of these checks never
			// changes which branch matches.
			return new ModificadorObrigatoriedade("C880", obrigatoriedadeFilhosC880, obrigatoriedadeCamposC880, idMensagemErro);
		}

		// A REG value outside the seven handled records yields null, so callers must handle a
		// missing modifier.
		return null;
	}

	/**
	 * Reads REG and COD_MOT_REST_COMPL into the instance. Both fields are expected to exist on the
	 * record, because getValor is called on the result of getCampo with no null check.
	 */
	private void parse(Registro registro) {

		// REG is read first. Its value must equal one of the seven literal ids for
		// getModificadorObrigatoriedade to return a modifier.
		idReg = registro.getCampo("REG").getValor();

		// The value is stored as getValor returns it, and regraSeAplica applies no trimming. For a
		// value " A1", the character tested at index 2 is '1'.
		codMotRestCompl = registro.getCampo("COD_MOT_REST_COMPL").getValor();
	}
}
