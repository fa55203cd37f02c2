/*
 * Reports an error when the validated field holds exactly the same CNPJ as the Registro0000 in the
 * session. It passes when that register is absent or either value is empty. The message id comes
 * from getMensagem, which subclasses override to reuse the same comparison with another message,
 * as RegraCnpjDiferenteScp does.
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

/**
 * Esta regra tem como objetivo verificar se o conteúdo contido no campo CNPJ do Registro 0000 é diferente do campo validado
 *
 */
public class RegraCnpjDiferente implements IValidadorCampoConteudo {
    
    @Inject
    private SessaoVep sessao;
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        
        // Without Registro0000 in the session there is nothing to compare, so the rule passes
        // instead of failing.
        if (registro0000 == null) {
            return new Sucesso();
        }
        
        String cnpj0000 = registro0000.getCampo("CNPJ").getValor();
        String cnpj = campo.getValor();
        
        if (Campo.verificaVazio(cnpj) || Campo.verificaVazio(cnpj0000)) {
            return new Sucesso();
        }
        
        
        // Whole-string equality: values that differ in any character are not reported.
        if (cnpj.equals(cnpj0000)) {
            return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, null);
        }
        
        return new Sucesso();
    }
    
    protected String getMensagem() {
        return MensagensValidador.MSG_CNPJ_DIFERENTE.name();
    }
    
    /**
     * Accepts and ignores any parameters; the rule's behavior is fixed.
     */
    public void parametrizar(Map<String, Object> parametros) {
    }
    
}
