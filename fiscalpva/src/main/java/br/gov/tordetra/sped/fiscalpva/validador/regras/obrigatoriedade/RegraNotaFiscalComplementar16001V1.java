/*
 * Builds replacement requirement tables for the C100, C500, D100, D400 and 1500 records, and
 * offers one of them to the validator when a record's COD_SIT is 06 or 07. The constructor
 * flattens each record's descendant records into maps marked FACULTATIVO. It also builds the field
 * maps for C500, D400 and 1500 once. The C100 and D100 field maps are rebuilt on every
 * regraSeAplica call because they depend on COD_MOD. regraSeAplica parses REG, COD_MOD and COD_SIT
 * into instance fields and sets the static model flags, so it must run before
 * getModificadorObrigatoriedade, which picks the maps by the parsed REG.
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
 * Redefine a obrigatoriedade de campos e filhos de C100, C500, D100, D400 e 1500 
 * quando o registro for um documento complementar, definido pelo código 
 * de situação (06 ou 07). 
 */
public class RegraNotaFiscalComplementar16001V1 extends RegraModificadoraObrigatoriedade {

	/**
	 * Error message key given to every ModificadorObrigatoriedade built here; it is the name of
	 * the MSG_NOTA_FISCAL_COMPLEMENTAR constant.
	 */
	private String idMensagemErro;
	/**
	 * COD_SIT, REG and COD_MOD of the record last passed to regraSeAplica; all three stay null
	 * until that first call.
	 */
	private String codSit;
	/**
	 * getModificadorObrigatoriedade chooses its maps from this value, so its result always
	 * reflects the most recent regraSeAplica call.
	 */
	private String idReg;
	private String codMod;
	/**
	 * Model flags cleared and set by regraSeAplica from COD_MOD; at most one is true at a time,
	 * and the C100 and D100 field builders read them to decide which fields become mandatory or
	 * forbidden.
	 */
	public static boolean isCodMod55;
	public static boolean isCodMod57;
	public static boolean isCodMod67;

	/**
	 * Maps from descendant record id to its new requirement, filled once in the constructor with
	 * every descendant at FACULTATIVO; the 1500 map is the only one that drops no child
	 * afterwards.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	/**
	 * Maps from field id to its new requirement. Key fields, REG and the type fields are removed,
	 * so the map has no entry for them. The C100 map stays null until the first regraSeAplica
	 * call.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;

	/**
	 * Guice constructor injection supplies the descriptor from which every record's metadata is
	 * read.
	 */
	@Inject
	public RegraNotaFiscalComplementar16001V1(DescritorEscrituracao descritor) {
		this.idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
		// The D100 field map is allocated only here; its builder fills this same map on each call
		// instead of replacing it, whereas the C100 builder creates a fresh map every time.
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// The removal comes after the recursive fill, so C190 is dropped even though it was added
		// as a C100 descendant; C590, D190 and D490 follow the same pattern below.
		obrigatoriedadeFilhosC100.remove("C190");

		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		// The C500 fields depend on no model flag, so this map is built once here and reused for
		// every record.
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		obrigatoriedadeFilhosC500.remove("C590");

		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		obrigatoriedadeFilhosD100.remove("D190");

		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
		obrigatoriedadeFilhosD400.remove("D490");

		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		defineObrigatoriedadeCampos1500(registro1500);
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
	}

	/**
	 * Rebuilds the C100 field map from scratch. Every field starts FACULTATIVO, then key fields
	 * and REG, IND_OPER, COD_MOD and COD_SIT are removed. Example: a C100 with COD_MOD 55 ends
	 * with CHV_NFE OBRIGATORIO, while with any other model CHV_NFE stays FACULTATIVO. It relies on
	 * isCodMod55 having been set just before by regraSeAplica.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC100.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// Key fields are removed after the fill, so no key field is left marked FACULTATIVO.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
		for (String campoChave : camposChaves) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100.remove(campoChave);
		}
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100.remove("REG");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100.remove("IND_OPER");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100.remove("COD_MOD");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100.remove("COD_SIT");

		// Comes after the fill loop, so this entry replaces the FACULTATIVO value that CHV_NFE
		// received there.
		if (isCodMod55) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100.remove("CHV_NFE");
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
	}

	/**
	 * Same shape as the C100 builder but with no model check; CHV_DOCE is also left out of the
	 * map.
	 */
	protected static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registroC500.getChave());
		for (String campoChave : camposChaves) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC500.remove(campoChave);
		}
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC500.remove("REG");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC500.remove("IND_OPER");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC500.remove("COD_MOD");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC500.remove("COD_SIT");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC500.remove("CHV_DOCE");
	}

	/**
	 * Writes into the map allocated in the constructor without clearing it. Every field listed in
	 * the metadata is put back to FACULTATIVO first, so values from the previous record are
	 * overwritten. Example: COD_MOD 67 makes IND_FRT, COD_PART and SUB NAO_DEVE_EXISTIR, COD_MOD
	 * 57 makes CHV_CTE OBRIGATORIO, and other models leave all of them FACULTATIVO.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for (String campoChave : camposChaves) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.remove(campoChave);
		}

		// None of these three ids is among those removed just below, so running this block before
		// the removals does not change the result.
		if (isCodMod67) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.remove("IND_FRT");
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.remove("COD_PART");
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.remove("SUB");

			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.remove("REG");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.remove("IND_OPER");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.remove("COD_MOD");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.remove("COD_SIT");

		// Placed after every removal, so CHV_CTE ends OBRIGATORIO for model 57 records.
		if (isCodMod57) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.remove("CHV_CTE");
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100.put("CHV_CTE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
	}

	/**
	 * D400 differs from the others: REG, COD_MOD and COD_SIT are not left out but put back as
	 * OBRIGATORIO, and IND_OPER is never removed.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registroD400.getChave());
		for (String campoChave : camposChaves) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400.remove(campoChave);
		}

		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400.remove("REG");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400.remove("COD_MOD");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400.remove("COD_SIT");

		// Key fields stay absent, but these three get an explicit OBRIGATORIO entry, so any of
		// them that is also a key field is restored here.
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Like the D400 builder, but IND_OPER is restored as OBRIGATORIO as well.
	 */
	private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registro1500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registro1500.getChave());
		for (String campoChave : camposChaves) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.remove(campoChave);
		}

		// Removing before putting gives these four fields OBRIGATORIO whether or not the key
		// removal above already took them out.
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.remove("REG");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.remove("IND_OPER");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.remove("COD_MOD");
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.remove("COD_SIT");

		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Walks the tree depth first and records every descendant under its id in one flat map, not
	 * only the direct children. An id met twice keeps a single FACULTATIVO entry. The recursion
	 * stops at records whose child list is empty.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first flattening for the descendants of C500.
	 */
	protected static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first flattening for the descendants of D100.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first flattening for the descendants of D400.
	 */
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first flattening for the descendants of 1500.
	 */
	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * The flags are cleared first so a model from the previous record never carries over. The C100
	 * and D100 field maps are then rebuilt for the new COD_MOD whatever the record's REG. Returns
	 * true only for COD_SIT 06 or 07. Example: a D100 with COD_MOD 57 and COD_SIT 07 returns true,
	 * with CHV_CTE OBRIGATORIO in the D100 map.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		RegraNotaFiscalComplementar16001V1.isCodMod55 = false;
		RegraNotaFiscalComplementar16001V1.isCodMod57 = false;
		RegraNotaFiscalComplementar16001V1.isCodMod67 = false;
		// Must precede the checks below, which call equals on codMod and codSit, so both values
		// must be non-null.
		parse(registro);
		
		if (codMod.equals("55")) {
			RegraNotaFiscalComplementar16001V1.isCodMod55 = true;
		}
		if (codMod.equals("57")) {
			RegraNotaFiscalComplementar16001V1.isCodMod57 = true;
		}
		if (codMod.equals("67")) {
			RegraNotaFiscalComplementar16001V1.isCodMod67 = true;
		}
		
		// Rebuilt before the COD_SIT test, so the maps match this record even when the rule does
		// not apply.
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);

		// Only COD_SIT is tested; REG is not checked here and is matched later in
		// getModificadorObrigatoriedade.
		if (codSit.equals("06") || codSit.equals("07") ) {
			return true;
		}
		return false;
	}

	/**
	 * Chooses the map pair by the REG parsed in the last regraSeAplica call and wraps it with the
	 * record id and error key.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosC100, RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC100, this.idMensagemErro);
		} else if (idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosD100, RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD100, this.idMensagemErro);
		} else if (idReg.equals("D400")) {
			return new ModificadorObrigatoriedade("D400", RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosD400, RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposD400, this.idMensagemErro);
		} else if (idReg.equals("1500")) {
			return new ModificadorObrigatoriedade("1500", RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhos1500, RegraNotaFiscalComplementar16001V1.obrigatoriedadeCampos1500, this.idMensagemErro);
		} else if (idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", RegraNotaFiscalComplementar16001V1.obrigatoriedadeFilhosC500, RegraNotaFiscalComplementar16001V1.obrigatoriedadeCamposC500, this.idMensagemErro);
		}
		// Any other REG value yields null.
		return null;
	}

	/**
	 * Reads the three values by field id, so the record must carry REG, COD_MOD and COD_SIT
	 * fields.
	 */
	private void parse(Registro registro) {
		this.idReg = registro.getCampo("REG").getValor();
		this.codMod = registro.getCampo("COD_MOD").getValor();
		this.codSit = registro.getCampo("COD_SIT").getValor();
	}
}
