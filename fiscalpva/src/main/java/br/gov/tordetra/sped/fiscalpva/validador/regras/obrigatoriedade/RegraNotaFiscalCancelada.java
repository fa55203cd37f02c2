/*
 * Builds requirement overrides for the records C100, C500, D100, D400 and D500 that take effect
 * when a record's COD_SIT is one of "02" to "05". The injected constructor reads each record's
 * metadata from the descriptor and builds two maps per record, both held in static fields: one for
 * fields (most forbidden, identification fields required) and one forbidding every descendant
 * record. At validation time the caller must first call regraSeAplica, which parses REG and
 * COD_SIT into instance fields, and then getModificadorObrigatoriedade, which picks the map pair
 * for the parsed REG.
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
 * State is split in two: the ten requirement maps are static and shared by all instances, while
 * the parsed REG and COD_SIT values belong to one instance and to the last record it saw.
 */
public class RegraNotaFiscalCancelada extends RegraModificadoraObrigatoriedade {

	/**
	 * Each construction replaces all ten static maps with new ones built from the given
	 * descriptor, so instances built from different descriptors all see the maps from the most
	 * recent construction.
	 */
	@Inject
	public RegraNotaFiscalCancelada(DescritorEscrituracao descritor) {
		// The child maps must exist before the recursive fillers run, and they are created here
		// because each filler calls itself once per nesting level and would otherwise reset the
		// map at every level; the field maps are instead created inside their own builders.
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// Each record is handled in the same two steps: its own fields first, then every record
		// nested beneath it at any depth.
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());

		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());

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
	 * Child maps are keyed by record id and every value in them is NAO_DEVE_EXISTIR; field maps
	 * are keyed by field id.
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

	/**
	 * Both hold values from the last record passed to regraSeAplica, and
	 * getModificadorObrigatoriedade reads idReg, so it reflects whichever record this instance
	 * parsed most recently.
	 */
	private String codSit;
	private String idReg;
	/**
	 * Enum constant name, passed into every modifier this rule returns.
	 */
	private static String idMensagemErro= MensagensValidador.MSG_NOTA_FISCAL_CANCELADA.name();

	/**
	 * Starts from "every field is forbidden" and carves out exceptions, so any field not named
	 * here ends as NAO_DEVE_EXISTIR. Example: a field X that is neither a key field nor named
	 * below ends as X → NAO_DEVE_EXISTIR, a key field K ends with no entry at all, and REG ends as
	 * OBRIGATORIO.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC100.getCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		// Remover não é modificado o valor da chave
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
		// Key fields end with no entry in the map, unlike forbidden fields, which keep an entry.
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC100.remove(campoChave);
		}
		// These four names are set OBRIGATORIO whether or not they belong to the key, so they are
		// written after the key removal; running the key removal afterwards would drop any of them
		// that are key fields.
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		obrigatoriedadeCamposC100.put("REG",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		// COD_PART is forced to NAO_DEVE_EXISTIR after the key removal, so it is forbidden even if
		// it is part of the key, and the entry is added even when the record has no such field.
		obrigatoriedadeCamposC100.remove("COD_PART");
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}
	
	/**
	 * Same steps and result shape as for C100, applied to the fields and key of C500.
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC500.getCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		// Remover não é modificado o valor da chave
		List<String> camposChaves = Arrays.asList(registroC500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC500.remove(campoChave);
		}
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		obrigatoriedadeCamposC500.put("REG",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.remove("COD_PART");
		obrigatoriedadeCamposC500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}

	/**
	 * Same steps and result shape as for C100, applied to the fields and key of D100.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD100.getCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		// Remover não é modificado o valor da chave
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD100.remove(campoChave);
		}
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		obrigatoriedadeCamposD100.put("REG",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.remove("COD_PART");
		obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}
	
	/**
	 * Unlike the other four records, IND_OPER is not made required here: if D400 has such a field
	 * and it is not in the key, it keeps NAO_DEVE_EXISTIR from the first loop.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD400.getCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		// Remover não é modificado o valor da chave
		List<String> camposChaves = Arrays.asList(registroD400.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD400.remove(campoChave);
		}
		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		obrigatoriedadeCamposD400.put("REG",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.remove("COD_PART");
		obrigatoriedadeCamposD400.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}
	
	/**
	 * Same steps and result shape as for C100, applied to the fields and key of D500.
	 */
	private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
		obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD500.getCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		// Remover não é modificado o valor da chave
		List<String> camposChaves = Arrays.asList(registroD500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD500.remove(campoChave);
		}
		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("IND_OPER");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");
		obrigatoriedadeCamposD500.put("REG",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("IND_OPER",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_MOD",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_SIT",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.remove("COD_PART");
		obrigatoriedadeCamposD500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}

	/**
	 * Depth-first walk of the child metadata: each child id is marked NAO_DEVE_EXISTIR and then
	 * its own children are visited, so grandchildren and deeper records are forbidden too. The
	 * walk stops at records whose child list is empty, and an id met twice just gets the same
	 * value again.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same recursive walk over the tree beneath C500.
	 */
	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}
	
	/**
	 * Same recursive walk over the tree beneath D100.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}
	
	/**
	 * Same recursive walk over the tree beneath D400.
	 */
	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}
	
	/**
	 * Same recursive walk over the tree beneath D500.
	 */
	private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Returns true only when COD_SIT is exactly "02", "03", "04" or "05". For example, "02" gives
	 * true while "00" or "06" gives false. The test is exact string equality, so "2" without the
	 * leading zero does not match.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		// Must run before the check because it stores both values that this method and
		// getModificadorObrigatoriedade read. A COD_SIT value of null would make the equals call
		// below throw NullPointerException.
		parse(registro);
		if (codSit.equals("02")
				|| codSit.equals("03")		
				|| codSit.equals("04")
				|| codSit.equals("05")) {
			return true;
		}
		return false;
	}

	/**
	 * Chooses the map pair by the REG value stored by the last regraSeAplica call. If no such call
	 * has happened on this instance, idReg is still null and the first equals throws
	 * NullPointerException. Each call builds a new modifier, but every one of them receives the
	 * same static map objects.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if(idReg.equals("C100")){
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100,idMensagemErro);
		}else if(idReg.equals("D100")){
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100,idMensagemErro);
		}else if(idReg.equals("D400")){
			return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400,idMensagemErro);
		}else if(idReg.equals("D500")){
			return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500,idMensagemErro);
		}else if(idReg.equals("C500")){
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500,idMensagemErro);
		}
		// Reached for any REG other than the five handled records, even when regraSeAplica
		// returned true for it.
		return null;
	}

	/**
	 * Reads REG and COD_SIT by field name and overwrites the instance fields, so the values from
	 * any earlier record are lost.
	 */
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}
}
