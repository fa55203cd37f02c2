/*
 * Relaxes the required-field and required-child rules for records C100, C500, D100, D400, D500 and
 * 1500 when a record's COD_SIT is "08" and its COD_MOD is not "65". The constructor reads each
 * record layout from the descriptor and fills static maps: every field and every descendant record
 * becomes FACULTATIVO, a few fields become OBRIGATORIO, some field keys are dropped, and one child
 * record per type except 1500 is dropped. regraSeAplica parses REG, COD_SIT and COD_MOD, rebuilds
 * the D100 field map for the current COD_MOD and decides whether the rule applies.
 * getModificadorObrigatoriedade then wraps the maps for the parsed REG, so it must be called after
 * regraSeAplica for the same record.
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
import java.util.List;

public class RegraNotaFiscalEsp14001V1 extends RegraModificadoraObrigatoriedade{

	private static final String DT_DOC = "DT_DOC";
	private static final String COD_PART = "COD_PART";
	private static final String IND_EMIT = "IND_EMIT";
	private static final String COD_SIT = "COD_SIT";
	private static final String COD_MOD = "COD_MOD";
	private static final String IND_OPER = "IND_OPER";
	private static final String NUM_DOC = "NUM_DOC";
	/**
	 * Read only by defineObrigatoriedadeCamposD100 and set in regraSeAplica; being static it is
	 * shared by every instance, so a constructor sees whatever value the last regraSeAplica call
	 * left, not necessarily false.
	 */
	private static boolean isCodMod63 = false;

	/**
	 * Filled by parse from the record being evaluated and overwritten on each call; null until
	 * regraSeAplica has run once.
	 */
	private String codSit;
	private String codMod;
	private String idReg;
	/**
	 * Never assigned in this class, so every modifier built here carries a null message id.
	 */
	private String idMensagemErro = null;

	/**
	 * Each Filhos map holds record id to FACULTATIVO for the record's descendants, and each Campos
	 * map holds field id to its obligation; all are static, so a new instance replaces the maps
	 * every instance reads.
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
	public RegraNotaFiscalEsp14001V1(DescritorEscrituracao descritor) {
		// The D100 field map is created here because defineObrigatoriedadeCamposD100, unlike the
		// other field builders, does not create its own map; without this line its first put would
		// throw NullPointerException.
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// If the descriptor returns null for any of these ids, the next call on it throws
		// NullPointerException and construction fails.
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// The removal must follow the recursive fill, which would otherwise put C190 back; for a
		// C100 tree holding C170 and C190 the map ends as C170 and its descendants, without C190.
		obrigatoriedadeFilhosC100.remove("C190");

		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		obrigatoriedadeFilhosC500.remove("C590");

		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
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

		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		defineObrigatoriedadeCampos1500(registro1500);
		// Unlike the other five records, 1500 keeps every descendant, all FACULTATIVO.
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
	}

	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC100.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		// The remove-then-put pairs leave REG, IND_OPER, COD_MOD and COD_SIT as OBRIGATORIO; put
		// adds them even when the metadata lacks that field.
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove(IND_OPER);
		obrigatoriedadeCamposC100.remove(COD_MOD);
		obrigatoriedadeCamposC100.remove(COD_SIT);

		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put(IND_OPER, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put(COD_MOD, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put(COD_SIT, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// These keys end with no entry at all, so the map states nothing for them rather than
		// marking them FACULTATIVO.
		obrigatoriedadeCamposC100.remove(IND_EMIT);
		obrigatoriedadeCamposC100.remove(COD_PART);
		obrigatoriedadeCamposC100.remove(NUM_DOC);
		obrigatoriedadeCamposC100.remove(DT_DOC);

		// C100 also drops SER and SUB, while C500 below drops only SER.
		obrigatoriedadeCamposC100.remove("SER");
		obrigatoriedadeCamposC100.remove("SUB");
	}

	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove(IND_OPER);
		obrigatoriedadeCamposC500.remove(COD_MOD);
		obrigatoriedadeCamposC500.remove(COD_SIT);

		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put(IND_OPER, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put(COD_MOD, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put(COD_SIT, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposC500.remove(IND_EMIT);
		obrigatoriedadeCamposC500.remove(COD_PART);
		obrigatoriedadeCamposC500.remove(NUM_DOC);
		obrigatoriedadeCamposC500.remove(DT_DOC);

		obrigatoriedadeCamposC500.remove("SER");
	}

	/**
	 * Adds to the existing map without clearing it, so callers must supply a fresh map first, as
	 * the constructor and regraSeAplica do; the result depends on isCodMod63 at call time.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		//D100 com COD_MOD 63 nao deve ter IND_FRT, COD_PART e SUB
		if(isCodMod63) {
			// With COD_MOD "63" the three keys end as NAO_DEVE_EXISTIR; IND_FRT is added even if
			// the layout has no such field, and COD_PART and SUB survive because their removals
			// below are skipped.
			obrigatoriedadeCamposD100.remove("IND_FRT");
			obrigatoriedadeCamposD100.remove(COD_PART);
			obrigatoriedadeCamposD100.remove("SUB");
			obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put(COD_PART, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove(IND_OPER);
		obrigatoriedadeCamposD100.remove(COD_MOD);
		obrigatoriedadeCamposD100.remove(COD_SIT);

		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put(IND_OPER, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put(COD_MOD, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put(COD_SIT, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposD100.remove(IND_EMIT);

		// The guard keeps the NAO_DEVE_EXISTIR entry set above; with COD_MOD "57" COD_PART is
		// removed and gets no entry, while with "63" it stays banned.
		if(!isCodMod63) obrigatoriedadeCamposD100.remove(COD_PART);
		obrigatoriedadeCamposD100.remove(NUM_DOC);
		obrigatoriedadeCamposD100.remove(DT_DOC);
		obrigatoriedadeCamposD100.remove("SER");

		// Same guard for SUB; IND_FRT has no such removal, so outside "63" it stays FACULTATIVO
		// when present in the layout.
		if(!isCodMod63) obrigatoriedadeCamposD100.remove("SUB");
	}

	/**
	 * D400 forces no IND_OPER and does not drop IND_EMIT, so those stay FACULTATIVO if the layout
	 * has them.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove(COD_MOD);
		obrigatoriedadeCamposD400.remove(COD_SIT);

		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put(COD_MOD, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put(COD_SIT, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposD400.remove(COD_PART);
		obrigatoriedadeCamposD400.remove(NUM_DOC);
		obrigatoriedadeCamposD400.remove(DT_DOC);

		obrigatoriedadeCamposD400.remove("SER");
		obrigatoriedadeCamposD400.remove("SUB");
	}

	/**
	 * D500 likewise forces no IND_OPER, leaving it FACULTATIVO if present, but does drop IND_EMIT.
	 */
	private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
		obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroD500.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove(COD_MOD);
		obrigatoriedadeCamposD500.remove(COD_SIT);

		obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put(COD_MOD, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put(COD_SIT, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposD500.remove(IND_EMIT);
		obrigatoriedadeCamposD500.remove(COD_PART);
		obrigatoriedadeCamposD500.remove(NUM_DOC);
		obrigatoriedadeCamposD500.remove(DT_DOC);

		obrigatoriedadeCamposD500.remove("SER");
	}

	private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
		obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registro1500.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCampos1500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove(IND_OPER);
		obrigatoriedadeCampos1500.remove(COD_MOD);
		obrigatoriedadeCampos1500.remove(COD_SIT);

		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put(IND_OPER, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put(COD_MOD, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put(COD_SIT, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCampos1500.remove(IND_EMIT);
		obrigatoriedadeCampos1500.remove(COD_PART);
		obrigatoriedadeCampos1500.remove(NUM_DOC);
		obrigatoriedadeCampos1500.remove(DT_DOC);

		obrigatoriedadeCampos1500.remove("SER");
		obrigatoriedadeCampos1500.remove("SUB");
	}

	/**
	 * Walks the child tree depth-first and flattens every descendant at any depth into one map; an
	 * id seen twice stays a single key, and recursion stops at records with an empty child list.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Returns true only for COD_SIT "08" with COD_MOD other than "65"; as a side effect it
	 * rebuilds the shared D100 field map for every record evaluated, whatever its REG.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {

		/*Inicialização da variavel com false, pois o estado estatico do D100
		e recalculado a cada registro avaliado, conforme o codMod lido*/
		isCodMod63 = false;

		// The reset above and this flag are overwritten right after parse, so only the current
		// record's COD_MOD counts.
		boolean isCodMod65 = false;

		// parse must run before the comparisons below; codMod and codSit must be non-null, since
		// calling equals on null throws NullPointerException.
		parse(registro);

		isCodMod63 = codMod.equals("63");

		isCodMod65 = codMod.equals("65");

		// A fresh map is needed because defineObrigatoriedadeCamposD100 only adds entries; reusing
		// the old one would keep the NAO_DEVE_EXISTIR entries from an earlier "63" record.
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		// Uses the descritor field inherited from the superclass, not the constructor argument.
		MetadadosRegistro registroD100 = this.descritor.getMetadadosRegistro("D100");

		defineObrigatoriedadeCamposD100(registroD100);

		// Exact string match: COD_SIT "08" with COD_MOD "55" gives true, "08" with "65" gives
		// false, and "8" or "00" gives false.
		if (codSit.equals("08") && !isCodMod65) {
			return true;
		}
		return false;
	}

	/**
	 * Chooses the maps by the REG parsed in the last regraSeAplica call; before any call idReg is
	 * null and equals throws NullPointerException.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		} else if (idReg.equals("D100")) {
			// The D100 field map passed here is the one rebuilt by the last regraSeAplica, so it
			// matches the current record only when both calls refer to the same record.
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		} else if (idReg.equals("D400")) {
			return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
		} else if (idReg.equals("D500")) {
			return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
		} else if (idReg.equals("1500")) {
			return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
		}
		else if (idReg.equals("C500")) {
			// Any REG other than the six handled ids falls through to null, so callers must only
			// ask for a modifier for these records.
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		} else
			return null;
	}

	/**
	 * Overwrites the three instance fields with the current record's values; the previous record's
	 * values are not kept.
	 */
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codSit = registro.getCampo(COD_SIT).getValor();
		codMod = registro.getCampo(COD_MOD).getValor();
	}
}
