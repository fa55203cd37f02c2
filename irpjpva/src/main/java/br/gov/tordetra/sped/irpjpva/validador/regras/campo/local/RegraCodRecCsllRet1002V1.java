/*
 * Rejects an empty value when the register's COD_REC is one of 16 fixed codes, the same list as
 * RegraCodRecCsllRet without 5928, 5936 and 5944. validar maps the boolean from valida to Sucesso
 * or the MSG_COD_REC_CSLL_RET error. A filled value always passes whatever it holds, and no number
 * is parsed.
 */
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
 * Esta regra gera erro quando o campo validado está vazio
 * e o campo COD_REC é um dos valores abaixo.
 * 
 * LISTA:
 * 
		4085
		4397
		6147
		6175
		6188
		6190
		6228
		8739
		8767
		8850
		8863
		9060
		9997  
		5952
		5987
		9998
* 
* 
*/

public class RegraCodRecCsllRet1002V1 implements IValidadorCampoConteudo {
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();
        
        if (valida(valorString, registro)) {
            return new Sucesso();
        } else {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_COD_REC_CSLL_RET.name(), registro, campo, null);
        }
    }
    
    /**
     * COD_REC is read first here, unlike RegraCodRecCsllRet, because an empty value is the failing
     * case rather than an automatic pass.
     */
    public boolean valida(String campo, Registro registro) {
        String codRec = registro.getCampo("COD_REC").getValor();
        if (Campo.verificaVazio(codRec)) {
            return true;
        }
        // Example: an empty value with COD_REC "4085" fails, while with "5928" it passes because
        // that code is absent from this list; an empty COD_REC passes whatever the value.
        if (Campo.verificaVazio(campo) && codRecIgualValorDaLista(codRec)) {
            return false;
        }
        return true;
        
    }
    
    /**
     * Exact string comparisons over a list kept separately from RegraCodRecCsllRet's, so a code
     * added to one list is not seen by the other.
     */
    private boolean codRecIgualValorDaLista(String codRec) {
        
        if (codRec.equals("4085")) {
            return true;
        }
        
        if (codRec.equals("4397")) {
            return true;
        }
        
        if (codRec.equals("6147")) {
            return true;
        }
        
        if (codRec.equals("6175")) {
            return true;
        }
        
        if (codRec.equals("6188")) {
            return true;
        }
        
        if (codRec.equals("6190")) {
            return true;
        }
        
        if (codRec.equals("6228")) {
            return true;
        }
        
        if (codRec.equals("8739")) {
            return true;
        }
        
        if (codRec.equals("8767")) {
            return true;
        }
        
        if (codRec.equals("8850")) {
            return true;
        }
        
        if (codRec.equals("8863")) {
            return true;
        }
        
        if (codRec.equals("9060")) {
            return true;
        }
        
        if (codRec.equals("9997")) {
            return true;
        }
        
        if (codRec.equals("5952")) {
            return true;
        }
        
        if (codRec.equals("5987")) {
            return true;
        }
        
        if (codRec.equals("9998")) {
            return true;
        }
        
        // Codes outside the 16 fall through here, which makes the empty value acceptable.
        return false;
    }
    
    public void parametrizar(Map<String, Object> parametros) {
    }
    
}
