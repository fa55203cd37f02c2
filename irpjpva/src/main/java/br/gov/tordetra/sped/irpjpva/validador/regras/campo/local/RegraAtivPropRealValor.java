/*
 * Checks that the validated field equals REND_TOTAL_REAL minus REND_PASS_PROP_REAL from the same
 * register. On a mismatch it reports MSG_ATIV_PROP_REAL_VALOR with the expected value written with
 * a decimal comma. If any of the three values is empty, the check is skipped. It follows the same
 * steps as RegraAtivPropValor, using the real-valued fields.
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

public class RegraAtivPropRealValor implements IValidadorCampoConteudo
{
    @Override
    public Resultado validar(Campo campo, Registro registro)
    {
        String rendAtivPropReal = campo.getValor();
        String rendTotalReal = registro.getCampo("REND_TOTAL_REAL").getValor();
        String rendPassPropReal = registro.getCampo("REND_PASS_PROP_REAL").getValor();

        if (Campo.verificaVazio(rendAtivPropReal) || Campo.verificaVazio(rendTotalReal) || Campo.verificaVazio(rendPassPropReal))
        {
            return new Sucesso();
        }

        // Commas become points for BigDecimal. Non-numeric text throws NumberFormatException out
        // of validar, since nothing catches it.
        BigDecimal rendAtivPropRealBd = new BigDecimal(rendAtivPropReal.replace(',', '.'));
        BigDecimal rendTotalRealBd = new BigDecimal(rendTotalReal.replace(',', '.'));
        BigDecimal rendPassPropRealBd = new BigDecimal(rendPassPropReal.replace(',', '.'));

        BigDecimal valorCalculado = rendTotalRealBd.subtract(rendPassPropRealBd);
        
        // compareTo ignores scale, so a field of "10,0" equals a computed 10.00.
        if (rendAtivPropRealBd.compareTo(valorCalculado) != 0)
        {
            // For example, 1500.00 minus 300.50 gives 1199.50, reported as "1199,50".
            // toPlainString keeps exponent notation out of the message.
            String valorEsperado = valorCalculado.toPlainString().replace('.', ',');
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ATIV_PROP_REAL_VALOR.name(), registro, campo, valorEsperado);
        }

        return new Sucesso();
    }

    /**
     * No parameters are read, so the rule has nothing to configure.
     */
    public void parametrizar(Map<String, Object> parametros) {}
}
