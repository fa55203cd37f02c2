/*
 * Checks a C190 row against a cutoff date and the row's CFOP and CST_ICMS codes. It reads the
 * period start date from the 0000 record kept in the session, and rows in periods that begin
 * before 1 April 2023 pass at once. Otherwise it returns a warning when CFOP starts with 5, 6 or
 * 7, CST_ICMS ends in 61 and the validated field holds a nonzero amount.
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

/*
 * 1) Verificar se o registro C190.CFOP inicia com “5”, “6” ou “7”.
2) Sendo verdadeira a condição (1), verificar se o registro C190.CST_ICMS termina com “61”.
3) Sendo verdadeira a condição (2), então verificar se o campo C190.VL_ICMS_ST é diferente de zero.

 */
public class RegraValidaCSTVLICMSSTC190 extends ValidadorAbstrato implements IValidadorCampoConteudo {

    private static Logger LOGGER = RelatorioLogger.getLogger(RegraValidaCSTVLICMSSTC190.class.getName());
    
    String idMsg = MensagensValidador.MSG_VALIDA_CST_VL_ICMS_ST_C190.name();

    public Resultado validar(Campo campo, Registro registro) {

        Date primeiroAbril2023_dt = new Date();;
        Date dtIni0000_dt = new Date();
        // The opening 0000 record must already be stored in the session under "Registro0000",
        // because DT_INI is read from it on every call.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

        String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
        
        String primeirAbril2023_st = "01042023";
        
        DateFormat formatador = new SimpleDateFormat("ddMMyyyy");
        
        try {
            
            primeiroAbril2023_dt  = formatador.parse(primeirAbril2023_st);
            dtIni0000_dt = formatador.parse(dtIni0000);
            
            // The comparison is strict: DT_INI "31032023" is before "01042023" and passes with no
            // checks, while "01042023" itself goes on to the checks.
            if (dtIni0000_dt.compareTo(primeiroAbril2023_dt) < 0) {
                return new Sucesso();
            }
            
        } catch (ParseException e) {
            
            // When either date cannot be parsed, the exception is only logged and the content
            // checks below still run, as if the period were after the cutoff.
            LOGGER.fine("Erro parser RegraValidaCSTVLICMSSTC190" + e.getMessage());
            
        }
        
        String vlICMSST = campo.getValor();
        
        String cSTICMS = registro.getCampo("CST_ICMS").getValor();
        String cFOP = registro.getCampo("CFOP").getValor();
        
        // If any of the three values is empty, the row passes, since the rule cannot be judged
        // without all of them.
        if (Campo.verificaVazio(vlICMSST) || Campo.verificaVazio(cSTICMS) || Campo.verificaVazio(cFOP) ) {
            return new Sucesso();
        }
        
        // Keeps the last two characters, for example "061" becomes "61".
        cSTICMS = cSTICMS.substring(cSTICMS.length()-2, cSTICMS.length());
        
        // Keeps the first digit, for example "5405" becomes "5".
        cFOP = cFOP.substring(0, 1);
        
        // Amounts use a comma as the decimal mark, so "12,50" is parsed as 12.50.
        BigDecimal bdVlICMSST = vlICMSST.contains(",") ? new BigDecimal(vlICMSST.replace(',', '.')) 
                : new BigDecimal(vlICMSST);
        
        // compareTo ignores scale, so "0,00" counts as zero and does not trigger the warning.
        if (cFOP.matches("5|6|7") && cSTICMS.matches("61") && bdVlICMSST.compareTo(BigDecimal.ZERO) != 0) {
            
            return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, "0");
            
        }
        
        return new Sucesso();
    }
}
