/*
 * Builds obrigatoriedade maps for the C100, C500, D100, D400, D500 and 1500 records and their
 * descendant records from the escrituração descriptor's metadata, then hands the matching pair to
 * the validator when a record's COD_SIT is 08. The constructor fills every map once: each
 * descendant record and each field starts as FACULTATIVO, then a few keys are forced or dropped
 * for each record type. For each record, regraSeAplica must run first. It reads REG, COD_SIT and
 * COD_MOD into instance fields, recomputes the COD_MOD flags and rebuilds the D100 field map;
 * getModificadorObrigatoriedade then picks the maps by the stored REG. All maps and flags are
 * static, so every instance shares them.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Classe que implementa a regra de obrigatoriedade para documentos com COD_SIT igual a 08
 * nos registros C100, C500, D100, D400, D500 e 1500 e seus filhos
 * 
 */
public class RegraNotaFiscalESPA12E1V3 extends RegraModificadoraObrigatoriedade {

	/**
	 * Public static flags, reset and set from the COD_MOD of the record last passed to
	 * regraSeAplica; isCodMod63 is read by defineObrigatoriedadeCamposD100 to choose the D100
	 * field statuses.
	 */
	public static boolean isCodMod57 = false;
	public static boolean isCodMod63 = false;
	public static boolean isCodMod67 = false;

	/**
	 * Values of COD_SIT, COD_MOD and REG read by parse from the record last tested;
	 * getModificadorObrigatoriedade relies on idReg having been set by an earlier regraSeAplica
	 * call.
	 */
	private String codSit;
	private String codMod;
	private String idReg;
	/**
	 * Passed unchanged to each ModificadorObrigatoriedade; nothing in this class assigns it after
	 * this null initializer.
	 */
	private String idMensagemErro = null;
	/**
	 * For each record type there is one map from descendant record id to record status and one
	 * from field id to field status; being static, each construction replaces them for all
	 * instances.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;

	@Inject
	public RegraNotaFiscalESPA12E1V3(DescritorEscrituracao descritor) {
		// The D100 field map is created here rather than in defineObrigatoriedadeCamposD100, which
		// only adds to an existing map; the other field maps are created inside their own define
		// methods.
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		// Each block fills the field map, fills the descendant map recursively from the record's
		// metadata, then removes one child id (C190 here) so that child has no entry in the map.
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		obrigatoriedadeFilhosC100.remove("C190");
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		obrigatoriedadeFilhosC500.remove("C590");
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		// At construction isCodMod63 holds whatever the last regraSeAplica set (false before any
		// call), and the D100 map built here is replaced by regraSeAplica on every record.
		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		obrigatoriedadeFilhosD100.remove("D190");
		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
		obrigatoriedadeFilhosD400.remove("D490");
		MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
		defineObrigatoriedadeCamposD500(registroD500);
		defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
		obrigatoriedadeFilhosD500.remove("D590");
		// Unlike the other five record types, 1500 gets no child id removed after its descendant
		// map is filled.
		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		defineObrigatoriedadeCampos1500(registro1500);
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
	}

	/**
	 * Maps every C100 field listed in the metadata to FACULTATIVO, then forces REG, IND_OPER,
	 * COD_MOD and COD_SIT to OBRIGATORIO and leaves IND_EMIT, COD_PART, NUM_DOC, DT_DOC, SER and
	 * SUB with no entry.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC100.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// Altera Status dos campos REG, IND_OPER, COD_MOD, COD_SIT, IND_EMIT, COD_PART, NUM_DOC,
		// DT_DOC, SER, SUB
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		// Each of these keys ends mapped to OBRIGATORIO whether or not the metadata listed it,
		// since put adds a missing key.
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// Removing after the FACULTATIVO pass leaves the map with no status at all for these six
		// fields; removing a key the metadata never listed changes nothing.
		obrigatoriedadeCamposC100.remove("IND_EMIT");
		obrigatoriedadeCamposC100.remove("COD_PART");
		obrigatoriedadeCamposC100.remove("NUM_DOC");
		obrigatoriedadeCamposC100.remove("DT_DOC");
		obrigatoriedadeCamposC100.remove("SER");
		obrigatoriedadeCamposC100.remove("SUB");
	}

	/**
	 * Same steps as the C100 field method, but SUB is not removed here, so it keeps FACULTATIVO if
	 * the C500 metadata lists it.
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// Altera Status dos campos REG, IND_OPER, COD_MOD, COD_SIT, IND_EMIT, COD_PART, NUM_DOC,
		// DT_DOC, SER
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.remove("IND_EMIT");
		obrigatoriedadeCamposC500.remove("COD_PART");
		obrigatoriedadeCamposC500.remove("NUM_DOC");
		obrigatoriedadeCamposC500.remove("DT_DOC");
		obrigatoriedadeCamposC500.remove("SER");
	}

	/**
	 * Adds to the existing obrigatoriedadeCamposD100 without creating it, so callers must assign a
	 * fresh map first, as the constructor and regraSeAplica do; otherwise entries from an earlier
	 * call would remain. The result depends on isCodMod63 at call time.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);

		}
		// Altera Status dos campos IND_FRT, COD_PART, SUB
		if (isCodMod63) {
			obrigatoriedadeCamposD100.remove("IND_FRT");
			obrigatoriedadeCamposD100.remove("COD_PART");
			obrigatoriedadeCamposD100.remove("SUB");
			obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		// Altera Status dos campos REG, IND_OPER, COD_MOD, COD_SIT, IND_EMIT, COD_PART, NUM_DOC,
		// DT_DOC, SER, SUB
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.remove("IND_EMIT");
		// Example: codMod "63" leaves COD_PART as NAO_DEVE_EXISTIR, while codMod "57" removes it
		// here.
		if (!isCodMod63)
			obrigatoriedadeCamposD100.remove("COD_PART");
		obrigatoriedadeCamposD100.remove("NUM_DOC");
		obrigatoriedadeCamposD100.remove("DT_DOC");
		obrigatoriedadeCamposD100.remove("SER");
		if (!isCodMod63)
			obrigatoriedadeCamposD100.remove("SUB");
	}

	/**
	 * D400 has no IND_OPER or IND_EMIT handling: only REG, COD_MOD and COD_SIT are forced to
	 * OBRIGATORIO, COD_PART, NUM_DOC, DT_DOC, SER and SUB are dropped, and every other listed
	 * field stays FACULTATIVO.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// Altera Status dos campos REG, COD_MOD, COD_SIT, COD_PART, NUM_DOC, DT_DOC, SER, SUB
		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.remove("COD_PART");
		obrigatoriedadeCamposD400.remove("NUM_DOC");
		obrigatoriedadeCamposD400.remove("DT_DOC");
		obrigatoriedadeCamposD400.remove("SER");
		obrigatoriedadeCamposD400.remove("SUB");
	}

	/**
	 * D500 forces REG, COD_MOD and COD_SIT and drops IND_EMIT, COD_PART, NUM_DOC, DT_DOC and SER;
	 * IND_OPER and SUB, if listed, stay FACULTATIVO.
	 */
	private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
		obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD500.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// Altera Status dos campos REG, COD_MOD, COD_SIT, IND_EMIT, COD_PART, NUM_DOC, DT_DOC, SER
		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");
		obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.remove("IND_EMIT");
		obrigatoriedadeCamposD500.remove("COD_PART");
		obrigatoriedadeCamposD500.remove("NUM_DOC");
		obrigatoriedadeCamposD500.remove("DT_DOC");
		obrigatoriedadeCamposD500.remove("SER");
	}

	/**
	 * Forces and drops the same keys as the C100 field method, applied to the 1500 metadata.
	 */
	private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
		obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registro1500.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCampos1500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// Altera Status dos campos REG, IND_OPER, COD_MOD, COD_SIT, IND_EMIT, COD_PART, NUM_DOC,
		// DT_DOC, SER, SUB
		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove("IND_OPER");
		obrigatoriedadeCampos1500.remove("COD_MOD");
		obrigatoriedadeCampos1500.remove("COD_SIT");
		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCampos1500.remove("IND_EMIT");
		obrigatoriedadeCampos1500.remove("COD_PART");
		obrigatoriedadeCampos1500.remove("NUM_DOC");
		obrigatoriedadeCampos1500.remove("DT_DOC");
		obrigatoriedadeCampos1500.remove("SER");
		obrigatoriedadeCampos1500.remove("SUB");
	}

	/**
	 * Método que define recursivamente todos os filhos com status de obrigatoriedade
	 * FACULTATIVO
	 * 
	 * @param registrosFilhos
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		// Depth-first walk: each descendant at any depth is put under its own id in one flat map,
		// so a grandchild is listed just like a direct child, and a repeated id simply overwrites
		// with the same FACULTATIVO. Recursion stops at records whose child list is empty.
		Iterator<MetadadosRegistro> iterator = registrosFilhos.iterator();
		MetadadosRegistro registroAtual = null;

		while (iterator.hasNext()) {
			registroAtual = iterator.next();
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Método que define recursivamente todos os filhos com status de obrigatoriedade
	 * FACULTATIVO
	 * 
	 * @param registrosFilhos
	 */
	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		// Same flat depth-first fill as for C100, into the C500 map.
		Iterator<MetadadosRegistro> iterator = registrosFilhos.iterator();
		MetadadosRegistro registroAtual = null;

		while (iterator.hasNext()) {
			registroAtual = iterator.next();
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Método que define recursivamente todos os filhos com status de obrigatoriedade
	 * FACULTATIVO
	 * 
	 * @param registrosFilhos
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		// Same flat depth-first fill, into the D100 map; unlike the D100 field map, this one is
		// built only in the constructor.
		Iterator<MetadadosRegistro> iterator = registrosFilhos.iterator();
		MetadadosRegistro registroAtual = null;

		while (iterator.hasNext()) {
			registroAtual = iterator.next();
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Método que define recursivamente todos os filhos com status de obrigatoriedade
	 * FACULTATIVO
	 * 
	 * @param registrosFilhos
	 */
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		// Same flat depth-first fill, into the D400 map.
		Iterator<MetadadosRegistro> iterator = registrosFilhos.iterator();
		MetadadosRegistro registroAtual = null;

		while (iterator.hasNext()) {
			registroAtual = iterator.next();
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Método que define recursivamente todos os filhos com status de obrigatoriedade
	 * FACULTATIVO
	 * 
	 * @param registrosFilhos
	 */
	private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
		// Same flat depth-first fill, into the D500 map.
		Iterator<MetadadosRegistro> iterator = registrosFilhos.iterator();
		MetadadosRegistro registroAtual = null;

		while (iterator.hasNext()) {
			registroAtual = iterator.next();
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Método que define recursivamente todos os filhos com status de obrigatoriedade
	 * FACULTATIVO
	 * 
	 * @param registrosFilhos
	 */
	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
		// Same flat depth-first fill, into the 1500 map, which keeps every descendant since no id
		// is removed afterwards.
		Iterator<MetadadosRegistro> iterator = registrosFilhos.iterator();
		MetadadosRegistro registroAtual = null;

		while (iterator.hasNext()) {
			registroAtual = iterator.next();
			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		// Clearing before parse means a failing parse leaves all three flags false rather than
		// holding the previous record's values.
		isCodMod57 = false;
		isCodMod63 = false;
		isCodMod67 = false;
		parse(registro);
		// codMod must not be null, since equals is called on it; the comparison is exact, so "063"
		// or " 63" sets no flag.
		isCodMod57 = codMod.equals("57");
		isCodMod63 = codMod.equals("63");
		isCodMod67 = codMod.equals("67");
		// The D100 field map is rebuilt on every call, for any record type, and only after the
		// flags are set, because defineObrigatoriedadeCamposD100 reads isCodMod63; doing it
		// earlier would build it from the previous record's model.
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		// The rule applies only when COD_SIT is exactly "08"; any other value, including "8",
		// returns false, and a null COD_SIT throws here.
		if (codSit.equals("08"))
			return true;
		else
			return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

		// Chooses the maps by the REG stored by the last regraSeAplica; a REG outside the six
		// handled ids returns null. The static maps themselves are passed, and the D100 field map
		// reflects the COD_MOD of that same last call.
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		} else if (idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		} else if (idReg.equals("D400")) {
			return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
		} else if (idReg.equals("D500")) {
			return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
		} else if (idReg.equals("1500")) {
			return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
		} else if (idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		}

		return null;
	}

	/**
	 * Reads the raw values of REG, COD_SIT and COD_MOD into this instance, overwriting those of
	 * the previous record.
	 */
	private void parse(Registro registro) {
		this.idReg = registro.getCampo("REG").getValor();
		this.codSit = registro.getCampo("COD_SIT").getValor();
		this.codMod = registro.getCampo("COD_MOD").getValor();
	}
}
