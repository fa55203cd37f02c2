/*
 * Keeps the inherited decision logic but answers the composition lookup by asking a
 * ComposicaoEscrituracao for the bookkeeping type and record id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

public class RegraRegistroObrigatorio extends RegraRegistroObrigatorioE2001V1 {

    @Override
    protected EnumTipoObrigatoriedadeRegistro getObrigatoriedadeDaComposicao(final String tipoEscrituracao, final String idRegistro) {
        // A new instance is built on every call, so this method keeps nothing between calls.
        return new ComposicaoEscrituracao().getObrigatoriedade(tipoEscrituracao, idRegistro);
    }

}
