/*
 * Rejects a value numerically equal to zero when the register's COD_REC is one of 19 fixed codes.
 * validar hands the raw string to valida, which returns false only in that case, and maps false to
 * the MSG_COD_REC_CSLL_RET error. codRecIgualValorDaLista holds the code list as a chain of exact
 * string comparisons.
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

/**
 * Esta regra gera erro quando o campo validado está preenchido com valor zero
 * e o campo COD_REC é um dos valores abaixo.
 * 
 * LISTA:
 * 
		4085
		4397
		5928
		5936
		5944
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

public class RegraCodRecCsllRet implements IValidadorCampoConteudo {
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();
        
        if (valida(valorString, registro)) {
            return new Sucesso();
        } else {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_COD_REC_CSLL_RET.name(), registro, campo, null);
        }
    }
    
    public boolean valida(String campo, Registro registro) {
        // An empty value passes before COD_REC is even read, so a missing amount is never an error
        // here; RegraCodRecCsllRet1002V1 treats that empty case as the failure instead.
        if (Campo.verificaVazio(campo)) {
            return true;
        }
        String codRec = registro.getCampo("COD_REC").getValor();
        
        if (Campo.verificaVazio(codRec)) {
            return true;
        }
        
        // The comma is swapped for a dot so that a decimal-comma value parses. compareTo ignores
        // scale, so "0,00" becomes 0.00 and still equals ZERO, whereas BigDecimal.equals would
        // report them as different.
        BigDecimal valor = new BigDecimal(campo.replace(",", "."));
        // Example: value "0,00" with COD_REC "5928" fails, "0,01" with "5928" passes, and "0,00"
        // with a code outside the list also passes.
        if ((valor.compareTo(BigDecimal.ZERO) == 0) && (codRecIgualValorDaLista(codRec))) {
            return false;
        }
        return true;
    }
    
    /**
     * Exact, case-sensitive match against the 19 codes, so a value with a leading space or extra
     * zeros, such as " 4085", is not found.
     */
    private boolean codRecIgualValorDaLista(String codRec) {
        
        if (codRec.equals("4085")) {
            return true;
        }
        
        if (codRec.equals("4397")) {
            return true;
        }
        
        if (codRec.equals("5928")) {
            return true;
        }
        
        if (codRec.equals("5936")) {
            return true;
        }
        
        if (codRec.equals("5944")) {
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
        
        // Any code not matched above falls through to false, which lets a zero value pass.
        return false;
    }
    
    public void parametrizar(Map<String, Object> parametros) {
    }
    
}
