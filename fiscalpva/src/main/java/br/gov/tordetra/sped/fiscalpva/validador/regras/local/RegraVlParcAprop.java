/*
 * Checks VL_PARC_APROP against VL_PARC_PASS multiplied by IND_PER_SAI, rounded to the decimal
 * places set for VL_PARC_APROP. parse only copies the three raw strings, and validarRegistro skips
 * the record when any of them is empty, otherwise converting each one with converte. An
 * inconsistency is raised only when VL_PARC_APROP minus the computed value is greater than the
 * number parsed from the TOLERANCIA symbol of EnumComparadoresSql.EnumComparadores.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.sped.fiscalpva.validador.regras.global.EnumComparadoresSql;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraVlParcAprop extends ValidadorAbstrato implements IValidadorAoLerRegistro {
   
    private String campoVlParcAprop = "VL_PARC_APROP";
    private String campoVlParcPass = "VL_PARC_PASS";
    private String campoIndPerSai = "IND_PER_SAI";
    /**
     * Holds the rounded product computed in validarRegistro, which getInconsistencia reports.
     */
    private BigDecimal valorCalculado = null;

    private String vlParcAprop;
    private String vlParcPass;
    private String vlIndPerSai;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        parse(registro);

        // Any empty field makes the record pass unchecked, with an empty list returned.
        if(Campo.verificaVazio(vlParcAprop) || Campo.verificaVazio(vlParcPass) || Campo.verificaVazio(vlIndPerSai)){
            return inconsistencias;
        }
        
        // Example with two decimal places in the metadata: 1000 × 0.0625 = 62.5, which becomes
        // 62.50.
        valorCalculado = converte(vlParcPass).multiply(converte(vlIndPerSai))
        	.setScale(registro.getMetadadosRegistro().getMetadadosCampo(campoVlParcAprop).getCasasDecimais(), RoundingMode.HALF_EVEN);
        
        // The difference is signed, so only a VL_PARC_APROP above the computed value by more than
        // the tolerance adds an error, and the tolerance symbol's text must parse as a BigDecimal
        // or its constructor throws NumberFormatException.
        if(converte(vlParcAprop).subtract(valorCalculado).compareTo(new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador())) > 0){
            inconsistencias.add(getInconsistencia(registro));
        }
        
        return inconsistencias;
    }
    
    /**
     * Stores the raw text of the three fields without converting it, leaving conversion to
     * converte.
     */
    private void parse(Registro registro){
    	
    	vlParcAprop = registro.getCampo(campoVlParcAprop).getValor();
        vlIndPerSai = registro.getCampo(campoIndPerSai).getValor();
        vlParcPass = registro.getCampo(campoVlParcPass).getValor();

    }
    
    private BigDecimal converte(String campo){
    	// Empty text becomes zero, and otherwise a comma is replaced by a point, so "62,50" gives
    	// 62.50.
    	return (Campo.verificaVazio(campo) ? BigDecimal.ZERO : new BigDecimal(campo.replace(",", ".")));
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_PARC_APROP.name();
        Campo campo = registro.getCampo("VL_PARC_APROP");

        // Reports the computed product, not the declared value, as comma-decimal text on
        // VL_PARC_APROP.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No extra fields accompany the message for this rule.
        return null;
    }
 
}
