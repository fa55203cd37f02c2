/*
 * Builds a C100 override for records with COD_MOD "65" and COD_SIT "00" or "01". regraSeAplica
 * stores REG, COD_MOD and COD_SIT in instance fields, and getModificadorObrigatoriedade reads the
 * stored REG, so the two calls must be made in that order for the same record. The override marks
 * every record nested under C100 as optional except C190, C195 and C197. It also marks eight
 * participant and tax fields as not allowed.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

public class RegraNfeConsumidor13001V1 extends RegraModificadoraObrigatoriedade {

	private String codMod;
	private String codSit;
	private String idReg;
	private String idMensagemErro = MensagensValidador.MSG_NFE_CONSUMIDOR.name();
	/**
	 * Static, so every instance shares this map, and each construction replaces it with a new one
	 * filled from the descriptor.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

	@Inject
	public RegraNfeConsumidor13001V1(DescritorEscrituracao descritor) {
		// Created before the recursive walk, because that walk only puts into this field.
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		final MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// These three ids are removed after the whole tree is walked, so they lose their optional
		// entry even when they were found below another child.
		obrigatoriedadeFilhosC100.remove("C190");
		obrigatoriedadeFilhosC100.remove("C195");
		obrigatoriedadeFilhosC100.remove("C197");
	}

	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC100.put("VL_BC_ICMS_ST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC100.put("VL_ICMS_ST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC100.put("VL_IPI", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC100.put("VL_PIS", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC100.put("VL_COFINS", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC100.put("VL_PIS_ST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC100.put("VL_COFINS_ST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}

	/**
	 * Depth-first walk in which each child id gets optional and then its own children are visited.
	 * An empty child list stops the recursion.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		// Example: COD_MOD "65" with COD_SIT "01" applies. COD_SIT "02" or COD_MOD "55" does not.
		if (codMod.equals("65") && (codSit.equals("00") || codSit.equals("01"))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Relies on the REG value stored by the last regraSeAplica call. Records other than C100
		// get null.
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		}

		return null;
	}

	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}
}
