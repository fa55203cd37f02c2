/*
 * Decides whether a C100 record is an own-issued model 55 invoice and, if so, supplies an
 * obligation override for the records below C100. The constructor builds the override from the
 * descriptor: a recursive walk marks every record under C100 as NAO_DEVE_EXISTIR, some ids are
 * then dropped, and C170 and C176 get fixed values. regraSeAplica reads two fields of the record
 * and tests them, and getModificadorObrigatoriedade wraps the shared maps for C100.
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
 * C170=facultativo, C176=obrigatorio; C190, C195 e C197 mantêm a obrigatoriedade original;
 * os demais filhos não devem existir.
 */
public class RegraNFeEmitida
	extends RegraModificadoraObrigatoriedade {
    /**
     * Filled by parse on each regraSeAplica call, so these hold the values of the last record
     * tested.
     */
    private String codMod;
    private String indEmit;
    private String idMensagemErro = MensagensValidador.MSG_NFE_EMITIDA.name();

    /**
     * Static, so every instance shares these maps and each constructor call replaces them; the
     * field map is never filled, so no field obligation changes.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

    @Inject
    public RegraNFeEmitida(DescritorEscrituracao descritor) {
	obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
	MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
	defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
	
	// Removing a key leaves that record with no entry here, but its own descendants keep their
	// NAO_DEVE_EXISTIR entries.
	obrigatoriedadeFilhosC100.remove("C170");
	obrigatoriedadeFilhosC100.remove("C176");
	obrigatoriedadeFilhosC100.remove("C190");
	obrigatoriedadeFilhosC100.remove("C195");
	obrigatoriedadeFilhosC100.remove("C197");

	// These ids are set even when the descriptor does not list them under C100.
	obrigatoriedadeFilhosC100.put("C170", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	obrigatoriedadeFilhosC100.put("C176", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
    }

    /**
     * Walks the whole subtree depth-first, not only direct children; an id met twice gets the same
     * value again, and an empty child list ends that branch.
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
        
        // Both exact matches must hold: COD_MOD "55" with IND_EMIT "1" gives false, and "055" does
        // not equal "55".
        if (codMod.equals("55") && indEmit.equals("0")) {
            return true;
        }
        return false;
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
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
