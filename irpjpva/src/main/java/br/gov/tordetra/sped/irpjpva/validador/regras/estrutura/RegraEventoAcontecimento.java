/*
 * Checks the validated field, a final date, against DT_SIT_ESP according to SIT_ESPECIAL. For
 * codes 1 to 6 the two dates must be equal. For codes 7 to 9 the final date must be the day before
 * DT_SIT_ESP. validar stores the three values in instance fields and then calls valida, which
 * reads only those fields, so valida depends on validar having run first. Any failure gives a
 * MSG_EVENTO_ACONTECIMENTO error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraEventoAcontecimento extends ValidadorAbstrato implements IValidadorCampoEstrutura {
    
    private String dtSitEsp;
    private String dataFinal;
    private String sitEspecial;
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        dataFinal = campo.getValor();
        dtSitEsp = registro.getCampo("DT_SIT_ESP").getValor();
        sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
        // When DT_SIT_ESP is not a valid DDMMYYYY date the rule passes, so valida and
        // subtraiDiasData only ever see a valid date.
        if(!UtilData.validaDDMMYYYY(dtSitEsp)) {
            return new Sucesso();
        } 
        if(valida()){
            return new Sucesso();
        } 
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_EVENTO_ACONTECIMENTO.name(), registro, campo, null);
    }
    
    /**
    * @return falso caso os valores não correspondam de acordo com a regra; verdadeiro se "Data Final" ou "Sit. Especial" for vazio.
    */
    public boolean valida() {
        // Integer.parseInt throws on a non-numeric SIT_ESPECIAL. Codes outside 1 to 9 fall through
        // both branches and pass.
        if(!Campo.verificaVazio(dataFinal) && !Campo.verificaVazio(sitEspecial)) {
            int valSitEspecial = Integer.parseInt(sitEspecial);
            if(valSitEspecial >= 1 && valSitEspecial <= 6) {
                // The dates are compared as text, so both must be written in the same DDMMYYYY
                // form.
                if(!dataFinal.equals(dtSitEsp)){
                    return false;
                }
            } else if(valSitEspecial >= 7 && valSitEspecial <= 9) {
                // The date one day before DT_SIT_ESP is compared as text with the final date, so
                // it must match the format that subtraiDiasData returns.
                if(!dataFinal.equals(UtilData.subtraiDiasData(dtSitEsp, 1))){
                    return false;
                }
            }
        }else {
            return true;
        }
        return true;
    }
}
