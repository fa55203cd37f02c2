/*
 * Makes the record mandatory when the METODO field of the X370 record in the validation session is
 * one of PRL, MCL, MLT, MDL or PIC. Any other method forbids the record, and so does a session
 * that holds no X370.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeX375 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
            MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        Registro regX370 = (Registro) sessao.getObjetoNaSessao("RegistroX370");
        if (regX370 == null) {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
        String metodo = regX370.getCampo("METODO").getValor();
        // The comparisons are exact and case-sensitive, so prl, or a value with surrounding
        // spaces, counts as another method and gives NAO_DEVE_EXISTIR.
        if (!metodo.equals("PRL")
            && !metodo.equals("MCL")
            && !metodo.equals("MLT")
            && !metodo.equals("MDL")
            && !metodo.equals("PIC")) {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }  else {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        }
    }
}
