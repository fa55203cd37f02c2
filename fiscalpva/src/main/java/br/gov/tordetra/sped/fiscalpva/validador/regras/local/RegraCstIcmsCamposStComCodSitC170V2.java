/*
 * Applies the same gating as the C170 ICMS rule: the DT_INI cutoff from Registro0000, and the
 * session's C100 with IND_OPER "1" and COD_SIT "00" or "01". It then checks the ST base and ST
 * amount against the last two CST digits. The message id lives in an instance field.
 * validarRegistro resets it at the start and may switch it before calling getInconsistencia, which
 * reads whatever id is current.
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

/**
 * Implementação das regras para campos do ICMS ST C170
 * 
 */
public class RegraCstIcmsCamposStComCodSitC170V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	
		private static Logger LOGGER = RelatorioLogger.getLogger(RegraCstIcmsCamposIcmsComCodSitC170V2.class.getName());
	
		String idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ST_V2.name();
		private String campoCorrespondente = "CST_ICMS";

		@Override
		public List<Inconsistencia> validarRegistro(Registro registro) {
			List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
			idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ST_V2.name();
			Date primeiroAbril2023_dt = new Date(); 
			Date dtIni0000_dt = new Date(); 
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
			String primeirAbril2023_st = "01042023";
			DateFormat formatador = new SimpleDateFormat("ddMMyyyy");
			
			try {
				
				primeiroAbril2023_dt = formatador.parse(primeirAbril2023_st);
				dtIni0000_dt = formatador.parse(dtIni0000);
				
				// A start date on or after the cutoff continues to the checks. An earlier one
				// returns no warnings.
				if (dtIni0000_dt.compareTo(primeiroAbril2023_dt) < 0) {
					return inconsistencias;
				}
				
			} catch (ParseException e) {
				
				// A date that fails to parse is only logged, and the checks still run.
				LOGGER.fine("Erro parser RegraCstIcmsCamposStComCodSitC170V2" + e.getMessage());
				
			}
			Registro registroC100 = (Registro) sessao.getObjetoNaSessao("RegistroC100");
			
			boolean isIndOperC100IgualUm = registroC100.getCampo("IND_OPER").getValor().equals("1");
			boolean isCodSitC100IgualZeroOuUm = registroC100.getCampo("COD_SIT").getValor().matches("00|01");

			String vlBCICMSST  = registro.getCampo("VL_BC_ICMS_ST").getValor();
			String vlICMSST    = registro.getCampo("VL_ICMS_ST").getValor();
			String cSTICMS   = registro.getCampo("CST_ICMS").getValor();
			
			// An empty CST gives no warnings and avoids the substring below.
			if ( Campo.verificaVazio( cSTICMS ) ) {
				return inconsistencias;
			}

			BigDecimal bdVLBCICMSST, bdVLICMSST;
			
			if ( !Campo.verificaVazio( vlBCICMSST ) ) {
				// The comma decimal becomes a dot, and empty becomes zero. A non-numeric value
				// throws NumberFormatException.
				bdVLBCICMSST  = vlBCICMSST.contains(",") ? new BigDecimal ( vlBCICMSST.replace(',', '.') ) : new BigDecimal ( vlBCICMSST ) ;
			} else {
				bdVLBCICMSST = BigDecimal.ZERO;
			}
			
			if ( !Campo.verificaVazio( vlICMSST ) ) {
				bdVLICMSST  = vlICMSST.contains(",") ? new BigDecimal ( vlICMSST.replace(',', '.') ) : new BigDecimal ( vlICMSST ) ;
			} else {
				bdVLICMSST = BigDecimal.ZERO;
			}
			
			// The last two characters are kept, so "010" becomes "10". A one-character CST makes
			// substring throw.
			cSTICMS = cSTICMS.substring( cSTICMS.length() - 2, cSTICMS.length() );
			
			if ( isIndOperC100IgualUm && isCodSitC100IgualZeroOuUm ) {
							
				if ( cSTICMS.matches( "10|30|70" ) ) {
					
					// Both values must be negative to raise a warning. For example, base -5 with
					// ST -1 gives a warning, while base -5 with ST 0 does not.
					if ( bdVLBCICMSST.compareTo(BigDecimal.ZERO) < 0 &&
						   bdVLICMSST.compareTo(BigDecimal.ZERO) < 0 ) {
						inconsistencias.add(getInconsistencia(registro));
					}
					

				} else if ( cSTICMS.matches( "02|15|53" ) ) {
					
					// For example, base 100 with ST -10 gives a warning. Base 0 with ST -10 does
					// not, because the base must be nonzero.
					if ( bdVLBCICMSST.compareTo(BigDecimal.ZERO) != 0 &&
						   bdVLICMSST.compareTo(BigDecimal.ZERO) < 0 ) {
						
						// Only CST 02 switches the id, and it does so before getInconsistencia
						// reads the field. Codes 15 and 53 keep the default message.
						if(cSTICMS.matches( "02" )) {
							// This id applies to this record only; the field is reset for each
							// record, so later warnings use the default id.
							idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ST_V2_CST_FINAL_2_PEDIDO_DESCONSIDERAR.name();
						}
						
						inconsistencias.add(getInconsistencia(registro));
					}

				} else if ( cSTICMS.matches( "61" ) ) {

					// A warning is raised when both ST values are nonzero. An empty field counts
					// as zero, so it prevents the warning.
					if ( bdVLBCICMSST.compareTo(BigDecimal.ZERO) != 0 &&
						   bdVLICMSST.compareTo(BigDecimal.ZERO) != 0 ) {
						inconsistencias.add(getInconsistencia(registro));
					}

				} 

			}
			
			return inconsistencias;
		}

		/**
		 * Uses the current idMsg field value. Called outside validarRegistro, it reports whichever
		 * id the last validation left behind.
		 */
		public Inconsistencia getInconsistencia(Registro registro) {
			Campo campo = registro.getCampo(campoCorrespondente);
			return FabricaInconsistencia.getSingleton().getAdvertencia(
					idMsg, registro, campo, null);
		}
		@Override
		public String[] getOutrosCamposMsg() {
			// Returns one single-space string as the extra message field.
			String[] outrosCampos = { " " };
			return outrosCampos;
		}

}
