/*
 * Reports a content error when the checked field holds a value while the record's NI field is an
 * empty string. Every other combination passes.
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
 * Validador responsável pela regra: "Alerta se o campo "NI Relacionado com TIN"
 * estiver preenchido".
 */
public class RegraJurisdicaoNiNaoPreencher extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(final Campo campo, final Registro registro) {

        final String tin = campo.getValor();

        if (!Campo.verificaVazio(tin)) {
            // NI is read only once the checked field is known to be filled, so an empty field
            // never touches the NI field.
            final String ni = registro.getCampo("NI").getValor();

            // An exact comparison with the empty string decides here, not Campo.verificaVazio.
            // Example: field "123" with NI "" yields MSG_CAMPO_NAO_PREENCHER, while field "123"
            // with NI "456" passes.
            if (ni.equals("")) {
                final String idMsg = "MSG_CAMPO_NAO_PREENCHER";

                return FabricaInconsistencia.getSingleton().getErro(idMsg,
                        registro, campo, null);
            }
        }

        return new Sucesso();

    }
}
