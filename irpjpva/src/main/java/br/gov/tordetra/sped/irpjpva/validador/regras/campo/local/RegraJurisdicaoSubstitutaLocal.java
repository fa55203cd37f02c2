package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Implementação do validador para a regra "Regra para validação da phyJuriLoc.
 * Se o campo VolumeUploadFormat/Payload/Head/EntityDetails/Ind_Entrega da
 * phyCanal for igual a 4 e IND_MODALIDADE = 2, (o preenchimento do campo
 * “phyJuriLoc” = “BR”) \par 0000V \par 0000RF \par 0000LA \par 0100P \par
 * 0100N \par 0000BP \par 0100J \par 0000C \par 9000SL"
 */
@SuppressWarnings("rawtypes")
public class RegraJurisdicaoSubstitutaLocal extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    /**
     * Blank jurisdiction always passes; otherwise IND_ENTREGA "4" with IND_MODALIDADE "2" requires
     * exactly "BR".
     */
    @Override
    public Resultado validar(final Campo campo, final Registro registro) {

        final String jurisdicao = campo.getValor();

        // Returning here keeps the comparisons below away from a blank value, so only a filled
        // jurisdiction is checked.
        if (Campo.verificaVazio(jurisdicao)) {
            return new Sucesso();
        }

        final String indEntrega = registro.getCampo("IND_ENTREGA").getValor();
        final String indModalidade = registro.getCampo("IND_MODALIDADE")
                .getValor();

        // Exact match: "br" or " BR" fails, while any IND_ENTREGA or IND_MODALIDADE other than
        // "4"/"2" passes whatever the jurisdiction.
        if ((indEntrega.equals("4") && (indModalidade.equals("2"))
                && !jurisdicao.equals("BR"))) {
            final String idMsg = MensagensValidador.MSG_JURISDICAO_SUBSTITUTA_LOCAL
                    .name();

            return FabricaInconsistencia.getSingleton().getErro(idMsg,
                    registro, campo, null);

        } else {
            return new Sucesso();
        }

    }

}
