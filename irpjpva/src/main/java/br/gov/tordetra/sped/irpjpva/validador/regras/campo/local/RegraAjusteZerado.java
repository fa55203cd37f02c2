/*
 * Rejects an adjustment indicator of "S" when VL_ESPONTANEO plus VL_COMPENSATORIO is exactly zero.
 * The validated field holds the indicator, and both amounts come from the same register. If any of
 * the three values is empty, or either amount fails to parse, the rule passes. It therefore
 * reports only when all inputs are present and numeric.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;

public class RegraAjusteZerado extends ValidadorAbstrato implements
        IValidadorCampoConteudo
{
    @Override
    public Resultado validar(Campo campo, Registro registro)
    {
        String indAjustes = campo.getValor();
        String vlEspontaneo = registro.getCampo("VL_ESPONTANEO").getValor();
        String vlCompensatorio = registro.getCampo("VL_COMPENSATORIO").getValor();
        
        /* 
            Se o indicador de ajustes ou algum dos valores
            não foi preenchido, sucesso.
        */
        if(Campo.verificaVazio(indAjustes)
            || Campo.verificaVazio(vlEspontaneo)
            || Campo.verificaVazio(vlCompensatorio))
        {
            return new Sucesso();
        }
        else 
        {
            // These zero defaults are replaced inside the try block, and the catch returns before
            // they could be used.
            BigDecimal bdVlEspontaneo = BigDecimal.ZERO;
            BigDecimal bdVlCompensatorio = BigDecimal.ZERO;
            
            BigDecimal soma = BigDecimal.ZERO;
            
            // A parse failure in either amount returns success rather than an error.
            try
            {
                bdVlEspontaneo = new BigDecimal (vlEspontaneo.replace(",","."));
                bdVlCompensatorio = new BigDecimal (vlCompensatorio.replace(",","."));
                
                // For example, "100,00" plus "-100,00" gives 0.00, which compareTo treats as zero,
                // so an indicator of "S" raises MSG_AJUSTE_ZERADO.
                soma = bdVlEspontaneo.add(bdVlCompensatorio);
            }
            catch (Exception e)
            {
                return new Sucesso();
            }
            
            // Any indicator other than "S" passes, whatever the sum.
            if("S".equals(indAjustes))
            {
                if(soma.compareTo(BigDecimal.ZERO) == 0)
                {
                    String idMsg = MensagensValidador.MSG_AJUSTE_ZERADO.name();
                    return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
                }
            }
        }
        
        return new Sucesso();
    }
}
