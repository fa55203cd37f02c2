/*
 * Rejects an ISS rate above 5 and accepts a blank field. Decimal commas are read as dots.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;

public class RegraValidaAliqIss  extends ValidadorAbstrato implements IValidadorCampoConteudo {

    String idMsg = MensagensValidador.MSG_VALIDA_ALIQ_ISS.name();

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String aliqIss = campo.getValor();
        if (Campo.verificaVazio(aliqIss)) return new Sucesso();
        // "2,5" becomes 2.5; text that is not a number makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal valor = new BigDecimal(aliqIss.replace(',', '.'));
        BigDecimal valorEsperado = new BigDecimal(5);
        // Only the upper bound is checked: 5,00 equals 5 under compareTo and passes, 5,01 fails,
        // and negative values pass.
        if (valor.compareTo(valorEsperado) > 0) {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
        return new Sucesso();
    }

}
