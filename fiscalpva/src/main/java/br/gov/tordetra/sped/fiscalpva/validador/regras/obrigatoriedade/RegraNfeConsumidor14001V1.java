/*
 * Builds a C100 override for records with COD_MOD "65" and COD_SIT "00", "01" or "08".
 * regraSeAplica first calls parse, which stores REG, COD_MOD and COD_SIT in fields.
 * getModificadorObrigatoriedade reads the stored REG, so it has to follow regraSeAplica for the
 * same record. The override makes all records nested under C100 optional except C190, C195 and
 * C197, and lists eight participant and tax fields that must not be filled.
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

public class RegraNfeConsumidor14001V1 extends RegraModificadoraObrigatoriedade {

	private String codMod;
	private String codSit;
	private String idReg;
	private String idMensagemErro = MensagensValidador.MSG_NFE_CONSUMIDOR.name();
	/**
	 * Static and shared by all instances. Each constructor call starts a new map and refills it
	 * from the descriptor.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

	@Inject
	public RegraNfeConsumidor14001V1(DescritorEscrituracao descritor) {
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		final MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		// Fills the field map from fixed ids alone, without reading the descriptor.
		defineObrigatoriedadeCamposC100();
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// Removed only after the recursive fill, so C190, C195 and C197 end with no optional entry
		// wherever they sit in the tree.
		obrigatoriedadeFilhosC100.remove("C190");
		obrigatoriedadeFilhosC100.remove("C195");
		obrigatoriedadeFilhosC100.remove("C197");
	}

	private static void defineObrigatoriedadeCamposC100() {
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
	 * Depth first: each child id is set to optional and then its children are visited. An empty
	 * list ends that branch.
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
		// Example: COD_MOD "65" with COD_SIT "08" applies. COD_SIT "02" does not, and neither does
		// COD_MOD "55" with any situation.
		return codMod.equals("65") && (codSit.equals("00") || codSit.equals("01") || codSit.equals("08"));
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// idReg comes from the last parse. A record other than C100 gets null.
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		}

		return null;
	}

	/**
	 * Protected, so a subclass can replace it; regraSeAplica always goes through it to load the
	 * three fields.
	 */
	protected void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}
}
