/*
 * Marks a B020 record as needing a reduced layout when COD_SIT is 05, or when COD_SIT is 02, 03 or
 * 04 with COD_MOD other than 55 and 65. Seven fields are required, and every other B020 field and
 * every register below B020 must not exist. It differs from RegraB020CancInutComChvNfe only in
 * leaving CHV_NFE out of the required set. The constructor builds the tables into static fields
 * shared by all instances, and regraSeAplica must run before getModificadorObrigatoriedade.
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

import java.util.HashMap;
import java.util.List;

public class RegraB020CancInutSemChvNfe extends RegraModificadoraObrigatoriedade {
	
	/**
	 * A separate flag from the same-named one in RegraB020CancInutComChvNfe. It is read only while
	 * the constructor builds the field map.
	 */
	public static boolean isCodMod65 = false;
	
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosB020;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposB020;
	private static String idMensagemErro = MensagensValidador.MSG_B020_CANC_INUT.name();
	private String codSit;
	private String codMod;
	private String idReg;

	@Inject
	public RegraB020CancInutSemChvNfe(DescritorEscrituracao descritor) {
		obrigatoriedadeFilhosB020 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroB020 = descritor.getMetadadosRegistro("B020");
		defineObrigatoriedadeCamposB020(registroB020);
		defineObrigatoriedadeFilhosB020(registroB020.getMetadadosRegistros());
	}

	/**
	 * Every descriptor field defaults to NAO_DEVE_EXISTIR and only the seven names below become
	 * OBRIGATORIO. CHV_NFE, when the descriptor lists it, therefore stays forbidden.
	 */
	private static void defineObrigatoriedadeCamposB020(MetadadosRegistro registroB020) {
		obrigatoriedadeCamposB020 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroB020.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposB020.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		obrigatoriedadeCamposB020.remove("REG");
		obrigatoriedadeCamposB020.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposB020.remove("IND_OPER");
		obrigatoriedadeCamposB020.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposB020.remove("IND_EMIT");
		obrigatoriedadeCamposB020.put("IND_EMIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposB020.remove("COD_MOD");
		obrigatoriedadeCamposB020.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposB020.remove("COD_SIT");
		obrigatoriedadeCamposB020.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposB020.remove("SER");
		obrigatoriedadeCamposB020.put("SER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposB020.remove("NUM_DOC");
		obrigatoriedadeCamposB020.put("NUM_DOC", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		if (isCodMod65) {
			obrigatoriedadeCamposB020.remove("COD_PART");
			obrigatoriedadeCamposB020.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
	}

	/**
	 * Walks all descendants of B020 at any depth and keys each id as NAO_DEVE_EXISTIR.
	 */
	private static void defineObrigatoriedadeFilhosB020(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosB020.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosB020(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		isCodMod65 = codMod.equals("65");
		// Example: COD_SIT 05 with COD_MOD 55 returns true, and COD_SIT 02 with COD_MOD 57 returns
		// true. COD_SIT 02 with COD_MOD 55 returns false, leaving it to
		// RegraB020CancInutComChvNfe.
		if (codSit.equals("05") || ((codSit.equals("02") || codSit.equals("03") || codSit.equals("04")) && !codMod.equals("55") && !codMod.equals("65"))) {
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Yields null unless the REG stored by the last regraSeAplica is B020.
		if (idReg.equals("B020")) {
			return new ModificadorObrigatoriedade("B020", obrigatoriedadeFilhosB020, obrigatoriedadeCamposB020, idMensagemErro);
		} else {
			return null;
		}
	}

	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}
}
