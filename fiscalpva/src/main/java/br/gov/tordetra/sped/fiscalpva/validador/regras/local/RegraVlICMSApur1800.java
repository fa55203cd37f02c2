/*
 * Checks that VL_ICMS_APUR equals IND_RAT times VL_ICMS_ANT, rounded to the number of decimal
 * places the record metadata sets for VL_ICMS_APUR. parse reads the three fields and stops at the
 * first empty one with temVazio set, in which case validarRegistro returns no inconsistencies. The
 * rounded product is kept in valorCalculado, and getInconsistencia sends it as the comma-decimal
 * message value on VL_ICMS_APUR.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraVlICMSApur1800 extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	
	private String campoCorrespondente = "VL_ICMS_APUR";
	/**
	 * Holds the rounded product between validarRegistro and getInconsistencia.
	 */
	private BigDecimal valorCalculado;
	
	private BigDecimal vlICMSApur;
	private BigDecimal indRat;
	private BigDecimal vlICMSAnt;
	
		
	private String converte;
	private boolean temVazio = false;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
			
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// parse must run first: it fills the three values and decides through temVazio whether the
		// check runs.
		parse(registro);
		if(temVazio){
			return inconsistencias;
		}

		// HALF_EVEN rounding to the field's scale: with two places, 0.5 × 123.45 = 61.725 rounds
		// to 61.72, while 0.5 × 123.47 = 61.735 rounds to 61.74.
		valorCalculado = indRat.multiply(vlICMSAnt).setScale(registro.getMetadadosRegistro().getMetadadosCampo("VL_ICMS_APUR").getCasasDecimais(), RoundingMode.HALF_EVEN);; 
		
		// An absolute difference above zero means that any nonzero difference is reported, which
		// amounts to an exact numeric comparison with no tolerance.
		if((valorCalculado.subtract(vlICMSApur)).abs().compareTo(BigDecimal.ZERO) > 0){
			inconsistencias.add(getInconsistencia(registro));
			
		}
		
		return inconsistencias;
		
	}

	public Inconsistencia getInconsistencia(Registro registro) {		
		
        String idMsg = MensagensValidador.MSG_REGRA_VL_ICMS_APUR_1800.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
		
	}
	
	private void parse(Registro registro){
		// Reset per record, since the flag lives in a field shared across calls.
		temVazio= false;
	
		converte=registro.getCampo("VL_ICMS_APUR").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio=true;
			return;
		}
		// A comma separator is turned into a point before parsing, so "0,5" becomes 0.5.
		if(converte.contains(",")){
			vlICMSApur= new BigDecimal(converte.replace(",", "."));
		}else{
			vlICMSApur= new BigDecimal(converte);
		}
		converte=registro.getCampo("IND_RAT").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio=true;
			return;
		}
		if(converte.contains(",")){
			indRat= new BigDecimal(converte.replace(",", "."));
		}else{
			indRat= new BigDecimal(converte);
		}
		converte=registro.getCampo("VL_ICMS_ANT").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio=true;
			return;
		}
		if(converte.contains(",")){
			vlICMSAnt= new BigDecimal(converte.replace(",", "."));
		}else{
			vlICMSAnt= new BigDecimal(converte);
		}
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// The two factors of the product are named as the extra fields shown with the message.
		String[] outrosCampos = new String[] { "IND_RAT","VL_ICMS_ANT" };
		return outrosCampos;
	}

}
