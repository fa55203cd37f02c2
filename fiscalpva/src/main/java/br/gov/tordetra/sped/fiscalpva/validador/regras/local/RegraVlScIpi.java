/*
 * Checks that VL_SC_IPI equals VL_SD_ANT_IPI plus VL_CRED_IPI plus VL_OC_IPI, minus VL_DEB_IPI and
 * VL_OD_IPI, with a negative result taken as zero. parse reads the six fields in order and stops
 * at the first empty one, setting temVazio so that validarRegistro returns an empty list. The
 * intermediate sums are kept in instance fields, and valorCalculado holds the result already
 * formatted as comma-decimal text. getInconsistencia passes that text unchanged as the message
 * value on VL_SC_IPI.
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

public class RegraVlScIpi extends ValidadorAbstrato implements IValidadorAoLerRegistro 
{
    /**
     * Name of the field the reported inconsistency is attached to.
     */
    private String campoCorrespondente = "VL_SC_IPI";
    
    private BigDecimal vlSdAntIpi;
    private BigDecimal vlCredIpi;
    private BigDecimal vlOcIpi;
    private BigDecimal vlDebIpi;
    private BigDecimal vlOdIpi;
    private BigDecimal vlScIpi;
    
    /**
     * The intermediate results are kept in fields and overwritten on each validated record.
     */
    private BigDecimal somaSdCredOc;
    private BigDecimal somaDebOd;
    private BigDecimal subtracao;
    
    private boolean temVazio=false;
    private String converte;
    /**
     * Unlike the BigDecimal results of similar rules, this holds text that is already formatted
     * for the message.
     */
    private String valorCalculado = null;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        
        if(temVazio){
            return inconsistencias;
        }
        
        // Example: 100 + 30 + 10 gives 140, minus 50 + 20 = 70, leaves 70, so VL_SC_IPI must be
        // 70.
        somaSdCredOc = vlSdAntIpi.add(vlCredIpi).add(vlOcIpi);
        somaDebOd = vlDebIpi.add(vlOdIpi);
        subtracao = somaSdCredOc.subtract(somaDebOd);
        
        // A negative balance is floored at zero: 10 − 50 = −40 becomes 0, so a VL_SC_IPI of 0
        // passes.
        if(subtracao.compareTo(BigDecimal.ZERO) < 0){
            subtracao=BigDecimal.ZERO;
        }
        
        // The value is formatted before the comparison so that getInconsistencia can pass it
        // straight through, for example 70.5 becomes "70,5".
        valorCalculado = subtracao.toPlainString().replace(".", ",");
        
        // compareTo ignores scale, so 70 and 70.00 match, and any numeric difference adds an
        // error.
        if(subtracao.compareTo(vlScIpi) != 0){
            inconsistencias.add(getInconsistencia(registro));
            
        } 
        return inconsistencias;
    }

    private void parse(Registro registro) {
        // Cleared per record so that an earlier empty field does not skip this check.
        temVazio=false;       
            converte=registro.getCampo("VL_SD_ANT_IPI").getValor();
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
            
            // A comma separator is swapped for a point before parsing, so "100,25" becomes 100.25.
            if(converte.contains(",")){ 
                vlSdAntIpi = new BigDecimal(converte.replace(",", "."));
                }
                else{
                	vlSdAntIpi= new BigDecimal(converte); 
                }
            
            converte=registro.getCampo("VL_CRED_IPI").getValor();
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
            
            if(converte.contains(",")){ 
                vlCredIpi = new BigDecimal(converte.replace(",", "."));
                }
                else{
                	vlCredIpi= new BigDecimal(converte); 
                }
            
            converte=registro.getCampo("VL_OC_IPI").getValor();
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
             if(converte.contains(",")){ 
                 vlOcIpi = new BigDecimal(converte.replace(",", "."));
                }
                else{
                	vlOcIpi= new BigDecimal(converte); 
                }
            
            converte=registro.getCampo("VL_DEB_IPI").getValor();
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
            
            if(converte.contains(",")){ 
                vlDebIpi = new BigDecimal(converte.replace(",", "."));
                }
                else{
                	vlDebIpi= new BigDecimal(converte); 
                }
            
            converte=registro.getCampo("VL_OD_IPI").getValor();
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
            
            if(converte.contains(",")){
                vlOdIpi = new BigDecimal(converte.replace(",", "."));
                }
                else{
                	vlOdIpi= new BigDecimal(converte); 
                }
            
            // The declared VL_SC_IPI is also required, and when it is empty the record is skipped
            // rather than compared.
            converte=registro.getCampo("VL_SC_IPI").getValor();
            if(Campo.verificaVazio(converte)){
            temVazio=true;
            return;
            }
            
            if(converte.contains(",")){ 
                vlScIpi = new BigDecimal(converte.replace(",", "."));
                }
          else{
        	  vlScIpi= new BigDecimal(converte); 
          }
    }
    

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_SC_IPI.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // Names the fields that are shown alongside the message.
        String[] outrosCampos = new String[] { "VL_SD_ANT_IPI","VL_CRED_IPI","VL_OC_IPI","VL_DEB_IPI","VL_OD_IPI","VL_SD_IPI" };
        return outrosCampos;
    }
}
