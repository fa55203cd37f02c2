/*
 * Keeps the E2001V1 rule's session lookup and missing-form fallback, but answers from
 * ComposicaoEscrituracaoE3001V1 for the form code and record id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

public class RegraRegistroObrigatorioE3001V1 extends RegraRegistroObrigatorioE2001V1 {

    @Override
    protected EnumTipoObrigatoriedadeRegistro getObrigatoriedadeDaComposicao(String tipoEscrituracao, String idRegistro) {
        return new ComposicaoEscrituracaoE3001V1().getObrigatoriedade(tipoEscrituracao, idRegistro);
    }

}
