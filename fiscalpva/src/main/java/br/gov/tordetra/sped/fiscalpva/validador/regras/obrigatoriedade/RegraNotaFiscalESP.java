/*
 * Relaxes which fields and child records are required for the record types C100, C500, D100, D400,
 * D500 and 1500 when the record's COD_SIT value is "08". The constructor reads each record's
 * layout from the DescritorEscrituracao and builds two static maps per type. The field map marks
 * every field FACULTATIVO except key fields, which are left out, and REG, COD_SIT and COD_MOD
 * (plus IND_OPER for four types), which are OBRIGATORIO. The child map marks every descendant
 * record FACULTATIVO. A caller must invoke regraSeAplica on a record before
 * getModificadorObrigatoriedade, because only parse sets the REG value that picks which pair of
 * maps is returned.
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RegraNotaFiscalESP extends RegraModificadoraObrigatoriedade {

	/**
	 * COD_SIT value of the record last passed to regraSeAplica; compared against "08" to decide
	 * whether the rule applies.
	 */
	private String codSit;
	/**
	 * REG value of the last parsed record; getModificadorObrigatoriedade branches on it, so it is
	 * null until regraSeAplica has run once.
	 */
	private String idReg;
	/**
	 * Passed as the message id to every ModificadorObrigatoriedade; nothing in this class assigns
	 * it, so it stays null.
	 */
	private String idMensagemErro = null;

	/**
	 * The twelve maps are static, so all instances share them, and each constructor call replaces
	 * them with maps rebuilt from the descriptor it receives.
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
	public RegraNotaFiscalESP(DescritorEscrituracao descritor) {
		// Child maps are created here because the recursive define methods only add to an existing
		// map. The field maps are created inside their own define methods.
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// The descriptor must describe all six record ids, since each result is used immediately
		// for getCampos, getChave and getMetadadosRegistros.
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());

		// Runs after the recursive fill, so only the C190 entry itself is dropped. Any records
		// nested under C190 stay in the map as FACULTATIVO.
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

		// Unlike the other five types, 1500 keeps every descendant record in its child map; no id
		// is removed.
		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		defineObrigatoriedadeCampos1500(registro1500);
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
	}

	/**
	 * Builds the field map in three passes: all fields FACULTATIVO, key fields removed, then fixed
	 * overrides. For example, a key made of COD_PART and NUM_DOC would drop both, but COD_PART is
	 * put back as FACULTATIVO below, while NUM_DOC stays absent.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC100.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// getChave returns an array; wrapping it with Arrays.asList only lets the loop iterate it.
		// An empty key removes nothing.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC100.remove(campoChave);
		}
		// Put after the key removal, so COD_PART ends up FACULTATIVO even when it is part of the
		// key. This applies to C100 only.
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		// Because these puts come last, the four fields end up OBRIGATORIO whether or not the
		// descriptor lists them or the key loop removed them.
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Same three passes as C100, without the COD_PART override, so a key field named COD_PART
	 * stays out of this map.
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC500.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registroC500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC500.remove(campoChave);
		}
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD100.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD100.remove(campoChave);
		}
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Only REG, COD_MOD and COD_SIT are forced to OBRIGATORIO here. If the D400 layout has an
	 * IND_OPER field that is not a key, it keeps the FACULTATIVO value from the first loop.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD400.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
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
	}

	/**
	 * Same shape as the D400 method. IND_OPER is not forced, so a non-key IND_OPER field stays
	 * FACULTATIVO.
	 */
	private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
		obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD500.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registroD500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD500.remove(campoChave);
		}
		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");
		obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Same shape as the C500 method: all four control fields are forced to OBRIGATORIO after key
	 * fields are dropped.
	 */
	private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
		obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registro1500.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCampos1500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registro1500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCampos1500.remove(campoChave);
		}
		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove("IND_OPER");
		obrigatoriedadeCampos1500.remove("COD_MOD");
		obrigatoriedadeCampos1500.remove("COD_SIT");
		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Depth-first recursion over the metadata tree, so grandchildren and deeper records are also
	 * marked FACULTATIVO, not only direct children. An id reached twice is simply overwritten with
	 * the same value. An empty child list ends the recursion.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first walk as the C100 version, filling the C500 child map with every record
	 * below C500.
	 */
	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first walk, filling the D100 child map with every record below D100.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first walk, filling the D400 child map with every record below D400.
	 */
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first walk, filling the D500 child map with every record below D500.
	 */
	private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same depth-first walk, filling the 1500 child map with every record below 1500.
	 */
	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Parses first, so calling this also sets idReg for a later getModificadorObrigatoriedade
	 * call, even when it returns false.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		// Exact string comparison: "08" applies, while "00", "8" or " 08" do not. codSit must be
		// non-null because equals is called on it.
		if (codSit.equals("08")) {
			return true;
		}
		return false;
	}

	/**
	 * Selects the map pair by the REG value stored by the last parse. For example, after parsing a
	 * record with REG "D400" and COD_SIT "08", this returns a modifier built from the D400 maps.
	 * The static maps themselves are handed over, so every modifier shares them.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// idReg must be non-null, so regraSeAplica has to run before this method.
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
		// Reached for any REG outside the six handled types, such as "C400". The caller receives
		// null rather than a modifier.
		return null;
	}

	/**
	 * Overwrites both instance fields on every call, so they always describe the most recently
	 * parsed record.
	 */
	private void parse(Registro registro) {

		// Reads both values through getValor on the result of getCampo. The record must carry REG
		// and COD_SIT fields for these calls to reach a value.
		idReg = registro.getCampo("REG").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}
}
