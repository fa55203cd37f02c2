/*
 * Forbids NF3e detail data in register C500 when COD_MOD is 66. The constructor builds static maps
 * from the descriptor once: four C500 fields are marked not allowed, and C510 child registers are
 * marked not allowed. regraSeAplica reads only REG and COD_MOD, and getModificadorObrigatoriedade
 * returns the fixed maps for C500 records. Since the maps are static, each new instance replaces
 * them for all instances.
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

public class RegraNaoInformarNF3e extends RegraModificadoraObrigatoriedade {
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
    private static String idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_NF3E.name();

    private String codMod;
    private String idReg;

    @Inject
    public RegraNaoInformarNF3e(final DescritorEscrituracao descritor) {
	obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");

	defineObrigatoriedadeCamposC500(registroC500);
	defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());

    }

    /**
     * Fixed list, independent of the record: SUB, TP_LIGACAO, COD_CONS and COD_GRUPO_TENSAO all
     * get NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
	obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
	obrigatoriedadeCamposC500.remove("SUB");
	obrigatoriedadeCamposC500.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	obrigatoriedadeCamposC500.remove("TP_LIGACAO");
	obrigatoriedadeCamposC500.put("TP_LIGACAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	obrigatoriedadeCamposC500.remove("COD_CONS");
	obrigatoriedadeCamposC500.put("COD_CONS", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	obrigatoriedadeCamposC500.remove("COD_GRUPO_TENSAO");
	obrigatoriedadeCamposC500.put("COD_GRUPO_TENSAO", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

    }

    /**
     * Only children whose id equals C510, ignoring case, are marked and searched further. A
     * different child and its whole subtree are skipped, so a C510 nested under another register
     * is not reached.
     */
    private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
	for (MetadadosRegistro registroAtual : registrosFilhos) {
	    if (registroAtual.getId().equalsIgnoreCase("C510")) {
		obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
		defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
	    }
	}

    }

    @Override
    public boolean regraSeAplica(Registro registro) {
	parse(registro);

	// Exact match only, so just COD_MOD 66 applies the modifier.
	if (codMod.equals("66")) {
	    return true;

	} else {
	    return false;

	}

    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
	// Any register other than C500 gets null, even when regraSeAplica returned true.
	if (idReg.equals("C500")) {
	    return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
	}

	return null;
    }

    private void parse(Registro registro) {
	idReg = registro.getCampo("REG").getValor();
	codMod = registro.getCampo("COD_MOD").getValor();
    }

}
