/*
 * Rejects a filled field with MSG_CAMPO_NAO_PREENCHER when the record's TIN field reads NOTIN in
 * any letter case. An empty field, or any other TIN, passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Validador responsável pela regra: alerta se o campo estiver preenchido
 * quando o TIN for "NOTIN".
 */
public class RegraJurisdicaoTinNaoPreencher extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(final Campo campo, final Registro registro) {

        final String ni = campo.getValor();

        if (!Campo.verificaVazio(ni)) {
            // TIN is read only once the checked field is known to be filled.
            final String tin = registro.getCampo("TIN").getValor();

            // Upper-casing makes the match ignore case, so TIN "notin" or "NoTin" also triggers
            // the error. "NOTIN " with a trailing space does not.
            if (tin.toUpperCase().equals("NOTIN")) {
                final String idMsg = "MSG_CAMPO_NAO_PREENCHER";

                return FabricaInconsistencia.getSingleton().getErro(idMsg,
                        registro, campo, null);
            }
        }

        return new Sucesso();

    }
}
