/*
 * Works out which C500 fields and child records a single record must, may or must not carry, based
 * on its IND_OPER, COD_MOD and COD_SIT values. For each record, regraSeAplica clears two static
 * maps, reads those codes from the record, and runs defineObrigatoriedadeCamposeFilhosc500. That
 * method calls one or more rule methods, each of which writes field or child settings into the
 * shared maps and sets the error message id. getModificadorObrigatoriedade then wraps both maps
 * and the message into a ModificadorObrigatoriedade, but only when the parsed REG is C500. All of
 * this state is static, so every instance shares it and each new record overwrites it.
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

public class RegraControleObrigatoriedadeCamposEFilhosC500V3 extends RegraModificadoraObrigatoriedade{

	/**
	 * Maps a child record id or a field id to the obligation this rule imposes on it. An id with
	 * no entry gets no setting from this rule.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosc500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposc500;
	/**
	 * These codes are copied from the last record passed to parse. They start empty, so none of
	 * the matches checks in defineObrigatoriedadeCamposeFilhosc500 succeed until a record has been
	 * parsed.
	 */
	private static String codSit = "";
	private static String codMod = "";
	private static String indOper = "";
	private static String idReg = "";
	/**
	 * Each rule method overwrites this id. Neither parse nor resetaObrigatoriedades resets it, so
	 * a record that triggers no rule keeps the id left by the last rule that ran on an earlier
	 * record.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_REGRA_NAO_INFORMAR_DOC_ELETRONICO_REFERENCIADO.name();


	/**
	 * Método responsável pela aplicação das regras de C500 descritas abaixo
	 *
	 */
	@Inject
	public RegraControleObrigatoriedadeCamposEFilhosC500V3(DescritorEscrituracao descritor) {
		// The constructor reads the static codes as they stand. On first load they are empty, no
		// rule fires and both maps stay empty.
		setObrigatoriedadeFilhosC500(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		setObrigatoriedadeCamposC500(new HashMap<String, EnumTipoObrigatoriedadeCampo>());

    	MetadadosRegistro registroc500 = descritor.getMetadadosRegistro("C500");
    	defineObrigatoriedadeCamposeFilhosc500(registroc500);
	}

	public void defineObrigatoriedadeCamposeFilhosc500(MetadadosRegistro registroc500) {
		// String.matches tests the whole string, so IND_OPER must be exactly "0". The rules run in
		// a fixed order, and later ones overwrite map entries and the message id. For example,
		// with COD_SIT 08 and COD_MOD 66, RegraNotaFiscalEsp makes C510 FACULTATIVO and removes
		// SUB. RegraNaoInformarNf3e then sets both to NAO_DEVE_EXISTIR, and its message is the one
		// that remains.
		if(indOper.matches("0")) {
			RegraControleEntradaSaidaCodMunDestIndDest(registroc500);
		}
		// COD_SIT 06 and 07 make fields and children facultative. Only REG, IND_OPER, COD_MOD,
		// COD_SIT and DT_DOC are required, with CHV_DOCE depending on the model.
		if(codSit.matches("06|07")) {
			RegraNotaFiscalComplementar(registroc500);
		}
		if (codSit.matches("08") && !codMod.equals("65")) {
			RegraNotaFiscalEsp(registroc500);
		}
		if (codMod.matches("66")) {
			RegraNaoInformarNf3e(registroc500);
		}
		if (codSit.matches("02|03|04|05")) {
			// For COD_SIT 05 the inutilizada rule runs first. The cancelada rule then rewrites the
			// same field and child entries and replaces the message with
			// MSG_NOTA_FISCAL_CANCELADA_A7E2V2.
			if (codSit.matches("05")) {
				RegraNotaFiscalInutilizada(registroc500);
			}
			RegraNotaFiscalCancelada(registroc500);
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		// The maps are reset before parsing so that settings from the previous record do not leak
		// into this one. The method always returns true; whether anything is applied is decided by
		// getModificadorObrigatoriedade.
		resetaObrigatoriedades();
		parse(registro);
		MetadadosRegistro registroc500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposeFilhosc500(registroc500);
		return true;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Returns null for any REG other than C500. The modifier receives the maps built for the
		// most recently parsed record.
		if(idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", getObrigatoriedadeFilhosc500(), getObrigatoriedadeCamposc500(), idMensagemErro);
		}
		return null;
	}

	private void parse(Registro registro) {
		// All four codes are blanked before being read. If a getCampo lookup throws partway, the
		// codes not yet read are left empty rather than holding the previous record's values.
		idReg = "";
		codMod = "";
		codSit = "";
		indOper = "";
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		indOper = registro.getCampo("IND_OPER").getValor();
	}

	public void resetaObrigatoriedades() {
		// Fresh map instances replace the old ones instead of being cleared.
		setObrigatoriedadeFilhosC500(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		setObrigatoriedadeCamposC500(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
	}

	/**
	 * Regra referente a C500 Não Informar Nf3e – COD_MOD = 66
	 *
	 */
	public static void RegraNaoInformarNf3e(MetadadosRegistro registroc500){
		// Each of these four fields is marked as not allowed, whatever an earlier rule set for it.
		getObrigatoriedadeCamposc500().remove("SUB");
		getObrigatoriedadeCamposc500().put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		getObrigatoriedadeCamposc500().remove("TP_LIGACAO");
		getObrigatoriedadeCamposc500().put("TP_LIGACAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		getObrigatoriedadeCamposc500().remove("COD_CONS");
		getObrigatoriedadeCamposc500().put("COD_CONS", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		getObrigatoriedadeCamposc500().remove("COD_GRUPO_TENSAO");
		getObrigatoriedadeCamposc500().put("COD_GRUPO_TENSAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		// Only children listed in the descriptor metadata are touched. The id comparison ignores
		// case.
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()) {
			if (registroAtual.getId().equalsIgnoreCase("C510")) { //C510 – Itens do Documento
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			}
		}
		idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_NF3E.name();
	}

	/**
	 * Regra referente à C500: caso seja entrada (IND_OPER = 0), os campos
	 * COD_MUN_DEST e IND_DEST não devem ser preenchidos.
	 *
	 */
	public static void RegraControleEntradaSaidaCodMunDestIndDest(MetadadosRegistro registroc500){
		// bloco de entrada	COD MUN DEST não deve ser preenchido.
		getObrigatoriedadeCamposc500().remove("COD_MUN_DEST");
		getObrigatoriedadeCamposc500().put("COD_MUN_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		// bloco de entrada	IND_DEST não deve ser preenchido.
		getObrigatoriedadeCamposc500().remove("IND_DEST");
		getObrigatoriedadeCamposc500().put("IND_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		// This runs first in defineObrigatoriedadeCamposeFilhosc500, so any later rule that fires
		// replaces this message.
		idMensagemErro = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_ENTRADA.name();
	}

	/**
	 * Regra de NOTA FISCAL CANCELADA A7E2V2 COD_SIT = (02, 03, 04, 05)
	 *
	 * Demais campos não devem ser preenchidos. Registros/Blocos filhos não devem ser
	 * entregues.
	 *
	 */
	public static void RegraNotaFiscalCancelada(MetadadosRegistro registroC500) {
		// The method marks every field as not allowed, then carves out exceptions. Key fields
		// other than COD_PART lose their entry, and REG, IND_OPER, COD_MOD, COD_SIT and CHV_DOCE
		// are set afterwards, so those settings win even when they are key fields.
		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos(); //pega todos os campos
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		// COD_PART is skipped here so it keeps its NAO_DEVE_EXISTIR entry, which the lines after
		// the CHV_DOCE branch set again.
		List<String> camposChaves = Arrays.asList(registroC500.getChave()); //pega todos os campos da chave (exceção do COD_PART)
		for (String campoChave : camposChaves) {
			if (campoChave.equals("COD_PART")) {
				continue;
			}
			getObrigatoriedadeCamposc500().remove(campoChave); //Remove da lista de Desobrigatoriedade dos campos
		}
		getObrigatoriedadeCamposc500().remove("REG"); //Remove da lista de Desobrigatoriedade dos campos
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");

		// Example: COD_MOD "01" is not in the isDocumentoPapel list, so CHV_DOCE becomes
		// NAO_DEVE_EXISTIR. COD_MOD "66" is in the list, so CHV_DOCE becomes OBRIGATORIO.
		if(isDocumentoPapel(codMod)) {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR); //Põe na lista de Desobrigatoriedade dos campos
		}else {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO); //Torna o campo obrigatório
		}

		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// This writes the same value the else branch above already stored for CHV_DOCE.
		if(!isDocumentoPapel(codMod)) {
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}
		getObrigatoriedadeCamposc500().remove("COD_PART");
		getObrigatoriedadeCamposc500().put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		// Every child declared for C500 is marked as not allowed, with no exception.
		for (MetadadosRegistro registroAtual : registroC500.getMetadadosRegistros()) { //cancela TODOS os filhos do registro C500
			getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		}
		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_A7E2V2.name();
	}

	/**
	 * Regra de registros que tem como principal chave o COD_SIT inutilizado
	 *
	 * Demais campos não devem ser preenchidos. Registros/Blocos filhos não devem ser
	 * entregues.
	 *
	 */
	public static void RegraNotaFiscalInutilizada(MetadadosRegistro registroc500) {
		// This builds the same field and child settings as RegraNotaFiscalCancelada; only the
		// message id differs.
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos(); //pega todos os campos
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroc500.getChave()); //pega todos os campos da chave (exceção do COD_PART)
		for (String campoChave : camposChaves) {
			if (campoChave.equals("COD_PART")) {
				continue;
			}
			getObrigatoriedadeCamposc500().remove(campoChave); //Remove da lista de Desobrigatoriedade dos campos
		}
		getObrigatoriedadeCamposc500().remove("REG"); //Remove da lista de Desobrigatoriedade dos campos
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");

		if(isDocumentoPapel(codMod)) {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR); //Põe na lista de Desobrigatoriedade dos campos
		}else {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO); //Torna o campo obrigatório
		}

		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().remove("COD_PART");
		getObrigatoriedadeCamposc500().put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()) { //cancela TODOS os filhos do registro C500
			getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		}
		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_INUTILIZADA.name();
	}

	/**
	 * Regra de contemplar as notas fiscais complementares: todos os campos são
	 * facultativos, menos os seguintes que serão obrigatórios REG, IND_OPER, COD_MOD,
	 * COD_SIT, DT_DOC; se documento eletronico também o campo CHV_DOCE
	 *
	 */
	public static void RegraNotaFiscalComplementar(MetadadosRegistro registroc500) {
		// All fields start as FACULTATIVO. Then every key field loses its entry, COD_PART
		// included, unlike the cancelled and voided rules.
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registroc500.getChave());
		for (String campoChave : camposChaves) {
			getObrigatoriedadeCamposc500().remove(campoChave);
		}

		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");
		// These five are removed and then put back as OBRIGATORIO below, so they end up mandatory
		// even if they appeared among the key fields.
		getObrigatoriedadeCamposc500().remove("DT_DOC");

		// For paper models CHV_DOCE must be absent. For electronic models it is required.
		if(isDocumentoPapel(codMod)) {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}else {
			getObrigatoriedadeCamposc500().remove("CHV_DOCE");
			getObrigatoriedadeCamposc500().put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		}

		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("DT_DOC", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// C590 gets no entry, while every other child declared in the metadata becomes
		// FACULTATIVO.
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()) {
			if (!registroAtual.getId().equals("C590"))
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		}
		idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
	}

	/**
	 * Regra para campo COD_SIT = 08
	 * registros filhos/campos devem ser facultativos
	 *
	 */
	public static void RegraNotaFiscalEsp(MetadadosRegistro registroc500) {
		// CHV_DOCE is not handled here, so it stays FACULTATIVO from this loop unless a later rule
		// changes it.
		List<MetadadosCampo> listaCampos = registroc500.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			getObrigatoriedadeCamposc500().put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		getObrigatoriedadeCamposc500().remove("REG");
		getObrigatoriedadeCamposc500().remove("IND_OPER");
		getObrigatoriedadeCamposc500().remove("COD_MOD");
		getObrigatoriedadeCamposc500().remove("COD_SIT");

		getObrigatoriedadeCamposc500().put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		getObrigatoriedadeCamposc500().put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// These six fields end up with no entry at all. Key fields are not removed in this method,
		// so any key field missing from this list stays FACULTATIVO.
		getObrigatoriedadeCamposc500().remove("IND_EMIT");
		getObrigatoriedadeCamposc500().remove("COD_PART");
		getObrigatoriedadeCamposc500().remove("NUM_DOC");
		getObrigatoriedadeCamposc500().remove("DT_DOC");
		getObrigatoriedadeCamposc500().remove("SER");
		getObrigatoriedadeCamposc500().remove("SUB");

		// C590 is skipped here, as in RegraNotaFiscalComplementar.
		for (MetadadosRegistro registroAtual : registroc500.getMetadadosRegistros()) {
			if (!registroAtual.getId().equals("C590"))
				getObrigatoriedadeFilhosc500().put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
		}
		idMensagemErro = MensagensValidador.MSG_REGRA_NOTA_FISCAL_ESP.name();
	}

	public static HashMap<String, EnumTipoObrigatoriedadeRegistro> getObrigatoriedadeFilhosc500() {
		return obrigatoriedadeFilhosc500;
	}

	public static void setObrigatoriedadeFilhosC500(
			HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosc500) {
		RegraControleObrigatoriedadeCamposEFilhosC500V3.obrigatoriedadeFilhosc500 = obrigatoriedadeFilhosc500;
	}

	/**
	 * Prints a header line, then each entry as "key - value" to standard output, and returns the
	 * same map as the overload without arguments.
	 */
	public static HashMap<String, EnumTipoObrigatoriedadeCampo> getObrigatoriedadeCamposc500(String regraChamadora) {
		System.out.println("obrigatoriedade campos");
		getObrigatoriedadeCamposc500().entrySet().forEach((entry) -> {
			System.out.println(entry.getKey() + " - " + entry.getValue());
		});
		return obrigatoriedadeCamposc500;
	}

	public static HashMap<String, EnumTipoObrigatoriedadeCampo> getObrigatoriedadeCamposc500() {
		return obrigatoriedadeCamposc500;
	}

	public static void setObrigatoriedadeCamposC500(
			HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposc500) {
		RegraControleObrigatoriedadeCamposEFilhosC500V3.obrigatoriedadeCamposc500 = obrigatoriedadeCamposc500;
	}

	public static boolean isDocumentoPapel(String codMod) {
		// The whole code must match one entry of the list. Listed codes such as "55" give false.
		// Anything else, including "01" or an empty string, gives true.
		if(!codMod.matches("55|57|59|63|65|66|67")) {
			return true;
		}
		return false;
	}
}
