/*
 * Checks that the ICMS to be paid for other obligations matches the computed balance less
 * deductions. parse reads VL_SLD_APURADO_OA, VL_TOT_DED and VL_ICMS_RECOLHER_OA into BigDecimal
 * fields, stopping at the first empty one. validarRegistro computes the balance, chooses the
 * expected value and stores it in valorEsperado, which getInconsistencia then puts in the error
 * message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Verifica a equação:
 * Vl_Sld_Apurado_OA – Vl_Tot_Ded = Vl_ICMS_Recolher_OA
 */
public class RegraICMSRecolherOA1920 extends ValidadorAbstrato implements IValidadorAoLerRegistro {
    
	private String campoCorrespondente = "VL_ICMS_RECOLHER_OA";
	
	private BigDecimal vl_Sld_Apurado_OA;
    private BigDecimal vl_Tot_Ded;
    private BigDecimal vl_ICMS_Recolher_OA;

    private BigDecimal vlICMSRecolherOA;
    private BigDecimal resultadoEquacao;
    private String converte;
    private String valorEsperado;
    /**
     * Public, and reset by parse on each call; true means some field was empty and the record is
     * skipped.
     */
    public boolean temVazio = false;
    
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);        
        if(temVazio){
        	return inconsistencias;
        }
        vlICMSRecolherOA = vl_ICMS_Recolher_OA;
        resultadoEquacao = vl_Sld_Apurado_OA.subtract(vl_Tot_Ded);
        // A non-negative difference must be matched exactly: a balance of 500 with deductions of
        // 120 expects 380, and 380,00 passes because compareTo ignores scale.
        if (resultadoEquacao.compareTo(BigDecimal.ZERO)>=0){
        	if (vlICMSRecolherOA.compareTo(resultadoEquacao)!=0){
        		valorEsperado = resultadoEquacao.toString();
            	inconsistencias.add(getInconsistencia(registro));
        	}
        }
        else if (resultadoEquacao.compareTo(BigDecimal.ZERO)<0){
            if (vlICMSRecolherOA.compareTo(BigDecimal.ZERO)!=0){
            	valorEsperado = "0,00";
            	inconsistencias.add(getInconsistencia(registro));
            }
        }
        return inconsistencias;	
    }
    
    private void parse(Registro registro) {
    	temVazio = false;
        converte = registro.getCampo("VL_SLD_APURADO_OA").getValor();
        if(Campo.verificaVazio(converte)){
        	temVazio = true;
        	return;
        }
        // A comma decimal is rewritten with a dot before parsing, so "10,50" reads as 10.50.
        if (converte.contains(","))
        	vl_Sld_Apurado_OA = new BigDecimal(converte.replace(",", "."));
        else
        	vl_Sld_Apurado_OA = new BigDecimal(converte);
        converte = registro.getCampo("VL_TOT_DED").getValor();
        if(Campo.verificaVazio(converte)){
        	temVazio = true;
        	return;
        }
        if (converte.contains(","))
        	vl_Tot_Ded = new BigDecimal(converte.replace(",", "."));
        else
        vl_Tot_Ded = new BigDecimal(converte);
        
        converte = registro.getCampo("VL_ICMS_RECOLHER_OA").getValor();
        if(Campo.verificaVazio(converte)){
        	temVazio = true;
        	return;
        }
        if (converte.contains(","))
        	vl_ICMS_Recolher_OA = new BigDecimal(converte.replace(",", "."));
        else
        	vl_ICMS_Recolher_OA = new BigDecimal(converte);
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ICMS_RECOLHER_OA_1920.name();
		Campo campo = registro.getCampo(campoCorrespondente);
        // Reads the valorEsperado that validarRegistro sets just before this call and swaps its
        // decimal dot for a comma, so 380.00 becomes "380,00".
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado.toString().replace(".", ","));
     }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
