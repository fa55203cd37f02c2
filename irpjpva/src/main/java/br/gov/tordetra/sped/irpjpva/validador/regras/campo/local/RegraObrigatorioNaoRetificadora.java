/*
 * Requires a field's value when the declaration is not a rectification. It reads RETIFICADORA from
 * the Registro0000 held in the shared session. When that value is "N" and the field is empty, it
 * returns a MSG_CAMPO_OBRIGATORIO error; otherwise it returns Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

public class RegraObrigatorioNaoRetificadora implements IValidadorCampoConteudo {
        
    @Inject
    private SessaoVep sessao;
    
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        		
        // Registro0000 must already be stored in the session under this key before validar runs,
        // because the cast and the getCampo call assume it is there.
        Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
        String retificadora = registro0000.getCampo("RETIFICADORA").getValor();
    	
    	
    	if (retificadora.equals("N")
    			&& Campo.verificaVazio(valorCampo)) {
    		return FabricaInconsistencia.getSingleton().getErro(
    				MensagensValidador.MSG_CAMPO_OBRIGATORIO.name(), registro,
    				campo, null);
    	} 
    	return new Sucesso();
    }

	public void parametrizar(Map<String, Object> parametros) {
		
	}

}
