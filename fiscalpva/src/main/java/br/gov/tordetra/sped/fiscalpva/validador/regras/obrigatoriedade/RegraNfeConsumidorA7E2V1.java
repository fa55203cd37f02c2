/*
 * Builds a C100 override for records with COD_MOD "65" and COD_SIT "00" or "01". regraSeAplica
 * loads REG, COD_MOD and COD_SIT into instance fields. getModificadorObrigatoriedade reads the
 * stored REG, so it must come after regraSeAplica on the same record. The override makes every
 * record nested under C100 optional except C190, and marks eight participant and tax fields as
 * ones that must not exist.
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

public class RegraNfeConsumidorA7E2V1 extends RegraModificadoraObrigatoriedade {

	private String codMod;
	private String codSit;
	private String idReg;
	private String idMensagemErro = MensagensValidador.MSG_NFE_CONSUMIDOR.name();
	/**
	 * Static, so all instances share it, and each new instance replaces it with a freshly built
	 * map.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

	@Inject
	public RegraNfeConsumidorA7E2V1(DescritorEscrituracao descritor) {
		// Must be created before the recursive fill, because that method writes into this field
		// and does not create it.
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		final MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// Only C190 is taken out, after the walk, so it is the one descendant left without an
		// optional entry.
		obrigatoriedadeFilhosC100.remove("C190");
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
	 * Visits the descriptor tree depth first, marking each child id optional before descending. A
	 * repeated id is rewritten with the same value.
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
		
		// Example: COD_MOD "65" with COD_SIT "00" applies. COD_SIT "08" or COD_MOD "55" does not.
		if (codMod.equals("65") && (codSit.equals("00") || codSit.equals("01"))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Uses the REG value stored by the most recent regraSeAplica call. Any record other than
		// C100 gets null.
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
