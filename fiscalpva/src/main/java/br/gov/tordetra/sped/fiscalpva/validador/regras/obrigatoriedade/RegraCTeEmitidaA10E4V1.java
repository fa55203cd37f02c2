/*
 * Decides whether a D100 record falls under this rule and supplies its requirement overrides. The
 * constructor marks every record in the descriptor's D100 subtree NAO_DEVE_EXISTIR except D101,
 * D190, D195 and D197, and leaves the field map empty. regraSeAplica reads IND_EMIT and COD_MOD
 * into instance fields and accepts model 57 or 67 with IND_EMIT 0, with no check on situation.
 * getModificadorObrigatoriedade then returns the static maps for D100.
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

public class RegraCTeEmitidaA10E4V1 extends RegraModificadoraObrigatoriedade {
	private String codMod;
    private String indEmit;

    private String idMensagemErro = MensagensValidador.MSG_CTE_EMITIDA_A6E1V1.name();

    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    /**
     * This map is static and shared by all instances; it is created empty and nothing fills it, so
     * the modifier carries no field overrides.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;


    @Inject
    public RegraCTeEmitidaA10E4V1(DescritorEscrituracao descritor) {
    	//Montando a regra
        obrigatoriedadeFilhosD100 = new HashMap<>();
        obrigatoriedadeCamposD100 = new HashMap<>();
        
        //Pegando os metadados do registro D100, que será modificado
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
        // Dropping these four from the map the recursion filled means only the other descendants
        // are forbidden by the override.
        obrigatoriedadeFilhosD100.remove("D101");
        obrigatoriedadeFilhosD100.remove("D190");
        obrigatoriedadeFilhosD100.remove("D195");
        obrigatoriedadeFilhosD100.remove("D197");

    }

    /**
     * The method recurses through each child's own children, so records at any depth below D100
     * are marked.
     */
    private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
        }
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        parse(registro);


        // For example, COD_MOD 67 with IND_EMIT 0 gives true, while COD_MOD 63 gives false
        // whatever IND_EMIT holds.
        if ((codMod.equals("57") || codMod.equals("67"))
                && indEmit.equals("0"))  {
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
    }

}
