/*
 * Checks a C100 record for an own-issued model 55 invoice and, if it matches, provides an
 * obligation override for the records under C100. In the constructor every descendant of C100 in
 * the descriptor is marked NAO_DEVE_EXISTIR, seven ids are removed, and C170 and C176 are then
 * given FACULTATIVO and OBRIGATORIO. regraSeAplica tests two fields read by parse, and
 * getModificadorObrigatoriedade returns the shared maps keyed to C100.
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
 * C170=facultativo, C176=obrigatorio; C105, C120, C190, C195 e C197 mantêm a
 * obrigatoriedade original; os demais filhos não devem existir.
 */
public class RegraNFeEmitida_2011
	extends RegraModificadoraObrigatoriedade {
    /**
     * Set by parse on each regraSeAplica call; they keep the last record's values.
     */
    private String codMod;
    private String indEmit;
    private String idMensagemErro = MensagensValidador.MSG_NFE_EMITIDA_2011.name();

    /**
     * Static, so every constructor call replaces the maps that all instances hand out; the field
     * map stays empty, so no field obligation changes.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

    @Inject
    public RegraNFeEmitida_2011(DescritorEscrituracao descritor) {
	obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
	MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
	defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
	
	// Removing an id drops only its own entry; its children keep NAO_DEVE_EXISTIR from the walk.
	obrigatoriedadeFilhosC100.remove("C105");
	obrigatoriedadeFilhosC100.remove("C120");
	obrigatoriedadeFilhosC100.remove("C170");
	obrigatoriedadeFilhosC100.remove("C176");
	obrigatoriedadeFilhosC100.remove("C190");
	obrigatoriedadeFilhosC100.remove("C195");
	obrigatoriedadeFilhosC100.remove("C197");

	// Run after the removals, so these values stand whether or not the descriptor lists the ids.
	obrigatoriedadeFilhosC100.put("C170", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	obrigatoriedadeFilhosC100.put("C176", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
    }

    /**
     * Visits every record below C100 at any depth; an empty child list ends that branch of the
     * recursion.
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
        
        // Both must hold: COD_MOD "55" with IND_EMIT "1" gives false.
        if (codMod.equals("55") && indEmit.equals("0")) {
            return true;
        }
        return false;
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        // A new modifier on every call, built from the static maps as they stand then.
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
