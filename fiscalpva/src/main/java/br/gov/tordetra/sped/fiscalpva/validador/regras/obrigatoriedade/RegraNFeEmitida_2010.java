/*
 * Decides whether a C100 record is an own-issued model 55 invoice and, if it is, supplies an
 * obligation override for the records under C100. The constructor marks every descendant of C100
 * in the descriptor NAO_DEVE_EXISTIR, removes six ids, then sets C170 to FACULTATIVO and C176 to
 * OBRIGATORIO. regraSeAplica reads two fields through parse and tests them;
 * getModificadorObrigatoriedade hands the shared maps to a new modifier for C100.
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
 * C170=facultativo, C176=obrigatorio; C105, C190, C195 e C197 mantêm a obrigatoriedade
 * original; os demais filhos não devem existir.
 */
public class RegraNFeEmitida_2010
	extends RegraModificadoraObrigatoriedade {
    /**
     * Filled by parse inside regraSeAplica, holding the last record's values.
     */
    private String codMod;
    private String indEmit;
    /**
     * Holds the enum constant's name as a String.
     */
    private String idMensagemErro = MensagensValidador.MSG_NFE_EMITIDA_2011.name();

    /**
     * Static, so each constructor call replaces the maps every instance returns; the field map is
     * never filled.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

    @Inject
    public RegraNFeEmitida_2010(DescritorEscrituracao descritor) {
	obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
	MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
	defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
	
	// A removed id loses its entry, but its children keep NAO_DEVE_EXISTIR unless removed too.
	obrigatoriedadeFilhosC100.remove("C105");
	obrigatoriedadeFilhosC100.remove("C170");
	obrigatoriedadeFilhosC100.remove("C176");
	obrigatoriedadeFilhosC100.remove("C190");
	obrigatoriedadeFilhosC100.remove("C195");
	obrigatoriedadeFilhosC100.remove("C197");

	// Both puts run even if the descriptor does not list C170 or C176 under C100.
	obrigatoriedadeFilhosC100.put("C170", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
	obrigatoriedadeFilhosC100.put("C176", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
    }

    /**
     * Recursive depth-first walk over all levels below C100; a repeated id gets the same value
     * again.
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
        
        // Exact String matches: IND_EMIT "0" with COD_MOD "65" gives false.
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
