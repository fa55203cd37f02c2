/*
 * Sets which fields and child records may appear in a C100, C500, C800, D100, D400 or D500 record
 * whose COD_SIT is 02, 03, 04 or 05. The constructor reads each record's metadata from the
 * descriptor and builds two maps per record type: one of child-record rules and one of field
 * rules. These maps are static fields that every instance shares. regraSeAplica must run first for
 * a record: it stores REG, COD_SIT and COD_MOD, rebuilds the D100 field map from the COD_MOD flags
 * and decides whether the rule applies. getModificadorObrigatoriedade then picks the pair of maps
 * that matches the stored REG and wraps it with the error message id.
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

public class RegraNotaFiscalCancelada14001V1 extends RegraModificadoraObrigatoriedade {

	/**
	 * Set from the current record's COD_MOD on each regraSeAplica call; being public and static,
	 * they are shared by all instances. isCodMod63 decides the extra D100 entries in
	 * defineObrigatoriedadeCamposD100.
	 */
	public static boolean isCodMod57 = false;
	public static boolean isCodMod63 = false;
	public static boolean isCodMod67 = false;
	
	/**
	 * Each record type has a Filhos map keyed by child record id and a Campos map keyed by field
	 * id. Each constructor call replaces these static maps, so the descriptor of the latest
	 * instance sets them for every instance.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC800;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC800;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;	
	
	/**
	 * Name of the message constant, passed to every modifier this rule returns.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_A7E2V2.name();
	
	/**
	 * Hold the values of the record last passed to regraSeAplica. getModificadorObrigatoriedade
	 * reads idReg, so it needs a prior regraSeAplica call; otherwise idReg is null and equals
	 * throws NullPointerException.
	 */
	private String codSit;
	private String codMod;
	private String idReg;
	
	@Inject
	public RegraNotaFiscalCancelada14001V1(DescritorEscrituracao descritor) {
		
		// Created here because defineObrigatoriedadeCamposD100, unlike the other field builders,
		// fills the existing map instead of making its own.
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		// The child builders recurse and add to one map across calls, so each map is created once
		// before its recursion starts.
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC800 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// Every record goes through the same two steps: field rules from its own metadata, then
		// child rules from its whole subtree.
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		
		MetadadosRegistro registroC800 = descritor.getMetadadosRegistro("C800");
		defineObrigatoriedadeCamposC800(registroC800);
		defineObrigatoriedadeFilhosC800(registroC800.getMetadadosRegistros());

		// At construction isCodMod63 still holds its last static value: false until some record
		// with COD_MOD 63 has passed through regraSeAplica. That value shapes this first D100 map.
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
	 * Starts with every field forbidden and removes the key fields, so the map holds no rule for
	 * them. It then makes REG, IND_OPER, COD_MOD and COD_SIT mandatory and COD_PART forbidden.
	 * CHV_NFE is removed and never put back, so it ends with no entry. Example, with no key
	 * fields: REG, IND_OPER, COD_PART, CHV_NFE and VL_DOC give REG and IND_OPER OBRIGATORIO,
	 * COD_PART and VL_DOC NAO_DEVE_EXISTIR, and CHV_NFE absent.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {

		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();		
		List<MetadadosCampo> listaCampos = registroC100.getMetadadosCampos();
				
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		// Key fields lose their entry here; the later puts restore only the fields they name.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC100.remove(campoChave);
		}
		
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		obrigatoriedadeCamposC100.remove("CHV_NFE");
		
		// These puts run after the removals, so the named fields end OBRIGATORIO even if they were
		// key fields or missing from the metadata.
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		// Removing and then putting leaves COD_PART forbidden whatever the earlier steps did,
		// including when it is a key field.
		obrigatoriedadeCamposC100.remove("COD_PART");
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	/**
	 * Same steps as the C100 builder, except that CHV_DOCE is put back as OBRIGATORIO instead of
	 * being left without an entry.
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {

		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroC500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC500.remove(campoChave);
		}
		
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		obrigatoriedadeCamposC500.remove("CHV_DOCE");

		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.remove("COD_PART");
		obrigatoriedadeCamposC500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	/**
	 * Same steps as the C100 builder, with NUM_CFE, NR_SAT and CHV_CFE also made mandatory.
	 */
	private static void defineObrigatoriedadeCamposC800(MetadadosRegistro registroC800) {

		obrigatoriedadeCamposC800 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC800.getMetadadosCampos();
		
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC800.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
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

		obrigatoriedadeCamposC800.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("NUM_CFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("NR_SAT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("CHV_CFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.remove("COD_PART");
		obrigatoriedadeCamposC800.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	/**
	 * Fills the map created by the constructor or by regraSeAplica and creates none of its own, so
	 * a call without a fresh map would merge into the previous build. CHV_CTE ends with no entry,
	 * as CHV_NFE does for C100.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
		
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD100.remove(campoChave);
		}
		
		// For COD_MOD 63, these three fields are forced to NAO_DEVE_EXISTIR even when key removal
		// dropped them or the metadata lacks them. Otherwise IND_FRT and SUB keep what the earlier
		// steps left: forbidden, or no entry if they are key fields or absent from the metadata.
		if (isCodMod63) {
			obrigatoriedadeCamposD100.remove("IND_FRT");
			obrigatoriedadeCamposD100.remove("COD_PART");
			obrigatoriedadeCamposD100.remove("SUB");
			obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		obrigatoriedadeCamposD100.remove("CHV_CTE");
				
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.remove("COD_PART");
		obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	/**
	 * D400 has no IND_OPER step: only REG, COD_MOD and COD_SIT become mandatory, besides COD_PART
	 * being forbidden. If IND_OPER is a non-key field of D400, it stays forbidden from the first
	 * loop.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {

		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();
		
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroD400.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD400.remove(campoChave);
		}

		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.remove("COD_PART");
		obrigatoriedadeCamposD400.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}
	
	/**
	 * Same as the C100 builder without the extra key field: REG, IND_OPER, COD_MOD and COD_SIT are
	 * mandatory, COD_PART is forbidden, and every other non-key field is forbidden.
	 */
	private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {

		obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD500.getMetadadosCampos();
		
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroD500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD500.remove(campoChave);
		}
		
		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("IND_OPER");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");
		obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.remove("COD_PART");
		obrigatoriedadeCamposD500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
	}

	/**
	 * Depth-first walk over all descendants, not just direct children, marking each id
	 * NAO_DEVE_EXISTIR. An id met twice is written again with the same value, and the recursion
	 * stops at records whose child list is empty. The five builders below do the same for their
	 * own maps.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
		
	}
	
	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
		
	}
	
	private static void defineObrigatoriedadeFilhosC800(List<MetadadosRegistro> registrosFilhos) {
		
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC800.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC800(registroAtual.getMetadadosRegistros());
		}
		
	}
	
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
		
	}
	
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
		
	}
	
	private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
		
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
		
	}
	
	@Override
	public boolean regraSeAplica(Registro registro) {
				
		// Reset before parse, so that if parse fails all three flags are false instead of holding
		// the previous record's values.
		isCodMod57 = false;
		isCodMod63 = false;
		isCodMod67 = false;
		
		parse(registro);

		// Exact string match: COD_MOD "63" sets isCodMod63, while "6" or " 63" sets nothing.
		// codMod must not be null, since equals is called on it.
		isCodMod57 = codMod.equals("57");
		isCodMod63 = codMod.equals("63");
		isCodMod67 = codMod.equals("67");
		
		/*
		 * Redefine o HashMap obrigatoriedadeCamposD100
		 */
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		// The flags must be set before this rebuild, because defineObrigatoriedadeCamposD100 reads
		// isCodMod63. The map is rebuilt for every record whatever its REG, so the D100 rules
		// follow the most recent COD_MOD. Example: a C100 with COD_MOD 63 still rebuilds D100 with
		// the three extra forbidden fields.
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		
		/*
		 * A validação ocorre se o valor do campo <COD_SIT> for igual a 02, ou 03, ou 04 ou 05.
		 */
		if (codSit.equals("02") || codSit.equals("03") || codSit.equals("04") || codSit.equals("05"))
			return true;
	
		// The comparison is exact, so "2" without the leading zero, "00" or "06" gives false;
		// codSit must not be null.
		return false;
		
	}

	/**
	 * Chooses by the REG stored in the last regraSeAplica call and passes the shared static maps
	 * directly. For D100, that is the map built for the last record's COD_MOD. Any REG other than
	 * the six listed returns null.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		}
		else if (idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		}
		else if (idReg.equals("D400")) {
			return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
		}
		else if (idReg.equals("D500")) {
			return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
		}
		else if (idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		}
		else if (idReg.equals("C800")) {
			return new ModificadorObrigatoriedade("C800", obrigatoriedadeFilhosC800, obrigatoriedadeCamposC800, idMensagemErro);
		}

		return null;
		
	}
	
	/**
	 * Called first in regraSeAplica; the three values it stores are read by that method and by
	 * getModificadorObrigatoriedade.
	 */
	private void parse (Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}
	
}
