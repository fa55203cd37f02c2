/*
 * Checks an item record's ICMS base, rate and amount against the last two digits of its CST_ICMS
 * code. This happens only when the opening record's DT_INI is not before a fixed cutoff and the
 * C100 parent has IND_OPER "1" and COD_SIT "00" or "01". Both Registro0000 and RegistroC100 are
 * read from the shared session, so they must be stored there before this rule runs. Each failed
 * check adds one warning tied to the CST_ICMS field, built by getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

public class RegraCstIcmsCamposIcmsComCodSitC170V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	private static Logger LOGGER = RelatorioLogger.getLogger(RegraCstIcmsCamposIcmsComCodSitC170V2.class.getName());
	
	String idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS_COM_COD_SIT_C170_V2.name();
	private String campoCorrespondente = "CST_ICMS";

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Date primeiroAbril2023_dt = new Date(); 
		Date dtIni0000_dt = new Date(); 
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String primeirAbril2023_st = "01042023";
		DateFormat formatador = new SimpleDateFormat("ddMMyyyy");

		try {
			
			primeiroAbril2023_dt = formatador.parse(primeirAbril2023_st);
			dtIni0000_dt = formatador.parse(dtIni0000);
			
			// A period that starts before the cutoff is skipped entirely. A period starting
			// exactly on the cutoff compares as 0, so it is still validated.
			if (dtIni0000_dt.compareTo(primeiroAbril2023_dt) < 0) {
				return inconsistencias;
			}
			
		} catch (ParseException e) {
			
			// If either date fails to parse, the failure is only logged at FINE level and
			// validation goes on as if the cutoff had passed.
			LOGGER.fine("Erro parser RegraValidaCSTALIQSTC170" + e.getMessage());
			
		}
		Registro registroC100 = (Registro) sessao.getObjetoNaSessao("RegistroC100");
		
		boolean isIndOperC100IgualUm = registroC100.getCampo("IND_OPER").getValor().equals("1");

		// matches needs the whole value to match, so "0" or "001" does not count as a valid
		// situation.
		boolean isCodSitC100IgualZeroOuUm = registroC100.getCampo("COD_SIT").getValor().matches("00|01");

		String vlBCICMS  = registro.getCampo("VL_BC_ICMS").getValor();
		String vlICMS    = registro.getCampo("VL_ICMS").getValor();
		String aliqICMS  = registro.getCampo("ALIQ_ICMS").getValor();
		String cSTICMS   = registro.getCampo("CST_ICMS").getValor();
		
		// An empty CST gives no warnings. This also keeps the two-character substring below from
		// running on an empty value.
		if ( Campo.verificaVazio( cSTICMS ) ) {
			return inconsistencias;
		}

		BigDecimal bdVLBCICMS, bdVLICMS, bdALIQICMS;
		
		if ( !Campo.verificaVazio( vlBCICMS ) ) {
			// The comma decimal separator becomes a dot, so "1234,56" parses as 1234.56. A
			// non-numeric value makes BigDecimal throw NumberFormatException out of the method. An
			// empty value becomes zero, but later checks still test emptiness on the raw string.
			bdVLBCICMS  = vlBCICMS.contains(",") ? new BigDecimal ( vlBCICMS.replace(',', '.') ) : new BigDecimal ( vlBCICMS ) ;
		} else {
			bdVLBCICMS = BigDecimal.ZERO;
		}
		
		if ( !Campo.verificaVazio( vlICMS ) ) {
			bdVLICMS  = vlICMS.contains(",") ? new BigDecimal ( vlICMS.replace(',', '.') ) : new BigDecimal ( vlICMS ) ;
		} else {
			bdVLICMS = BigDecimal.ZERO;
		}
		
		if ( !Campo.verificaVazio( aliqICMS ) ) {
			bdALIQICMS  = aliqICMS.contains(",") ? new BigDecimal ( aliqICMS.replace(',', '.') ) : new BigDecimal ( aliqICMS ) ;
		} else {
			bdALIQICMS = BigDecimal.ZERO;
		}
		
		// Only the last two characters are kept, so "060" becomes "60". A one-character CST makes
		// substring throw.
		cSTICMS = cSTICMS.substring( cSTICMS.length() - 2, cSTICMS.length() );
		
		if ( isIndOperC100IgualUm && isCodSitC100IgualZeroOuUm ) {
			
			if ( cSTICMS.matches( "30|40|41|50|60" ) ) {
				
				// An empty field is zero, so each clause is true exactly when the raw field is
				// non-empty. For example, base "0", rate "0" and ICMS "0" still give a warning,
				// while any one empty field prevents it.
				if ( ( bdVLBCICMS.compareTo(BigDecimal.ZERO) != 0 || !Campo.verificaVazio( vlBCICMS ) ) &&
					     ( bdALIQICMS.compareTo(BigDecimal.ZERO) != 0 || !Campo.verificaVazio( aliqICMS ) ) &&
					     ( bdVLICMS.compareTo(BigDecimal.ZERO) != 0 || !Campo.verificaVazio( vlICMS ) ) ) {
					inconsistencias.add(getInconsistencia(registro));
				}
			
			} else if ( cSTICMS.matches( "02|15" ) ) {
				
				// A warning is raised when none of the three values is positive. For example, all
				// three fields empty read as zero and give a warning.
				if ( bdVLBCICMS.compareTo(BigDecimal.ZERO) <= 0 &&
					   bdVLICMS.compareTo(BigDecimal.ZERO) <= 0 &&
					   bdALIQICMS.compareTo(BigDecimal.ZERO) <= 0 ) {
					inconsistencias.add(getInconsistencia(registro));
				}
				
			} else if ( cSTICMS.matches( "53" ) ) {
				
				// A warning is raised when the base is nonzero, the rate is not positive, or the
				// ICMS is negative. For example, base 0, rate 12 and ICMS 0 pass, while base 0
				// with rate 0 fails.
				if (	bdVLBCICMS.compareTo(BigDecimal.ZERO) != 0 ||
						 ( bdALIQICMS.compareTo(BigDecimal.ZERO) <= 0 || bdVLICMS.compareTo(BigDecimal.ZERO) < 0 ) ) {
					inconsistencias.add(getInconsistencia(registro));
				}
				
			} else if ( cSTICMS.matches( "61" ) ) {
				
				// A warning is raised only when all three fields are filled and nonzero. If any
				// one is empty or zero, no warning is raised.
				if (	!Campo.verificaVazio( vlBCICMS ) && bdVLBCICMS.compareTo(BigDecimal.ZERO) != 0 &&
					   !Campo.verificaVazio( vlICMS ) && bdVLICMS.compareTo(BigDecimal.ZERO) != 0 &&
					   !Campo.verificaVazio( aliqICMS ) && bdALIQICMS.compareTo(BigDecimal.ZERO) != 0 ) {
					inconsistencias.add(getInconsistencia(registro));
				}
				
			} else if ( !cSTICMS.matches( "90|51|20" ) ) {
				// For example, CST "00" with base 0,50, rate 0 and ICMS 0 gives a warning. A base
				// of 100 avoids it whatever the rate and ICMS are.
				if ( bdVLBCICMS.compareTo(BigDecimal.ONE) <= 0 &&
						 bdALIQICMS.compareTo(BigDecimal.ZERO) <= 0 &&
						 bdVLICMS.compareTo(BigDecimal.ZERO) <= 0 ) {
					
					inconsistencias.add(getInconsistencia(registro));
				}
							
			} 

		}
		return inconsistencias;
	}

	/**
	 * The local idMsg holds the same fixed id as the field, so every warning from this rule uses
	 * one message.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS_COM_COD_SIT_C170_V2.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getAdvertencia(
				idMsg, registro, campo, null);
		
	}
	
	/**
	 * Returns a single empty string, so no extra field names are added to the message.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		
		String[] outrosCampos = { "" };
		
		return outrosCampos;
	}

}
