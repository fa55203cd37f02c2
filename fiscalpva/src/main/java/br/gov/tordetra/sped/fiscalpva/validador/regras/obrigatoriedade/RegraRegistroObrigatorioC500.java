/*
 * Rules on the record from the session's Perfil and the COD_MOD and IND_OPER fields of the
 * session's RegistroC500. A missing profile, a missing C500 or an empty field yields FACULTATIVO
 * before any comparison. Only Perfil.B or Perfil.C with IND_OPER "1" and COD_MOD "06", "28" or
 * "29" produce NAO_DEVE_EXISTIR. Every other combination, including all of Perfil.A, is
 * FACULTATIVO, so this rule never returns OBRIGATORIO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioC500 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);

        Registro registroC500 = (Registro) sessao.getObjetoNaSessao("RegistroC500");

        if (perfil == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        // Without a C500 there are no fields to read, so the record stays optional.
        if (registroC500 == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }

        String codMod;
        String indOper;
        boolean codModImpedeExistencia = false;

        codMod = registroC500.getCampo("COD_MOD").getValor();
        indOper = registroC500.getCampo("IND_OPER").getValor();

        // Guarding for empty values here keeps matches and equals below from running on a blank or
        // absent value.
        if (Campo.verificaVazio(indOper) || Campo.verificaVazio(codMod)) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }

        // String.matches must match the whole value, so "06" matches but "006" or "06 " does not.
        codModImpedeExistencia = codMod.matches("06|28|29");

        if (perfil != null && perfil != Perfil.A) {
            if (perfil == Perfil.B) {
                // matches("0") acts like equals("0") here, because the pattern has no regex
                // metacharacters.
                if (indOper.matches("0")) {
                    return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
                }
                // Example: Perfil.B with IND_OPER "1" and COD_MOD "28" gives NAO_DEVE_EXISTIR,
                // while COD_MOD "55" falls through to FACULTATIVO.
                if (indOper.equals("1") && codModImpedeExistencia) {
                    return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                }
            }
            // Perfil.C applies the same two tests as Perfil.B, so both profiles reach the same
            // result for the same C500.
            if (perfil == Perfil.C) {
                if (indOper.matches("0")) {
                    return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
                }
                if (indOper.equals("1") && codModImpedeExistencia) {
                    return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                }
            }
            // Reached by B or C when neither test fires, and by any profile other than A, B and C.
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
