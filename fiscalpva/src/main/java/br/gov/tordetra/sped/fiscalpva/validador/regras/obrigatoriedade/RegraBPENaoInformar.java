/*
 * Forbids IND_FRT, COD_PART and SUB on a D100 record whose COD_MOD is 63. The constructor fills
 * static tables shared by all instances: a three-entry field map and a child map that stays empty,
 * because the child walk records nothing. regraSeAplica stores REG and COD_MOD, and
 * getModificadorObrigatoriedade then returns a modifier only when the stored REG is D100.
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

public class RegraBPENaoInformar extends RegraModificadoraObrigatoriedade {

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
	private static String idMensagemErro = MensagensValidador.MSG_REGRA_BPE_NAO_INFORMAR.name();

	private String codMod;
	private String idReg;

	@Inject
	public RegraBPENaoInformar(DescritorEscrituracao descritor) {
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");

		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
	}

	/**
	 * The map is new and empty, so the remove calls find nothing. It ends holding exactly these
	 * three fields as NAO_DEVE_EXISTIR, and no other D100 field appears in it.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposD100.remove("IND_FRT");
		obrigatoriedadeCamposD100.remove("COD_PART");
		obrigatoriedadeCamposD100.remove("SUB");
		obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}

	/**
	 * Visits every descendant of D100 but puts nothing, so obrigatoriedadeFilhosD100 remains
	 * empty.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		// Only COD_MOD 63 matches and REG is not checked here. A non-D100 record carrying 63
		// returns true, then getModificadorObrigatoriedade returns null for it.
		if (codMod.equals("63")) {
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Depends on the idReg stored by the preceding regraSeAplica.
		if (idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		} else {
			return null;
		}
	}

	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}
}
