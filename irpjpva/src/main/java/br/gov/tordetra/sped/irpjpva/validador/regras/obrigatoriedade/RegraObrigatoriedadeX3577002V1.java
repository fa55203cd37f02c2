/*
 * Decides whether the record is required from the IND_CONTROLE field of the X340 record held in
 * the validation session, and forbids the record when the session holds no X340.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeX3577002V1 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
            MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        Registro regX340 = (Registro) sessao.getObjetoNaSessao("RegistroX340");
        if (regX340 == null) {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
        String indControle = regX340.getCampo("IND_CONTROLE").getValor();
        // Only the exact text 5 forbids the record. Any other value, such as 11 or 15, makes it
        // mandatory, which is looser than a 5|11 pattern would be.
        if (!indControle.equals("5")) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        } else {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
    }
}
