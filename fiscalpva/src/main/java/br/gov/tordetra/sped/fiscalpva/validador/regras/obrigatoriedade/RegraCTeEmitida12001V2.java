/*
 * Decides whether a D100 record falls under this rule and supplies the requirement overrides for
 * it. The constructor walks the whole record subtree under D100 in the descriptor and marks every
 * descendant NAO_DEVE_EXISTIR except D101, D190, D195 and D197. regraSeAplica reads IND_EMIT,
 * COD_MOD and COD_SIT, sets the static model flags, rebuilds the field map from them, and returns
 * true for models 57, 63 or 67 with situation 00 or 01 and IND_EMIT 0.
 * getModificadorObrigatoriedade packages both maps for D100, so it reflects the record last passed
 * to regraSeAplica.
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

public class RegraCTeEmitida12001V2 extends RegraModificadoraObrigatoriedade {
	private String codMod;
	private String codSit;
    private String indEmit;

    /**
     * These flags are static and public, so every instance shares them; regraSeAplica clears and
     * resets them for each record, and defineObrigatoriedadeCamposD100 reads isCodMod63.
     */
    public static boolean isCodMod57 = false;
    public static boolean isCodMod63 = false;
    public static boolean isCodMod67 = false;

    private String idMensagemErro = MensagensValidador.MSG_CTE_EMITIDA_12001_V1.name();

    /**
     * These maps are static, so each new instance replaces the child map, and each regraSeAplica
     * call replaces the field map, for all instances at once.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;


    @Inject
    public RegraCTeEmitida12001V2(DescritorEscrituracao descritor) {
    	//Montando a regra
        obrigatoriedadeFilhosD100 = new HashMap<>();
        obrigatoriedadeCamposD100 = new HashMap<>();
        
        //Pegando os metadados do registro D100, que será modificado
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
        // The recursion marks every descendant, and removing these four leaves them out of the
        // override map.
        obrigatoriedadeFilhosD100.remove("D101");
        obrigatoriedadeFilhosD100.remove("D190");
        obrigatoriedadeFilhosD100.remove("D195");
        obrigatoriedadeFilhosD100.remove("D197");

    }

    private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
        // Only model 63 gets field overrides; for 57 or 67 the map stays as empty as regraSeAplica
        // created it.
        if (isCodMod63) {
            obrigatoriedadeCamposD100.remove("IND_FRT");
            obrigatoriedadeCamposD100.remove("COD_PART");
            obrigatoriedadeCamposD100.remove("SUB");

            obrigatoriedadeCamposD100.put("IND_FRT", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposD100.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
    }

    /**
     * This is a depth-first walk, and an id met twice is just overwritten with the same value.
     */
    private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
        }
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        isCodMod57 = false;
        isCodMod63 = false;
        isCodMod67 = false;

        parse(registro);
        isCodMod57 = codMod.equals("57");
        isCodMod63 = codMod.equals("63");
        isCodMod67 = codMod.equals("67");

        // A fresh map per record means model 63 entries from an earlier record never carry over to
        // a 57 or 67 one.
        obrigatoriedadeCamposD100 = new HashMap<>();

        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeCamposD100(registroD100);

        // String.matches needs the whole value to fit: COD_MOD 63, COD_SIT 01 and IND_EMIT 0 give
        // true, while COD_SIT 02 or 001 gives false.
        if (codMod.matches("57|63|67") && codSit.matches("00|01") && indEmit.equals("0")) {
            return true;
        }

        return false;
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade(){
        return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
    }

    private void parse(Registro registro) {
        indEmit = registro.getCampo("IND_EMIT").getValor();
        codMod = registro.getCampo("COD_MOD").getValor();
        codSit = registro.getCampo("COD_SIT").getValor();
    }

}
