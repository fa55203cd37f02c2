/*
 * Passes the field value and its record to valida, which parses both amounts as decimals. validar
 * maps a false result to the MSG_VL_DECL_MENOR_VL_CONS inconsistency.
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
 * Realiza a validação do campo VL_DECL, verificando se o seu valor não é maior que aquele informado em VL_CONS.
 * Caso seja maior, o VL_DECL deverá ser afetado por uma inconsistência.
 */
public class RegraVlDeclMenorVlCons implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();

        if (valida(valorString, registro)) {
            return new Sucesso();
        } else {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_DECL_MENOR_VL_CONS.name(), registro, campo, null);
        }
    }
    
    /**
     * Returns true (no error) when either VL_DECL or VL_CONS is empty, so a missing counterpart
     * never blocks the field.
     */
    public boolean valida(String campo, Registro registro) {

        if (Campo.verificaVazio(campo)) {
            return true;
        }

        String vlCons = registro.getCampo("VL_CONS").getValor();
        if (Campo.verificaVazio(vlCons)) {
            return true;
        }
        
        // Decimal commas are turned into dots because BigDecimal only parses dot-separated
        // numbers.
        BigDecimal valorVlDecl = new BigDecimal(campo.replace(",", "."));
        BigDecimal valorVlCons = new BigDecimal(vlCons.replace(",", "."));
        
        // compareTo ignores scale, so "10,5" against "10,50" compares equal and passes. Only a
        // strictly larger VL_DECL, such as "10,51", fails.
        if(valorVlDecl.compareTo(valorVlCons) > 0) {
        	return false;
        }
        return true;
    }
    
    /**
     * Accepts and ignores any parameters; the rule has no settings.
     */
    public void parametrizar(Map<String, Object> params) { }

}
