/*
 * Loosens the C100 layout for records whose COD_MOD is "65". regraSeAplica reads REG and COD_MOD
 * into instance fields. getModificadorObrigatoriedade then uses the stored REG to return a C100
 * override. In that override, every record nested under C100 except C190 is optional, and eight
 * participant and tax fields are marked as not allowed. Callers must run regraSeAplica on a record
 * before asking for its modifier, because the modifier depends on state that call leaves behind.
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

public class RegraNfeConsumidor extends RegraModificadoraObrigatoriedade {

	private String codMod;
	private String idReg;
	private String idMensagemErro = MensagensValidador.MSG_NFE_CONSUMIDOR.name();
	/**
	 * Maps each descendant record id of C100 to optional. The field is static, so all instances
	 * share one map, and each new instance replaces it with a fresh one.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

	@Inject
	public RegraNfeConsumidor(DescritorEscrituracao descritor) {
		// The map must exist before the recursive fill below, because that fill only writes into
		// this field.
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		final MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// Removing C190 after the full walk leaves it with no entry, so the override does not list
		// it as optional.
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
	 * Walks the descriptor tree depth first, adding each child id and then that child's own
	 * children. An empty list ends the recursion, and an id that appears twice is simply written
	 * again with the same value.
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
	
		if (codMod.equals("65")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// idReg holds whatever the most recent regraSeAplica call stored. Any record other than
		// C100 gets null, meaning no override.
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		}

		return null;
	}

	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}
}
