/*
 * Requires the checked field whenever the record's TIN is anything other than NOTIN, compared
 * without regard to case, and reports MSG_ERRO_CAMPO_OBRIGATORIO otherwise. A filled field passes
 * without reading TIN.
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
 * Validador responsável pela regra: "Campo TIN Relacionado com NI obrigatório".
 */
public class RegraJurisdicaoTinObrigatorio extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(final Campo campo, final Registro registro) {

        final String ni = campo.getValor();

        if (Campo.verificaVazio(ni)) {
            final String tin = registro.getCampo("TIN").getValor();

            // Any TIN other than NOTIN counts, including an empty one. An empty field with TIN ""
            // gives the error, while an empty field with TIN "notin" passes.
            if (!tin.toUpperCase().equals("NOTIN")) {
                final String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";

                return FabricaInconsistencia.getSingleton().getErro(idMsg,
                        registro, campo, null);
            }
        }

        return new Sucesso();

    }
}
