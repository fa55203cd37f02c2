/*
 * Sets which E113 fields must stay empty, chosen by the record's COD_MOD. regraSeAplica reads REG
 * and COD_MOD, stores COD_MOD in the public static valorCodMod and rebuilds the static field map
 * and message through defineObrigatoriedadeCamposE113. getModificadorObrigatoriedade wraps that
 * shared state for E113 records, so it reflects the record most recently passed to regraSeAplica.
 * The map of child registers is always empty.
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

public class RegraNaoInformarCodPartE113MO extends RegraModificadoraObrigatoriedade {
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosE113;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposE113;
    /**
     * Starting message; the constructor's build runs with an empty valorCodMod, matches no group
     * and keeps it.
     */
    private static String idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_V2.name();

    private String codMod;
    private String idReg;
    public static String valorCodMod = "";

    @Inject
    public RegraNaoInformarCodPartE113MO(DescritorEscrituracao descritor) {
	obrigatoriedadeFilhosE113 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	MetadadosRegistro registroE113 = descritor.getMetadadosRegistro("E113");

	defineObrigatoriedadeCamposE113(registroE113);
    }

    private static void defineObrigatoriedadeCamposE113(MetadadosRegistro registroE113) {
	obrigatoriedadeCamposE113 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

	// The three checks are independent and run in order, and each one overwrites the message, so
	// the last group a code matches picks it. 63 hits all three and ends with
	// MSG_NAO_INFORMAR_COD_PART_COD_ITEM_SUB, 59 hits the first and third, and 55 only the third.
	if (valorCodMod.matches("59|63|65")) {
		obrigatoriedadeCamposE113.remove("COD_PART");
		obrigatoriedadeCamposE113.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_14002_V1.name();
	}
	
	if (valorCodMod.equals("63")) {
		obrigatoriedadeCamposE113.remove("COD_ITEM");
		obrigatoriedadeCamposE113.put("COD_ITEM", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM.name();
	}
	
	if (valorCodMod.matches("55|57|59|62|63|65|66|67")) {
		obrigatoriedadeCamposE113.remove("SUB");
		obrigatoriedadeCamposE113.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM_SUB.name();
	}

    }

    @Override
    public boolean regraSeAplica(Registro registro) {
	parse(registro);
	
	valorCodMod = codMod;

	obrigatoriedadeFilhosE113 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	MetadadosRegistro registroE113 = descritor.getMetadadosRegistro("E113");

	defineObrigatoriedadeCamposE113(registroE113);

	// Same code list as the SUB group, so every code that applies has at least SUB marked not
	// allowed; any other code leaves the field map empty.
	if (codMod.matches("55|57|59|62|63|65|66|67")) {
		return true;
	} else {
		return false;
	}

    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
	// Any register other than E113 gets null; the maps come from the latest regraSeAplica call.
	if (idReg.equals("E113")) {
	    return new ModificadorObrigatoriedade("E113", obrigatoriedadeFilhosE113, obrigatoriedadeCamposE113, idMensagemErro);
	}

	return null;
    }

    private void parse(Registro registro) {
	idReg = registro.getCampo("REG").getValor();
	codMod = registro.getCampo("COD_MOD").getValor();
    }

}
