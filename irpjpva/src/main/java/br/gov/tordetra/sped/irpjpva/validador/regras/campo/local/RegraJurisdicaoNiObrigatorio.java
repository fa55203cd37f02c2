/*
 * Reports MSG_ERRO_CAMPO_OBRIGATORIO when the checked field is empty but the record's NI field
 * holds any non-empty string. This is the mirror case of RegraJurisdicaoNiNaoPreencher.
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
 * Validador responsável pela regra: "Campo NI Relacionado com TIN obrigatório".
 */
public class RegraJurisdicaoNiObrigatorio extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(final Campo campo, final Registro registro) {

        final String tin = campo.getValor();

        if (Campo.verificaVazio(tin)) {
            // NI is read only for an empty field; a filled field passes without looking at it.
            final String ni = registro.getCampo("NI").getValor();

            // Example: an empty field with NI "456" gives the error, and an empty field with NI ""
            // passes.
            if (!ni.equals("")) {
                final String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";

                return FabricaInconsistencia.getSingleton().getErro(idMsg,
                        registro, campo, null);
            }
        }

        return new Sucesso();

    }
}
