/*
 * Makes a record required or forbidden by the IND_RELACAO field of its parent, which is fetched
 * through RegistroUtils.getRegistroPai. A value of exactly 1 or 3 requires it, and anything else
 * forbids it. Without a parent, or on a corrupted-record error, the result is FACULTATIVO.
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

public class RegraRegistroObrigatorioM355 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        // Only entries for which isRegistro() is true are examined; all others get FACULTATIVO.
        if (registroLido != null && registroLido.isRegistro()) {
            try {
                // busca o pai M350
                Registro registroM350 = RegistroUtils.getRegistroPai(persistencia, registroLido);
                if (registroM350 == null) {
                    return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
                }
                if (registroM350 != null
                        && registroM350.getCampo("IND_RELACAO") != null
                        && !Campo.verificaVazio(registroM350.getCampo("IND_RELACAO").getValor())
                        && registroM350.getCampo("IND_RELACAO").getValor().matches("1|3")) {
                    return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                } else {
                    return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                }
            } catch (ExcecaoRegistroCorrompido e) {
                // The error is printed and the method returns FACULTATIVO.
                e.printStackTrace();
            }

        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }


}
