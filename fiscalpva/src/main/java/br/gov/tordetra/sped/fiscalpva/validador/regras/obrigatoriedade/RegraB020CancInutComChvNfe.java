/*
 * Marks a B020 record with COD_SIT 02, 03 or 04 and COD_MOD 55 or 65 as needing a reduced layout.
 * Eight fields are required, and every other B020 field and every register below B020 must not
 * exist. The constructor builds both requirement maps from the descriptor's B020 metadata into
 * static fields, so all instances share the tables of the most recently built one. regraSeAplica
 * must run on a record before getModificadorObrigatoriedade, because the latter reads the idReg
 * that parse stored.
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

public class RegraB020CancInutComChvNfe extends RegraModificadoraObrigatoriedade {
	
	/**
	 * Read only inside defineObrigatoriedadeCamposB020, which runs from the constructor.
	 * regraSeAplica overwrites it for each record, so only its value at construction time shapes
	 * the field map.
	 */
	public static boolean isCodMod65 = false;
	
	/**
	 * Both maps are static and replaced on each constructor call, so a modifier from any instance
	 * points at the tables built by the newest instance.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosB020;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposB020;
	private static String idMensagemErro = MensagensValidador.MSG_B020_CANC_INUT.name();
	private String codSit;
	private String codMod;
	private String idReg;

	@Inject
	public RegraB020CancInutComChvNfe(DescritorEscrituracao descritor) {
		obrigatoriedadeFilhosB020 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroB020 = descritor.getMetadadosRegistro("B020");

		defineObrigatoriedadeCamposB020(registroB020);
		defineObrigatoriedadeFilhosB020(registroB020.getMetadadosRegistros());
	}

	/**
	 * Every field the descriptor lists for B020 starts as NAO_DEVE_EXISTIR, then eight names are
	 * forced to OBRIGATORIO. put adds the key even when the descriptor lacks that field, so the
	 * map always holds these eight as required.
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
		obrigatoriedadeCamposB020.remove("CHV_NFE");
		obrigatoriedadeCamposB020.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		// COD_PART is already NAO_DEVE_EXISTIR if the descriptor lists it; this only adds the key
		// when the descriptor omits it.
		if (isCodMod65) {
			obrigatoriedadeCamposB020.remove("COD_PART");
			obrigatoriedadeCamposB020.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
	}

	/**
	 * Recurses so every descendant of B020 at any depth is keyed by its id as NAO_DEVE_EXISTIR. A
	 * repeated id just overwrites the same value.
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
		// Example: COD_SIT 03 with COD_MOD 65 returns true. COD_SIT 05 returns false here and true
		// in RegraB020CancInutSemChvNfe, whose condition never overlaps this one.
		if (codSit.equals("02") || codSit.equals("03") || codSit.equals("04")) {
			if (codMod.equals("55") || codMod.equals("65"))
				return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Returns null for any record whose REG is not B020, judged by the idReg from the last
		// regraSeAplica.
		if (idReg.equals("B020")) {
			return new ModificadorObrigatoriedade("B020", obrigatoriedadeFilhosB020, obrigatoriedadeCamposB020, idMensagemErro);
		} else {
			return null;
		}
	}

	/**
	 * Reads REG, COD_SIT and COD_MOD, which stay in instance fields until the next call.
	 */
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}
}
