/*
 * Verifies that the validated field matches REND_TOTAL minus REND_PASS_PROP, both taken from the
 * same register. A mismatch yields MSG_ATIV_PROP_VALOR, carrying the expected amount with a comma
 * as the decimal separator. An empty value in any of the three fields skips the check.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

public class RegraAtivPropValor implements IValidadorCampoConteudo
{
    @Override
    public Resultado validar(Campo campo, Registro registro)
    {
        String rendAtivProp = campo.getValor();
        String rendTotal = registro.getCampo("REND_TOTAL").getValor();
        String rendPassProp = registro.getCampo("REND_PASS_PROP").getValor();

        if (Campo.verificaVazio(rendAtivProp) || Campo.verificaVazio(rendTotal) || Campo.verificaVazio(rendPassProp))
        {
            return new Sucesso();
        }

        // Each value has its comma swapped for a point. Unparseable text propagates
        // NumberFormatException to the caller.
        BigDecimal rendAtivPropBd = new BigDecimal(rendAtivProp.replace(',', '.'));
        BigDecimal rendTotalBd = new BigDecimal(rendTotal.replace(',', '.'));
        BigDecimal rendPassPropBd = new BigDecimal(rendPassProp.replace(',', '.'));

        // For example, REND_TOTAL "200,00" and REND_PASS_PROP "50" give 150.00. A field of "150"
        // then passes, because compareTo ignores scale.
        BigDecimal valorCalculado = rendTotalBd.subtract(rendPassPropBd);
        
        if (rendAtivPropBd.compareTo(valorCalculado) != 0)
        {
            // The expected value is converted back to comma notation, matching the form the inputs
            // use.
            String valorEsperado = valorCalculado.toPlainString().replace('.', ',');
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ATIV_PROP_VALOR.name(), registro, campo, valorEsperado);
        }

        return new Sucesso();
    }

    /**
     * Accepts no parameters; the rule has no configuration.
     */
    public void parametrizar(Map<String, Object> parametros) {}
}
