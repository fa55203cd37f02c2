/*
 * Makes a record required or forbidden by the IND_RELACAO field of its parent, which is fetched
 * through RegistroUtils.getRegistroPai. A value of exactly 2 or 3 requires it, and anything else
 * forbids it. A missing parent or a corrupted-record error gives FACULTATIVO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioM360 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        // No id or isRegistro check is made here, so any non-null record goes to the parent
        // lookup.
        if (registroLido != null) {
            try {
                // busca o pai M350
                Registro registroM350 = RegistroUtils.getRegistroPai(persistencia, registroLido);
                // With no parent the record has no constraint, so the result is FACULTATIVO.
                if (registroM350 == null) {
                    return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
                }
                if (registroM350 != null
                        && registroM350.getCampo("IND_RELACAO") != null
                        && !Campo.verificaVazio(registroM350.getCampo("IND_RELACAO").getValor())
                        && registroM350.getCampo("IND_RELACAO").getValor().matches("2|3")) {
                    return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                } else {
                    return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                }
            } catch (ExcecaoRegistroCorrompido e) {
                // The error is only printed, and FACULTATIVO follows.
                e.printStackTrace();
            }

        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }

}
