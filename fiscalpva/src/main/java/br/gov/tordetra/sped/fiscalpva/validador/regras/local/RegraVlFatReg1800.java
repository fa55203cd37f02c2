/*
 * Checks that VL_FAT equals VL_CARGA plus VL_PASS. parse reads the three fields in that order and
 * stops at the first empty one, setting temVazio so that validarRegistro returns an empty list.
 * Otherwise the sum is stored in valorCalculado, and if it differs numerically from VL_FAT,
 * getInconsistencia reports it on VL_FAT with the sum as comma-decimal text.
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

public class RegraVlFatReg1800 extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	
	private String campoCorrespondente = "VL_FAT";
	private BigDecimal valorCalculado;
	
	private BigDecimal vlFat;
	private BigDecimal vlCarga;
	private BigDecimal vlPass;
		
	private String converte;
	/**
	 * Reset at the start of every parse, and true means the record is skipped.
	 */
	private boolean temVazio = false;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
			
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);
		if(temVazio){
			return inconsistencias;
		}

		// Example: 150.00 + 50.00 = 200.00, and a VL_FAT of 200 passes because compareTo ignores
		// scale.
		valorCalculado = vlCarga.add(vlPass);
		
		if(valorCalculado.compareTo(vlFat) != 0){
			inconsistencias.add(getInconsistencia(registro));
			
		}
		
		return inconsistencias;
		
	}

	public Inconsistencia getInconsistencia(Registro registro) {		
		
        String idMsg = MensagensValidador.MSG_REGRA_VL_FAT_1800.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        
        // valorCalculado must already hold the sum, which validarRegistro guarantees by computing
        // it before calling here.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
		
	}
	
	private void parse(Registro registro){
		// Cleared so that a previous record's empty field does not suppress this record's check.
		temVazio= false;
	
		converte=registro.getCampo("VL_FAT").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio=true;
			return;
		}
		// A comma decimal separator is swapped for a point because BigDecimal(String) does not
		// accept a comma, so "10,5" becomes 10.5.
		if(converte.contains(",")){
			vlFat= new BigDecimal(converte.replace(",", "."));
		}else{
			vlFat= new BigDecimal(converte);
		}
		converte=registro.getCampo("VL_CARGA").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio=true;
			return;
		}
		if(converte.contains(",")){
			vlCarga= new BigDecimal(converte.replace(",", "."));
		}else{
			vlCarga= new BigDecimal(converte);
		}
		converte=registro.getCampo("VL_PASS").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio=true;
			return;
		}
		if(converte.contains(",")){
			vlPass= new BigDecimal(converte.replace(",", "."));
		}else{
			vlPass= new BigDecimal(converte);
		}
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// The two summed fields are named as the extra fields shown with the message.
		String[] outrosCampos = new String[] { "VL_CARGA","VL_PASS" };
		return outrosCampos;
	}

}
