/*
 * Applies when a record's COD_SIT is 02, 03 or 04, and then replaces the presence requirements of
 * a C100, C500, C800, D100, D400 or D500 record with a fixed profile. In that profile a few
 * identifying fields are required, most other fields are NAO_DEVE_EXISTIR, and every descendant
 * record is NAO_DEVE_EXISTIR. The constructor reads each record type's metadata from the
 * descriptor and builds two static maps per type: one for fields and one flattened map for
 * descendants. Each regraSeAplica call parses REG, COD_SIT and COD_MOD, rebuilds the D100 field
 * map for that COD_MOD, and decides whether the rule applies. getModificadorObrigatoriedade then
 * picks the maps for the REG last parsed, so it must be called after regraSeAplica on the same
 * record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every map and flag lives in a static field, so all instances read and write the same maps, and
 * constructing another instance replaces them for every existing one.
 */
public class RegraNotaFiscalCanceladaA12E1V2 extends RegraModificadoraObrigatoriedade {

	/**
	 * Static flags cleared and then set from COD_MOD on each regraSeAplica call, so they hold the
	 * last record checked by any instance; defineObrigatoriedadeCamposD100 reads isCodMod63.
	 */
	public static boolean isCodMod57 = false;
	public static boolean isCodMod63 = false;
	public static boolean isCodMod67 = false;
	/**
	 * For each record type, the Filhos map sends every descendant record id to NAO_DEVE_EXISTIR,
	 * and the Campos map sends field ids to their required presence; getModificadorObrigatoriedade
	 * passes both to ModificadorObrigatoriedade.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC800;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC800;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	/**
	 * Its define method does not allocate this map, unlike the other field maps; the constructor
	 * and regraSeAplica each assign a new HashMap before calling defineObrigatoriedadeCamposD100.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;
	/**
	 * One message id shared by all six record types this rule handles.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_A7E2V2
			.name();

	/**
	 * Filled by parse from the record passed to regraSeAplica; getModificadorObrigatoriedade
	 * relies on idReg from the latest parse.
	 */
	private String codSit;
	private String codMod;
	private String idReg;

	/**
	 * Guice supplies the descriptor, which must contain metadata for all six record ids used
	 * below.
	 */
	@Inject
	public RegraNotaFiscalCanceladaA12E1V2(DescritorEscrituracao descritor) {
		// The D100 field map and the six descendant maps must exist before their define methods
		// run, because those methods only add entries; the other five field maps are created
		// inside their own methods.
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC800 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		// For each type the field map and the descendant map are built independently of each
		// other.
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());

		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());

		MetadadosRegistro registroC800 = descritor.getMetadadosRegistro("C800");
		defineObrigatoriedadeCamposC800(registroC800);
		defineObrigatoriedadeFilhosC800(registroC800.getMetadadosRegistros());

		// Here isCodMod63 is false by default, or whatever a previous regraSeAplica left, so this
		// first D100 map may or may not include the COD_MOD 63 step; regraSeAplica rebuilds it
		// before use.
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());

		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());

		MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
		defineObrigatoriedadeCamposD500(registroD500);
		defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
	}

	/**
	 * Builds the C100 field map in layers: every field NAO_DEVE_EXISTIR, then key fields dropped,
	 * then the identifying fields set OBRIGATORIO, and finally COD_PART forced to
	 * NAO_DEVE_EXISTIR; a later step wins over an earlier one for the same id.
	 */
	private static void defineObrigatoriedadeCamposC100(
			MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC100.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(elementoCampo.getId(),
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		// Key fields are removed, so they carry no override unless a later put adds them back.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());

		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC100.remove(campoChave);
		}

		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		// CHV_NFE is removed and not put back, so, like a key field, it ends up with no entry.
		obrigatoriedadeCamposC100.remove("CHV_NFE");

		// REG, IND_OPER, COD_MOD and COD_SIT are required even if they were key fields removed
		// above.
		obrigatoriedadeCamposC100.put("REG",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// Done last so COD_PART is NAO_DEVE_EXISTIR even when it is a key field or appears in an
		// earlier step.
		obrigatoriedadeCamposC100.remove("COD_PART");
		obrigatoriedadeCamposC100.put("COD_PART",
				EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * Same layering as C100, with REG, IND_OPER, COD_MOD and COD_SIT required and no extra removed
	 * field.
	 */
	private static void defineObrigatoriedadeCamposC500(
			MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC500.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(elementoCampo.getId(),
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroC500.getChave());

		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC500.remove(campoChave);
		}

		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");

		obrigatoriedadeCamposC500.put("REG",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposC500.remove("COD_PART");
		obrigatoriedadeCamposC500.put("COD_PART",
				EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * Same layering as C100, but NUM_CFE, NR_SAT and CHV_CFE are also set OBRIGATORIO, giving
	 * seven required fields before COD_PART is forced to NAO_DEVE_EXISTIR.
	 */
	private static void defineObrigatoriedadeCamposC800(
			MetadadosRegistro registroC800) {
		obrigatoriedadeCamposC800 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC800.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC800.put(elementoCampo.getId(),
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroC800.getChave());

		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC800.remove(campoChave);
		}

		obrigatoriedadeCamposC800.remove("REG");
		obrigatoriedadeCamposC800.remove("IND_OPER");
		obrigatoriedadeCamposC800.remove("COD_MOD");
		obrigatoriedadeCamposC800.remove("COD_SIT");
		obrigatoriedadeCamposC800.remove("NUM_CFE");
		obrigatoriedadeCamposC800.remove("NR_SAT");
		obrigatoriedadeCamposC800.remove("CHV_CFE");

		obrigatoriedadeCamposC800.put("REG",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("IND_OPER",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("COD_MOD",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("COD_SIT",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("NUM_CFE",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("NR_SAT",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("CHV_CFE",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposC800.remove("COD_PART");
		obrigatoriedadeCamposC800.put("COD_PART",
				EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * Adds into the existing obrigatoriedadeCamposD100 instead of creating a map, so a caller must
	 * assign a fresh map first or entries from an earlier build stay. Field metadata comes from
	 * getMetadadosCampos here.
	 */
	private static void defineObrigatoriedadeCamposD100(
			MetadadosRegistro registroD100) {
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(elementoCampo.getId(),
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroD100.getChave());

		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD100.remove(campoChave);
		}

		// Only when the last record checked had COD_MOD 63: IND_FRT, COD_PART and SUB are put back
		// as NAO_DEVE_EXISTIR after the key removal, so they stay forbidden even if they are key
		// fields.
		if (isCodMod63) {
			obrigatoriedadeCamposD100.remove("IND_FRT");
			obrigatoriedadeCamposD100.remove("COD_PART");
			obrigatoriedadeCamposD100.remove("SUB");

			obrigatoriedadeCamposD100.put("IND_FRT",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put("COD_PART",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put("SUB",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		}

		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		// CHV_CTE is removed and not put back, so it keeps no entry in this map.
		obrigatoriedadeCamposD100.remove("CHV_CTE");

		obrigatoriedadeCamposD100.put("REG",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposD100.remove("COD_PART");
		obrigatoriedadeCamposD100.put("COD_PART",
				EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * Same layering as C100, except IND_OPER is not required; if D400 has an IND_OPER field that
	 * is not a key, it stays NAO_DEVE_EXISTIR.
	 */
	private static void defineObrigatoriedadeCamposD400(
			MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD400.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(elementoCampo.getId(),
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroD400.getChave());

		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD400.remove(campoChave);
		}

		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");

		obrigatoriedadeCamposD400.put("REG",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposD400.remove("COD_PART");
		obrigatoriedadeCamposD400.put("COD_PART",
				EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * Same layering as C500: REG, IND_OPER, COD_MOD and COD_SIT required, and COD_PART forced to
	 * NAO_DEVE_EXISTIR last.
	 */
	private static void defineObrigatoriedadeCamposD500(
			MetadadosRegistro registroD500) {
		obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD500.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(elementoCampo.getId(),
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroD500.getChave());

		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD500.remove(campoChave);
		}

		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("IND_OPER");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");

		obrigatoriedadeCamposD500.put("REG",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("IND_OPER",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_MOD",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_SIT",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposD500.remove("COD_PART");
		obrigatoriedadeCamposD500.put("COD_PART",
				EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * Walks the metadata tree depth first and adds children, grandchildren and deeper records to
	 * one flat map as NAO_DEVE_EXISTIR. An id found twice keeps a single entry, and recursion
	 * stops at records that have no children.
	 */
	private static void defineObrigatoriedadeFilhosC100(
			List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(),
					EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first flattening for the records under C500.
	 */
	private static void defineObrigatoriedadeFilhosC500(
			List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(),
					EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first flattening for the records under C800.
	 */
	private static void defineObrigatoriedadeFilhosC800(
			List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC800.put(registroAtual.getId(),
					EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC800(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first flattening for the records under D100; this map is built once and does not
	 * depend on COD_MOD.
	 */
	private static void defineObrigatoriedadeFilhosD100(
			List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(),
					EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}

	}

	/**
	 * Same depth-first flattening for the records under D400.
	 */
	private static void defineObrigatoriedadeFilhosD400(
			List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(),
					EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first flattening for the records under D500.
	 */
	private static void defineObrigatoriedadeFilhosD500(
			List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD500.put(registroAtual.getId(),
					EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Also refreshes shared state as a side effect: it sets the three static flags and the static
	 * D100 field map, and it stores idReg for getModificadorObrigatoriedade.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		// Clearing the flags first means that if parse throws, all three stay false instead of
		// keeping the previous record's values.
		isCodMod57 = false;
		isCodMod63 = false;
		isCodMod67 = false;
		parse(registro);
		// Exact string match: COD_MOD "63" sets only isCodMod63, and any other value leaves all
		// three false.
		isCodMod57 = codMod.equals("57");
		isCodMod63 = codMod.equals("63");
		isCodMod67 = codMod.equals("67");

		// Rebuilt on every call, whatever the record type, so the D100 map always matches the
		// COD_MOD just parsed. For example, COD_MOD "63" with COD_SIT "02" rebuilds it with
		// IND_FRT, COD_PART and SUB as NAO_DEVE_EXISTIR, and the method returns true.
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		MetadadosRegistro registroD100 = descritor
				.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		// Only the exact strings 02, 03 or 04 make the rule apply; any other value, such as 00 or
		// a 2 without the leading zero, returns false.
		if (codSit.equals("02") || codSit.equals("03")
				|| codSit.equals("04"))
			return true;

		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

		// Chooses by idReg from the latest regraSeAplica call; the maps are the shared static
		// ones, so D100 gets the field map built for that call's COD_MOD.
		if (idReg.equals("C100"))
			return new ModificadorObrigatoriedade("C100",
					obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100,
					idMensagemErro);
		else if (idReg.equals("D100"))
			return new ModificadorObrigatoriedade("D100",
					obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100,
					idMensagemErro);
		else if (idReg.equals("D400"))
			return new ModificadorObrigatoriedade("D400",
					obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400,
					idMensagemErro);
		else if (idReg.equals("D500"))
			return new ModificadorObrigatoriedade("D500",
					obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500,
					idMensagemErro);
		else if (idReg.equals("C500"))
			return new ModificadorObrigatoriedade("C500",
					obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500,
					idMensagemErro);
		else if (idReg.equals("C800"))
			return new ModificadorObrigatoriedade("C800",
					obrigatoriedadeFilhosC800, obrigatoriedadeCamposC800,
					idMensagemErro);
		// Any REG other than the six handled ids gives null, so callers must only ask after the
		// rule applied to one of those records.
		return null;
	}

	/**
	 * Each field is looked up by name and its getCampo result is dereferenced directly, so the
	 * record must contain REG, COD_SIT and COD_MOD.
	 */
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();

	}

}
