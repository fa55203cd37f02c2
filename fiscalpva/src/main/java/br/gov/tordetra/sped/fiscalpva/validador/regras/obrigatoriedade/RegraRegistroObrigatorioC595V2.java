/*
 * Never requires the record. The only case that forbids it is Perfil.C with a session RegistroC500
 * whose IND_OPER is "1". Every other case returns FACULTATIVO: Perfil.A, Perfil.B, no profile,
 * another profile, or no C500.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioC595V2 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
        Registro registroC500 = (Registro) sessao.getObjetoNaSessao("RegistroC500");

        // A missing C500 ends the check before any profile test, so even Perfil.C is FACULTATIVO
        // then.
        if (registroC500 == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        // A.
        if (perfil == Perfil.A) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        // B.
        if (perfil == Perfil.B) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        // C.
        if (perfil == Perfil.C) {
            String indOper = registroC500.getCampo("IND_OPER").getValor();

            // Example: Perfil.C with IND_OPER "1" gives NAO_DEVE_EXISTIR, and with "0" it gives
            // FACULTATIVO.
            if (indOper.equals("1")) {
                return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
            } else {
                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
            }
        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
