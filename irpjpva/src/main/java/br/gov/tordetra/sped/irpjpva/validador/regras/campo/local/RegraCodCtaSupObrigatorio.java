package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * Esta regra tem como objetivo verificar :  
 * 
 *         O campo código da conta sintética superior é obrigatório quando o campo NIVEL estiver preenchido e for diferente de 1.
 */

public class RegraCodCtaSupObrigatorio implements IValidadorCampoConteudo {
    
    
    /**
     * An empty NIVEL means the requirement cannot be judged, so the field is accepted. Level "1"
     * is the only level allowed without a superior account code.
     */
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        
        String valorCampo = campo.getValor();      
        String nivel = registro.getCampo("NIVEL").getValor();
        
        if (Campo.verificaVazio(nivel)) {
            return new Sucesso();
        }
        
        // The comparison is textual, so a NIVEL such as "01" is treated as different from 1 and
        // requires the field.
        if (Campo.verificaVazio(valorCampo) && !nivel.equals("1")) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_OBRIGATORIO.name(), registro, campo, null);            
        }         
        return new Sucesso();
    }    
    
    public void parametrizar(Map<String, Object> parametros) {
        // Método intencionalmente vazio
    }
    
}
