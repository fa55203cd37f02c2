/*
 * Tests a C100 record for an own-issued model 55 invoice and, when it is one, returns an
 * obligation override for the records under C100. The override is built in the constructor: every
 * descendant of C100 in the descriptor is set to NAO_DEVE_EXISTIR, nineteen ids are removed from
 * that map, and C170 is set to FACULTATIVO. regraSeAplica fills two instance fields through parse
 * and tests them; getModificadorObrigatoriedade packages the static maps with C100 and the message
 * id.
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

/**
 * Regra que modifica a obrigatoriedade dos registros filhos do C100 quando for NFe
 * de emissão própria (IND_EMIT = “0” e COD_MOD = “55”):
 * 
 * C170=facultativo; C101, C105, C110 a C116, C120, C176, C177, C180, C185, C190, C191,
 * C195 e C197 mantêm a obrigatoriedade original; os demais filhos não devem existir.
 */
public class RegraNFeEmitida14001V1
	extends RegraModificadoraObrigatoriedade {
    /**
     * Written by parse; between calls they keep the last record's values.
     */
    private String codMod;
    private String indEmit;
    /**
     * Holds the enum constant's name as a String, not the constant itself.
     */
    private String idMensagemErro = MensagensValidador.MSG_NFE_EMITIDA_14001_V1.name();

    /**
     * Static, so every instance reads the maps left by the latest constructor call; no entry is
     * ever added to the field map.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

    @Inject
    public RegraNFeEmitida14001V1(DescritorEscrituracao descritor) {
	obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
	MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
	defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
	
	// Removing an id leaves it out of the override but does not touch the entries of that record's
	// children.
	obrigatoriedadeFilhosC100.remove("C101");
	obrigatoriedadeFilhosC100.remove("C105");
	obrigatoriedadeFilhosC100.remove("C110");
	obrigatoriedadeFilhosC100.remove("C111");
	obrigatoriedadeFilhosC100.remove("C112");
	obrigatoriedadeFilhosC100.remove("C113");
	obrigatoriedadeFilhosC100.remove("C114");
	obrigatoriedadeFilhosC100.remove("C115");
	obrigatoriedadeFilhosC100.remove("C116");
	obrigatoriedadeFilhosC100.remove("C120");
	obrigatoriedadeFilhosC100.remove("C170");
	obrigatoriedadeFilhosC100.remove("C176");
	obrigatoriedadeFilhosC100.remove("C177");
	obrigatoriedadeFilhosC100.remove("C180");
	obrigatoriedadeFilhosC100.remove("C185");
	obrigatoriedadeFilhosC100.remove("C190");
	obrigatoriedadeFilhosC100.remove("C191");
	obrigatoriedadeFilhosC100.remove("C195");
	obrigatoriedadeFilhosC100.remove("C197");

	// Applied after the removals, so C170 ends with FACULTATIVO whether or not the walk found it.
	obrigatoriedadeFilhosC100.put("C170", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
    }

    /**
     * Adds every record below C100, at any depth, with NAO_DEVE_EXISTIR; a repeated id just
     * rewrites the same value.
     */
    private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
	for (MetadadosRegistro registroAtual: registrosFilhos) {
	    obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	    defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
	}
    }
	
    @Override
    public boolean regraSeAplica(Registro r) {
        parse(r);
        
        // Strings must match exactly: IND_EMIT "0" with COD_MOD "57" gives false.
        if (codMod.equals("55") && indEmit.equals("0")) {
            return true;
        }
        return false;
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        // A new modifier each call, keyed to C100 and built on the shared maps.
        return new ModificadorObrigatoriedade(
        		"C100",
        		obrigatoriedadeFilhosC100,
        		obrigatoriedadeCamposC100,
        		idMensagemErro);
    }

    /**
     * Recupera os campos IND_EMIT e COD_MOD
     */
    private void parse(Registro r) {
        indEmit = r.getCampo("IND_EMIT").getValor();
        codMod = r.getCampo("COD_MOD").getValor();
    }
}
