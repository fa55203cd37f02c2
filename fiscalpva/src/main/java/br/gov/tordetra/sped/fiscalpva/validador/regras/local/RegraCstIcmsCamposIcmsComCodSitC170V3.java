/*
 * Checks one C170 item against its parent C100 and raises warnings when the ICMS base, rate and
 * value do not fit the item's ICMS tax code. validarRegistro reads the period start from the
 * session's Registro0000 and skips periods that begin before 01/04/2023. It then reads the
 * session's RegistroC100 and checks only outgoing documents with COD_SIT 00 or 01. Both session
 * objects must be in place before each call. Warnings are built by getInconsistencia, which reads
 * the shared idMsg field at the moment it is called.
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

public class RegraCstIcmsCamposIcmsComCodSitC170V3 extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	private static Logger LOGGER = RelatorioLogger.getLogger(RegraCstIcmsCamposIcmsComCodSitC170V3.class.getName());
	
	/**
	 * Read when each warning is built; a reassignment below is restored right after its warning.
	 */
	String idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS_COM_COD_SIT_C170_V2.name();
	private String campoCorrespondente = "CST_ICMS";

	/**
	 * Returns an empty list or a list with exactly one warning, because each branch adds at most
	 * one.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Date primeiroAbril2023_dt = new Date(); 
		Date dtIni0000_dt = new Date(); 
		// Assumes the session holds Registro0000 and that its DT_INI is in ddMMyyyy form.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String primeirAbril2023_st = "01042023";
		DateFormat formatador = new SimpleDateFormat("ddMMyyyy");

		try {
			
			primeiroAbril2023_dt = formatador.parse(primeirAbril2023_st);
			dtIni0000_dt = formatador.parse(dtIni0000);
			
			// DT_INI "01032023" falls before the cutoff and returns no warnings, while "01042023"
			// compares equal (0) and goes on to be checked.
			if (dtIni0000_dt.compareTo(primeiroAbril2023_dt) < 0) {
				return inconsistencias;
			}
			
		} catch (ParseException e) {
			
			// A parse failure is only logged at fine level; with no return here, the item is
			// checked as if the period were in force.
			LOGGER.fine("Erro parser RegraValidaCSTALIQSTC170" + e.getMessage());
			
		}
		Registro registroC100 = (Registro) sessao.getObjetoNaSessao("RegistroC100");
		
		// IND_OPER "1" is treated as an outgoing operation.
		boolean isSaida = registroC100.getCampo("IND_OPER").getValor().equals("1");

		// matches needs the whole string to match, so only "00" or "01" counts; "1" or "001" does
		// not.
		boolean isCodSitC100IgualZeroOuUm = registroC100.getCampo("COD_SIT").getValor().matches("00|01");

		String vlBCICMS  = registro.getCampo("VL_BC_ICMS").getValor();
		String vlICMS    = registro.getCampo("VL_ICMS").getValor();
		String aliqICMS  = registro.getCampo("ALIQ_ICMS").getValor();
		String cSTICMS   = registro.getCampo("CST_ICMS").getValor();
		
		// An empty CST gives no warnings, and the return comes before any number is parsed.
		if ( Campo.verificaVazio( cSTICMS ) ) {
			return inconsistencias;
		}

		BigDecimal bdVLBCICMS, bdVLICMS, bdALIQICMS;
		
		if ( !Campo.verificaVazio( vlBCICMS ) ) {
			// A decimal comma becomes a point, so "18,00" gives 18.00; an empty field counts as
			// zero.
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
		
		// Only the last two CST digits choose the branch, so "060" is handled as "60".
		cSTICMS = cSTICMS.substring( cSTICMS.length() - 2, cSTICMS.length() );
		
		if ( isSaida && isCodSitC100IgualZeroOuUm ) {
			
			if ( cSTICMS.matches( "30|40|41|50|60" ) ) {
								
				// Unlike the V2 rule, a field holding "0" does not count. All three must be filled
				// and non-zero to be flagged.
				if ( ( bdVLBCICMS.compareTo(BigDecimal.ZERO) != 0 && !Campo.verificaVazio( vlBCICMS ) ) &&
					     ( bdALIQICMS.compareTo(BigDecimal.ZERO) != 0 && !Campo.verificaVazio( aliqICMS ) ) &&
					     ( bdVLICMS.compareTo(BigDecimal.ZERO) != 0 && !Campo.verificaVazio( vlICMS ) ) ) {
					inconsistencias.add(getInconsistencia(registro));
				}
			
			} else if ( cSTICMS.matches( "02|15" ) ) {
				
				
				// CST 02 or 15 is flagged when all three values are zero or negative; with all
				// three fields empty, each is zero, so the item is flagged.
				if ( bdVLBCICMS.compareTo(BigDecimal.ZERO) <= 0 &&
					   bdVLICMS.compareTo(BigDecimal.ZERO) <= 0 &&
					   bdALIQICMS.compareTo(BigDecimal.ZERO) <= 0 ) {
					
					// Only CST 02 takes this id, for this warning alone; it is restored afterwards.
					if ( cSTICMS.matches( "02" ) ) {
						idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS_COM_COD_SIT_C170_V2_CST_FINAL_2_PEDIDO_DESCONSIDERAR.name();
					}
					inconsistencias.add(getInconsistencia(registro));
					idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS_COM_COD_SIT_C170_V2.name();
				}
				
			} else if ( cSTICMS.matches( "53" ) ) {

				// CST 53 is flagged when the base is non-zero, or the rate is zero or less, or the
				// value is negative; base 0, rate 12, value 0 passes, but an empty rate counts as
				// 0 and is flagged.
				if (	bdVLBCICMS.compareTo(BigDecimal.ZERO) != 0 ||
						 ( bdALIQICMS.compareTo(BigDecimal.ZERO) <= 0 || bdVLICMS.compareTo(BigDecimal.ZERO) < 0 ) ) {
					inconsistencias.add(getInconsistencia(registro));
				}
				
			} else if ( cSTICMS.matches( "61" ) ) {
				
				// CST 61 is flagged only when all three fields are filled and non-zero.
				if (	!Campo.verificaVazio( vlBCICMS ) && bdVLBCICMS.compareTo(BigDecimal.ZERO) != 0 &&
					   !Campo.verificaVazio( vlICMS ) && bdVLICMS.compareTo(BigDecimal.ZERO) != 0 &&
					   !Campo.verificaVazio( aliqICMS ) && bdALIQICMS.compareTo(BigDecimal.ZERO) != 0 ) {
					inconsistencias.add(getInconsistencia(registro));
				}
				
			} else if ( !cSTICMS.matches( "90|51|20" ) ) {
				// Any other CST except 90, 51 and 20 is flagged when the base is at most 1 and the
				// rate and value are zero or less; base 1.00 with rate 0 and value 0 is flagged,
				// while base 1.01 passes.
				if ( bdVLBCICMS.compareTo(BigDecimal.ONE) <= 0 &&
						 bdALIQICMS.compareTo(BigDecimal.ZERO) <= 0 &&
						 bdVLICMS.compareTo(BigDecimal.ZERO) <= 0 ) {
					
					inconsistencias.add(getInconsistencia(registro));
				}
							
			} 

		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		
		// The warning is attached to CST_ICMS, with the message id held at the moment of the call.
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getAdvertencia(
				idMsg, registro, campo, null);
		
	}
	
	/**
	 * Returns a new one-element array holding an empty string on each call.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		
		String[] outrosCampos = { "" };
		
		return outrosCampos;
	}

}
