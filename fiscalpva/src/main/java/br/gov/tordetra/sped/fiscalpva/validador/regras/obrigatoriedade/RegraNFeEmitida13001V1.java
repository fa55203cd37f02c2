/*
 * Decides whether a C100 record is an own-issued model 55 invoice and, if so, gives an obligation
 * override for everything below C100. The constructor walks the descriptor tree under C100 and
 * marks each record NAO_DEVE_EXISTIR. It then takes seventeen ids out of the map and marks C170
 * FACULTATIVO. regraSeAplica parses IND_EMIT and COD_MOD and tests them.
 * getModificadorObrigatoriedade hands the shared maps to a new modifier keyed to C100.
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
 * C170=facultativo; C101, C105, C110 a C116, C120, C176, C177, C190, C191, C195 e C197
 * mantêm a obrigatoriedade original; os demais filhos não devem existir.
 */
public class RegraNFeEmitida13001V1
	extends RegraModificadoraObrigatoriedade {
    /**
     * Overwritten by parse on every regraSeAplica call; they carry no value until the first call.
     */
    private String codMod;
    private String indEmit;
    private String idMensagemErro = MensagensValidador.MSG_NFE_EMITIDA_13001_V1.name();

    /**
     * Shared by all instances through static; the newest constructor call decides what every
     * instance returns, and the field map stays empty.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

    @Inject
    public RegraNFeEmitida13001V1(DescritorEscrituracao descritor) {
	obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
	MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
	defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
	
	// Each removal drops only that id; a removed record's children keep NAO_DEVE_EXISTIR unless
	// their own ids are removed too. C170 is taken out here and set again just below.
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
	obrigatoriedadeFilhosC100.remove("C190");
	obrigatoriedadeFilhosC100.remove("C191");
	obrigatoriedadeFilhosC100.remove("C195");
	obrigatoriedadeFilhosC100.remove("C197");

	// C170 is the only id forced to a value; the put happens even when the descriptor has no C170.
	obrigatoriedadeFilhosC100.put("C170", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
    }

    /**
     * Recursive depth-first pass over every descendant of C100; depth of recursion equals the
     * depth of the descriptor tree.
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
        
        // Example: COD_MOD "55" and IND_EMIT "0" gives true; COD_MOD "65" with IND_EMIT "0" gives
        // false.
        if (codMod.equals("55") && indEmit.equals("0")) {
            return true;
        }
        return false;
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        // Built fresh on each call from the static maps as they stand at that moment.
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
