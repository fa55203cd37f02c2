/*
 * Builds, for each C500 record, two override maps (field id to field obligation, and child record
 * id to child obligation) plus the id of the message to report. regraSeAplica clears the maps,
 * reads REG, COD_MOD, COD_SIT and IND_OPER from the record, then runs the rule methods chosen by
 * COD_SIT and COD_MOD, each writing into the maps through the static getters.
 * getModificadorObrigatoriedade then wraps the maps and message in a ModificadorObrigatoriedade,
 * but only when the parsed REG is C500. All state is static, so every instance shares the same
 * maps, codes and message, and the result reflects only the record most recently passed to
 * regraSeAplica.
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

public class RegraControleObrigatoriedadeCamposEFilhosC500Leiaute15 extends RegraModificadoraObrigatoriedade {

	/**
	 * Child record id to obligation; the rule methods only add ids taken from the children listed
	 * in the C500 metadata.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosc500;
	/**
	 * Field id to obligation; a field with no entry here gets no value from this rule.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposc500;
	/**
	 * Filled by parse from the current record; an empty code matches none of the patterns in
	 * defineObrigatoriedadeCamposeFilhosc500, so no rule fires.
	 */
	private static String codSit = "";
	private static String codMod = "";
	private static String indOper = "";
	private static String idReg = "";
	/**
	 * Each rule method overwrites this, so the last rule to run decides which message goes with
	 * the modifier.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_REGRA_NAO_INFORMAR_DOC_ELETRONICO_REFERENCIADO.name();

	@Inject
	public RegraControleObrigatoriedadeCamposEFilhosC500Leiaute15(DescritorEscrituracao descritor) {

		// The maps must exist before the rules run, because every rule method writes into them
		// without a null check.
		setObrigatoriedadeFilhosC500(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		setObrigatoriedadeCamposC500(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
		MetadadosRegistro registroc500 = descritor.getMetadadosRegistro("C500");
		// Uses whatever the static codes hold at construction: empty on first load, so nothing is
		// set, but the last parsed record's codes if any instance has already parsed one.
		defineObrigatoriedadeCamposeFilhosc500(registroc500);
	}

	/**
	 * Método que define qual será a obrigatoriedade dos campos/filhos do registro C500 de acordo com COD_MOD e COD_SIT.
	 */
	private static void defineObrigatoriedadeCamposeFilhosc500(MetadadosRegistro registroc500) {
		// The tests run in this order and are not exclusive, so a later rule overwrites entries
		// and the message of an earlier one. Example: COD_SIT 06 with COD_MOD 66 runs the
		// complementary rule, then the NF3e rule, which turns C510 from FACULTATIVO into
		// NAO_DEVE_EXISTIR and leaves MSG_NAO_INFORMAR_NF3E. String.matches needs the whole value
		// to match, so "06|07" accepts exactly "06" or "07".
		if (codSit.matches("06|07") && codMod.matches("55|57|66|67")) { // Nota Fiscal Complementar 
			RegraNotaFiscalComplementar(registroc500);
		}
		// Fires for COD_SIT 08 with any model other than 65, an empty COD_MOD included.
		if (codSit.matches("08") && !codMod.equals("65")) { // Nota Fiscal Especial
			RegraNotaFiscalEsp(registroc500);
		}
		if (codMod.matches("66")) { // Não informar o Nf3e referenciado
			RegraNaoInformarNf3e(registroc500);
		}
		if (codSit.matches("02|03|04|05")) {
			// For 05 the inutilized rule runs first and the cancelled rule then rewrites the same
			// entries; COD_PART stays NAO_DEVE_EXISTIR under both, and the message ends as
			// MSG_NOTA_FISCAL_CANCELADA_A7E2V2.
			if (codSit.matches("05")) { // Nota Fiscal Inutilizada
				RegraNotaFiscalInutilizada(registroc500);
			}
			RegraNotaFiscalCancelada(registroc500); // Nota Fiscal Cancelada
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		// Clearing first drops the previous record's entries, and parse must run before the rules
		// so the conditions see this record's codes.
		resetaObrigatoriedades();
		parse(registro);
		// descritor here is the field inherited from the parent class; the constructor parameter
		// of that name is not stored by this class.
		MetadadosRegistro registroc500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposeFilhosc500(registroc500);
		// True for every record; whether a modifier is produced is decided in
		// getModificadorObrigatoriedade.
		return true;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// REG comes from the last parse; any other record yields null.
		if (idReg.equals("C500"))
			return new ModificadorObrigatoriedade("C500", getObrigatoriedadeFilhosc500(), getObrigatoriedadeCamposc500(), idMensagemErro);
		else
			return null;
	}

	private void parse(Registro registro) {
		// If a read below throws, the codes not yet read stay empty instead of holding the
		// previous record's values.
		idReg = "";
		codMod = "";
		codSit = "";
		indOper = "";
		// If getValor yields null, the later matches or equals calls on that code throw
		// NullPointerException.
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		indOper = registro.getCampo("IND_OPER").getValor();
	}

	public void resetaObrigatoriedades() {
		// Swaps in new empty maps rather than clearing the old ones in place.
		setObrigatoriedadeFilhosC500(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		setObrigatoriedadeCamposC500(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
	}

	/**
	 * Esse método define que os campos SUB, TP_LIGACAO, COD_CONS e COD_GRUPO_TENSAO e o registro filho C510
	 * não devem ser informados quando em C500 a COD_MOD = {66}
	 */
	public static void RegraNaoInformarNf3e(MetadadosRegistro registroc500) {
		// Only these four fields and C510 are touched; entries set earlier by other rules are
		// kept.
		getObrigatoriedadeCamposc500().remove("SUB");
		getObrigatoriedadeCamposc500().put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		getObrigatoriedadeCamposc500().remove("TP_LIGACAO");
		getObrigatoriedadeCamposc500().put("TP_LIGACAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		getObrigatoriedadeCamposc500().remove("COD_CONS");
		getObrigatoriedadeCamposc500().put("COD_CONS", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		getObrigatoriedadeCamposc500().remove("COD_GRUPO_TENSAO");
		getObrigatoriedadeCamposc500().put("COD_GRUPO_TENSAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		// C510 is marked only if the C500 metadata lists it as a child; the match ignores case,
		// and the id is stored as the metadata spells it.
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()) {
			if (registroAtual.getId().equalsIgnoreCase("C510")) getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		}

		idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_NF3E.name();
	}

	/**
	 * Método que define que os campos COD_MUN_DEST e IND_DEST não devem ser informados.
	 */
	public static void RegraControleEntradaSaidaCodMunDestIndDest(MetadadosRegistro registroc500) {
		// Adds just these two entries and the message, leaving all other entries as they were.
		getObrigatoriedadeCamposc500().remove("COD_MUN_DEST");
		getObrigatoriedadeCamposc500().put("COD_MUN_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		getObrigatoriedadeCamposc500().remove("IND_DEST");
		getObrigatoriedadeCamposc500().put("IND_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		idMensagemErro = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_ENTRADA.name();
	}

	/**
	 * Método para Regra de Controle de Nota Fiscal Cancelada A7E2V2
	 */
	public static void RegraNotaFiscalCancelada(MetadadosRegistro registroC500) {
		// Forbids every C500 field first, then carves out exceptions; the blanket pass must come
		// first or it would overwrite them.
		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		// Key fields other than COD_PART lose their entry, so this rule sets nothing for them;
		// COD_PART keeps NAO_DEVE_EXISTIR.
		List<String> camposChaves = Arrays.asList(registroC500.getChave());
		for (String campoChave : camposChaves) {
			// A pattern with no special characters makes matches behave like equals here.
			if (campoChave.matches("COD_PART"))
				continue;
			else
				getObrigatoriedadeCamposc500().remove(campoChave);
		}

		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");

		// Example: COD_MOD 01 is outside the list in isDocumentoPapel, so CHV_DOCE must be absent;
		// COD_MOD 55 makes it mandatory.
		if (isDocumentoPapel(codMod)) {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		else {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		// Put after the removals above, so these four identifying fields end as OBRIGATORIO
		// whatever the key carve-out did.
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// Every child listed in the C500 metadata is forbidden.
		for (MetadadosRegistro registroAtual : registroC500.getMetadadosRegistros()) {
			getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		}

		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_A7E2V2.name();
	}

	/**
	 * Método para regra de Nota Fiscal Inutilizada
	 */
	public static void RegraNotaFiscalInutilizada(MetadadosRegistro registroc500) {

		// Same steps as the cancelled rule, with COD_PART set explicitly at the end.
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroc500.getChave());
		for (String campoChave : camposChaves) {
			if (campoChave.equals("COD_PART"))
				continue;
			else
				getObrigatoriedadeCamposc500().remove(campoChave);
		}

		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");

		if (isDocumentoPapel(codMod)) {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		else {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		// Ensures COD_PART is NAO_DEVE_EXISTIR even when the C500 metadata does not list it among
		// the fields.
		getObrigatoriedadeCamposc500().remove("COD_PART");
		getObrigatoriedadeCamposc500().put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()) {
			getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		}

		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_INUTILIZADA.name();
	}

	/**
	 * Método para Regra de Controle de Nota Fiscal Complementar
	 */
	public static void RegraNotaFiscalComplementar(MetadadosRegistro registroc500) {

		// Field handling matches the cancelled rule, CHV_DOCE by document type included; only the
		// children differ.
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroc500.getChave());
		for (String campoChave : camposChaves) {
			if (campoChave.equals("COD_PART"))
				continue;
			else
				getObrigatoriedadeCamposc500().remove(campoChave);
		}

		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");

		if (isDocumentoPapel(codMod)) {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		else {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// Children become FACULTATIVO, except C590, which gets no entry from this rule.
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()) {
			if (!registroAtual.getId().equals("C590"))
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		}

		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
	}

	/**
	 * Método para Regra de Controle de Nota Fiscal Especial
	 */
	public static void RegraNotaFiscalEsp(MetadadosRegistro registroc500) {
		// Key fields are not carved out here, so they stay NAO_DEVE_EXISTIR unless removed further
		// down.
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");

		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// Como está informado que estamos tratando uma regra de Nota Especial
		// estes campos ja devem ser considerados "obrigatoriamente"
		// preenchidos.
		getObrigatoriedadeCamposc500().remove("IND_EMIT");
		// These six get no entry from this rule; every other field except the four identifiers
		// keeps NAO_DEVE_EXISTIR, CHV_DOCE included if the metadata lists it.
		getObrigatoriedadeCamposc500().remove("COD_PART");
		getObrigatoriedadeCamposc500().remove("NUM_DOC");
		getObrigatoriedadeCamposc500().remove("DT_DOC");
		getObrigatoriedadeCamposc500().remove("SER");
		getObrigatoriedadeCamposc500().remove("SUB");

		// As in the complementary rule, C590 gets no entry and the other children become
		// FACULTATIVO.
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()) {
			if (!registroAtual.getId().equals("C590"))
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		}

		idMensagemErro = MensagensValidador.MSG_REGRA_NOTA_FISCAL_ESP.name();
	}

	/**
	 * Returns the shared map itself, so writes through it change what the next modifier is built
	 * from.
	 */
	public static HashMap<String, EnumTipoObrigatoriedadeRegistro> getObrigatoriedadeFilhosc500() {

		return obrigatoriedadeFilhosc500;
	}

	/**
	 * Replaces the reference seen by every instance, since the field is static.
	 */
	public static void setObrigatoriedadeFilhosC500(HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosc500) {

		RegraControleObrigatoriedadeCamposEFilhosC500Leiaute15.obrigatoriedadeFilhosc500 = obrigatoriedadeFilhosc500;
	}

	public static HashMap<String, EnumTipoObrigatoriedadeCampo> getObrigatoriedadeCamposc500() {

		return obrigatoriedadeCamposc500;
	}

	public static void setObrigatoriedadeCamposC500(HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposc500) {

		RegraControleObrigatoriedadeCamposEFilhosC500Leiaute15.obrigatoriedadeCamposc500 = obrigatoriedadeCamposc500;
	}

	/**
	 * True for any code outside the seven listed, an empty string included; for example "01" gives
	 * true and "65" gives false.
	 */
	public static boolean isDocumentoPapel(String codMod) {
		if (!codMod.matches("55|57|59|63|65|66|67")) {
			return true;
		}
		return false;
	}
}
