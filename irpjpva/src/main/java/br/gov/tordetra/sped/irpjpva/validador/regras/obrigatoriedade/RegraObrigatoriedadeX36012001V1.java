/*
 * Narrows the X360 rule so the record is required exactly when IND_OP_EXT and IND_OP_VINC of
 * session record 0020 are both S, with no year or IND_PR_TRANSF test. Because the parent routes
 * both getObrigatoriedade and isVisivelArvore through this method, tree visibility follows the
 * same result.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class RegraObrigatoriedadeX36012001V1 extends RegraObrigatoriedadeX360 {

    @Override
    protected EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
        Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
        String indOpExt = reg0020.getCampo("IND_OP_EXT").getValor();
        String indOpVinc = reg0020.getCampo("IND_OP_VINC").getValor();
        if (indOpExt.equals("S") && indOpVinc.equals("S")) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        } else {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
    }
}
