/*
 * Requires the validated CNPJ to match the Registro0000 CNPJ when the register's COND_DECL is "1".
 * validar delegates to the public valida, which returns true on every path except that mismatch.
 * Because of this, valida can also be called directly with a raw value and a register to get a
 * yes/no answer.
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
 * Esta regra verifica, quando o campo COND_DECL é igual a 1, se o CNPJ informado no campo Registro0000.CNPJ é o mesmo do campo validado
 *
 */
public class RegraCnpjLid implements IValidadorCampoConteudo {
    
    /**
     * Protected, so subclasses and classes in this package can read Registro0000 through the same
     * injected session.
     */
    @Inject
    protected SessaoVep sessao;
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();
        
        if (valida(valorString, registro)) {
            return new Sucesso();
        } else {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CNPJ_LID.name(), registro, campo, null);
        }
    }
    
    /**
     * Returns true when the value, COND_DECL or the Registro0000 CNPJ is empty. The session lookup
     * happens only after the first two of these checks pass.
     */
    public boolean valida(String campo, Registro registro) {
        if (Campo.verificaVazio(campo)) {
            return true;
        }
        
        String condDecl = registro.getCampo("COND_DECL").getValor();
        
        if (Campo.verificaVazio(condDecl)) {
            return true;
        }
        
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String cnpj = registro0000.getCampo("CNPJ").getValor();
        
        if (Campo.verificaVazio(cnpj)) {
            return true;
        }
        
        // Example: COND_DECL "2" passes with any CNPJ, while COND_DECL "1" with a field differing
        // from the Registro0000 CNPJ in any character returns false.
        if (condDecl.equals("1") && (!campo.equals(cnpj))) {
            return false;
        }
        
        return true;
    }
    
    public void parametrizar(Map<String, Object> parametros) {
    }
    
}
