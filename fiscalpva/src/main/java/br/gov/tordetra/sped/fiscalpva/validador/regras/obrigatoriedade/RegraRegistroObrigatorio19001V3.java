/*
 * Gets the versioned obligation by delegating to the shared ComposicaoEscrituracao19001V3
 * instance, keyed by the profile's description, the expected record's id and whether the operation
 * is ENTRADA.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraRegistroObrigatorio19001V3 extends RegraRegistroObrigatorio{

    @Override
    public EnumTipoObrigatoriedadeRegistro retornoVersionado(Perfil perfil, Operacao operacao, MetadadosRegistro metadadosRegistroEsperado) {
        // Every operation other than ENTRADA passes false, so the lookup itself tells only ENTRADA
        // apart from everything else.
        return ComposicaoEscrituracao19001V3.getSingleton().getObrigatoriedade(perfil.getDescricao(), metadadosRegistroEsperado.getId(), operacao == Operacao.ENTRADA);
    }
    
}
