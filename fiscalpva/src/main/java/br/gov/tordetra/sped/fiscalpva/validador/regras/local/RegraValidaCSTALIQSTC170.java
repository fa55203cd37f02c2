/*
 * Checks the ICMS ST rate of a C170 item line against the last two digits of CST_ICMS, and returns
 * a success or a warning. Periods whose 0000 DT_INI falls before 1 April 2023 pass. After that,
 * IND_OPER of the session's C100 record must be the string 0 before any rate check runs. CSTs 02,
 * 61, 15 and 53 each have their own allowed range, and a blank rate or CST passes.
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

public class RegraValidaCSTALIQSTC170 extends ValidadorAbstrato implements IValidadorCampoConteudo{
	
	/**
	 * Used only to log, at fine level, a DT_INI that does not parse.
	 */
	private static Logger LOGGER = RelatorioLogger
			.getLogger(RegraValidaCSTALIQSTC170.class.getName());

	/**
	 * Default message id; a CST ending in 02 reports its own message id instead.
	 */
	String idMsg = MensagensValidador.MSG_VALIDA_CST_ALIQ_ST_C170.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Date primeiroAbril2023_dt = new Date();
    	Date dtIni0000_dt = new Date();
    	Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
    	// If this text is not ddMMyyyy, the parse fails, the exception is only logged, and the
    	// checks below still run.
    	String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
    	
    	String primeirAbril2023_st = "01042023";
    	DateFormat formatador = new SimpleDateFormat("ddMMyyyy");
    	
        
        try {  
        	// Recebe o Primeiro de Abril de 2023
        	primeiroAbril2023_dt = formatador.parse(primeirAbril2023_st ); 
        	
        	// Recebe a data de DT_INI do registro 0000
        	dtIni0000_dt = formatador.parse(dtIni0000);
        	
            // A date equal to the cutoff does not skip: 01042023 is checked, while 31032023
            // passes.
            if(dtIni0000_dt.compareTo(primeiroAbril2023_dt) < 0)
            {
            	return new Sucesso();	
            }
        }  
        catch (ParseException e) {  
        	LOGGER.fine("Erro parser RegraValidaCSTALIQSTC170"+e.getMessage());
        }  
		
		// This read happens only once the period is known to start on or after the cutoff.
		Registro registroC100 = (Registro) this.sessao.getObjetoNaSessao("RegistroC100");
		boolean isIndOperC100IgualZero = registroC100.getCampo("IND_OPER").getValor().equals("0");

		String aliqST = campo.getValor();
		String cSTICMS = registro.getCampo("CST_ICMS").getValor();
		
		if (Campo.verificaVazio(aliqST) || Campo.verificaVazio(cSTICMS)) {
			return new Sucesso();
		}
		
		// Keeps the last two characters, e.g. 102 becomes 02 and 61 stays 61.
		cSTICMS = cSTICMS.substring(cSTICMS.length() - 2, cSTICMS.length());
		// Comma decimals are converted, e.g. 1,5 becomes 1.5; compareTo ignores scale, so 0,00
		// equals zero.
		BigDecimal bdALIQST = aliqST.contains(",") ? new BigDecimal(aliqST.replace(',', '.')) : new BigDecimal(aliqST);
		boolean isAliqSTMenorIgualZero = bdALIQST.compareTo(BigDecimal.ZERO) <= 0;
		boolean isAliqSTMaiorIgualZero = bdALIQST.compareTo(BigDecimal.ZERO) >= 0;
		boolean isAliqSTIgualZero = bdALIQST.compareTo(BigDecimal.ZERO) == 0;
		
		// Verifica se o IND_OPER do C100 = 0
		// Verifica se o CST_ICMS = (02|61) 
		if(isIndOperC100IgualZero && cSTICMS.matches("02|61") && !isAliqSTIgualZero) {
			if(cSTICMS.matches("02")) {
				return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_VALIDA_CST_ALIQ_ST_C170_CST_FINAL_2_PEDIDO_DESCONSIDERAR.name(), registro, campo, "0");
			}

			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, "0");
		} else if(isIndOperC100IgualZero && cSTICMS.matches("15") && isAliqSTMenorIgualZero) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, ">0");
		} else if(isIndOperC100IgualZero && cSTICMS.matches("53") && !isAliqSTMaiorIgualZero) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, ">=0");
		}
		
		// Fim da validação
		return new Sucesso();
	}
}
