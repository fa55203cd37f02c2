/*
 * Checks that the ICMS base value of a C190 summary line is zero when its CST_ICMS ends in 02, 15,
 * 53 or 61. Unlike the C170 rules, it reads no C100 record, so there is no IND_OPER condition. The
 * only session value it needs is DT_INI of the 0000 record, and periods starting before 1 April
 * 2023 pass.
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

public class RegraValidaCSTVLBCICMSC190 extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	/**
	 * Default message id; a CST of 02 uses its own id for that call only.
	 */
	String idMsg = MensagensValidador.MSG_VALIDA_CST_VL_BC_ICMS_C190.name();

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
        	// A DT_INI that fails to parse prints its stack trace and does not skip the checks.
        	e.printStackTrace();
        }  

		String vlBCICMS = campo.getValor();
		String cSTICMS = registro.getCampo("CST_ICMS").getValor();
		
		if (Campo.verificaVazio(vlBCICMS) || Campo.verificaVazio(cSTICMS)) {
			return new Sucesso();
		}
		
		// Needs at least three characters, e.g. 053 gives 53.
		cSTICMS = cSTICMS.substring(1, 3);
		BigDecimal bdVlBCICMS = vlBCICMS.contains(",") ? new BigDecimal(vlBCICMS.replace(',', '.')) : new BigDecimal(vlBCICMS);
		
		// Verifica se o CST_ICMS = (02|15|53|61) 
		if(cSTICMS.matches("02|15|53|61") && bdVlBCICMS.compareTo(BigDecimal.ZERO) != 0) {
			// A local copy, so the field keeps its default for later calls.
			String idMsgAtual = idMsg;
			if(cSTICMS.matches("02")) {
				idMsgAtual = MensagensValidador.MSG_VALIDA_CST_VL_BC_ICMS_C190_CST_FINAL_2_PEDIDO_DESCONSIDERAR.name();
			}

			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsgAtual, registro, campo, "0");
		}
		
		// Fim da validação
		return new Sucesso();
	}
}
