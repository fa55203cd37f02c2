/*
 * Checks the ICMS rate of a C170 item line against the last two digits of its CST_ICMS, and
 * returns either a success or a warning from the inconsistency factory. validar first reads DT_INI
 * of the 0000 record from the shared session and lets any period starting before 1 April 2023
 * pass. It then reads IND_OPER of the C100 record from the same session, and the rate checks apply
 * only when that value is the string 0. A blank rate or blank CST passes.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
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
import java.util.logging.Logger;

public class RegraValidaCSTALIQICMSC170 extends ValidadorAbstrato implements IValidadorCampoConteudo{

	/**
	 * Default message id; a CST ending in 02 reports its own message id instead.
	 */
	String idMsg = MensagensValidador.MSG_VALIDA_CST_ALIQ_ICMS_C170.name();
	
	private static Logger LOGGER = RelatorioLogger
			.getLogger(RegraValidaCSTALIQICMSC170.class.getName());
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Date primeiroAbril2023_dt = new Date();
    	Date dtIni0000_dt = new Date();
    	Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
    	// DT_INI must be ddMMyyyy text; if it does not parse, the catch below only logs, and
    	// validation goes on as if the period were on or after the cutoff.
    	String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
    	
    	String primeirAbril2023_st = "01042023";
    	DateFormat formatador = new SimpleDateFormat("ddMMyyyy");
    	
        
        try {  
        	// Recebe o Primeiro de Abril de 2023
        	primeiroAbril2023_dt = formatador.parse(primeirAbril2023_st ); 
        	
        	// Recebe a data de DT_INI do registro 0000
        	dtIni0000_dt = formatador.parse(dtIni0000);
        	
            // Only strictly earlier dates pass, e.g. DT_INI 31032023 returns success while
            // 01042023 itself goes on to the checks.
            if(dtIni0000_dt.compareTo(primeiroAbril2023_dt) < 0)
            {
            	return new Sucesso();	
            }
        }  
        catch (ParseException e) {  
        	LOGGER.fine("Erro parser RegraValidaCSTAliqICSMC70"+e.getMessage());
        }  
				
		// This read happens only after the date check, so periods before the cutoff need no C100
		// record in the session.
		Registro registroC100 = (Registro) this.sessao.getObjetoNaSessao("RegistroC100");
		// This is an exact string comparison, so a value such as 00 or one with spaces does not
		// count as 0.
		boolean isIndOperC100IgualZero = registroC100.getCampo("IND_OPER").getValor().equals("0");
		
		String aliqICMS = campo.getValor();
		String cSTICMS = registro.getCampo("CST_ICMS").getValor();
		
		if (Campo.verificaVazio(aliqICMS) || Campo.verificaVazio(cSTICMS)) {
			return new Sucesso();
		}
		
		// Keeps only the last two characters, e.g. CST 102 becomes 02, so any leading digit is
		// ignored.
		cSTICMS = cSTICMS.substring(cSTICMS.length() - 2, cSTICMS.length());
		// A decimal comma is turned into a point, e.g. 12,5 becomes 12.5; compareTo ignores scale,
		// so 0,00 counts as zero.
		BigDecimal bdALIQICMS = aliqICMS.contains(",") ? new BigDecimal(aliqICMS.replace(',', '.')) : new BigDecimal(aliqICMS);
		boolean isAliqICMSMenorIgualZero = bdALIQICMS.compareTo(BigDecimal.ZERO) <= 0;
		boolean isAliqICMSMaiorIgualZero = bdALIQICMS.compareTo(BigDecimal.ZERO) >= 0;
		boolean isAliqICMSIgualZero = bdALIQICMS.compareTo(BigDecimal.ZERO) == 0;
		
		// Verifica se o IND_OPER do C100 = 0
		// Verifica se o CST_ICMS = (02|15) 
		if(isIndOperC100IgualZero && cSTICMS.matches("02|15") && isAliqICMSMenorIgualZero)
		{
			if(cSTICMS.matches("02")) {
				return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_VALIDA_CST_ALIQ_ICMS_C170_CST_FINAL_2_PEDIDO_DESCONSIDERAR.name(), registro, campo, " >0");
			}
			
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, " >0");
		} else if(isIndOperC100IgualZero && cSTICMS.matches("53") && !isAliqICMSMaiorIgualZero) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, ">=0");
		} else if(isIndOperC100IgualZero && cSTICMS.matches("61") && !isAliqICMSIgualZero) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, "0");
		}
		
		// Fim da validação
		return new Sucesso();
	}
}
