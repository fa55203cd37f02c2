/*
 * Decides whether the record is required from the IND_CONTROLE field of the X340 record kept in
 * the validation session. When the session holds no X340, the record must not exist.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeX35710001V1 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
            MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        Registro regX340 = (Registro) sessao.getObjetoNaSessao("RegistroX340");
        if (regX340 == null) {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
        String indControle = regX340.getCampo("IND_CONTROLE").getValor();
        // String.matches tests the whole value, so an IND_CONTROLE of 5 or 11 forbids the record,
        // while 1, 15 or any other value makes it mandatory.
        if (!indControle.matches("5|11")) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        } else {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
    }
}
