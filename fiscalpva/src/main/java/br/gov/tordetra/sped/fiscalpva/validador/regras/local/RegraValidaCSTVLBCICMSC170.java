/*
 * Checks that the ICMS base value of a C170 item line is zero for CSTs ending in 02, 15, 53 or 61.
 * The check applies only when IND_OPER of the session's C100 record is the string 0. Periods whose
 * 0000 DT_INI is before 1 April 2023 pass at once. A DT_INI that fails to parse has its stack
 * trace printed, and checking continues.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegraValidaCSTVLBCICMSC170 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Instance field, not local: a CST of 02 rewrites it, and the other CSTs set it back to the
	 * general id.
	 */
	String idMsg = MensagensValidador.MSG_VALIDA_CST_VL_BC_ICMS_C170.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Date primeiroAbril2023_dt = new Date();
    	Date dtIni0000_dt = new Date();
    	Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
    	String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
    	
    	String primeirAbril2023_st = "01042023";
    	DateFormat formatador = new SimpleDateFormat("ddMMyyyy");
    	
        
        try {  
        	// Recebe o Primeiro de Abril de 2023
        	primeiroAbril2023_dt = formatador.parse(primeirAbril2023_st ); 
        	
        	// Recebe a data de DT_INI do registro 0000
        	dtIni0000_dt = formatador.parse(dtIni0000);
        	
            if(dtIni0000_dt.compareTo(primeiroAbril2023_dt) < 0)
            {
            	return new Sucesso();	
            }
        }  
        catch (ParseException e) {  
        	// The parse failure is printed and not returned, so the checks below run for such a
        	// DT_INI.
        	e.printStackTrace();
        }  
		
		Registro registroC100 = (Registro) this.sessao.getObjetoNaSessao("RegistroC100");
		// Read before the blank checks, so the session must hold a C100 record even when the value
		// is blank.
		boolean isIndOperC100IgualZero = registroC100.getCampo("IND_OPER").getValor().equals("0");

		String vlBCICMS = campo.getValor();
		String cSTICMS = registro.getCampo("CST_ICMS").getValor();
		
		if (Campo.verificaVazio(vlBCICMS) || Campo.verificaVazio(cSTICMS)) {
			return new Sucesso();
		}
		
		// Takes the characters at index 1 and 2, so the CST needs at least three characters, e.g.
		// 102 gives 02.
		cSTICMS = cSTICMS.substring(1, 3);
		// e.g. 100,50 becomes 100.50; 0,00 compares equal to zero and passes.
		BigDecimal bdVlBCICMS = vlBCICMS.contains(",") ? new BigDecimal(vlBCICMS.replace(',', '.')) : new BigDecimal(vlBCICMS);
		
		// Verifica se o IND_OPER do C100 = 0
		// Verifica se o CST_ICMS = (02|15|53|61) 
		if(isIndOperC100IgualZero && cSTICMS.matches("02|15|53|61") && bdVlBCICMS.compareTo(BigDecimal.ZERO) != 0) {
			if(cSTICMS.matches("02")) {
				// The field is set on each warning before it is used, so an id never carries over
				// from an earlier 02 call.
				idMsg = MensagensValidador.MSG_VALIDA_CST_VL_BC_ICMS_C170_CST_FINAL_2_PEDIDO_DESCONSIDERAR.name();
			} else {
				idMsg = MensagensValidador.MSG_VALIDA_CST_VL_BC_ICMS_C170.name();
			}

			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, "0");
		}
		
		// Fim da validação
		return new Sucesso();
	}
}
