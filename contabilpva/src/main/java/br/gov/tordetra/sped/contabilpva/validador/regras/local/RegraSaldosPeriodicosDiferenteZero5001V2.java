/*
 * Raises a zero-sum warning over the four main balance fields plus their four _MF counterparts: at
 * least one must be filled and the total must be exactly zero. The check runs only when
 * UtilRegistro.isMoedaFuncional accepts the session, persistence and descriptor and
 * UtilRegistro.isI155ComCamposDeMoedaFuncional accepts the record's metadata, so it depends on the
 * record's layout rather than its values. validarRegistro adds every filled value after swapping
 * the decimal comma for a point, then asks getInconsistencia for the warning.
 * RegraSaldosPeriodicosDiferenteZero8001V9 extends this class and reuses validarRegistro.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraSaldosPeriodicosDiferenteZero5001V2 extends RegraRegistro {
	
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
				
			// The two checks are joined with &&, so the metadata check is skipped when
			// isMoedaFuncional is false.
			if(UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) && UtilRegistro.isI155ComCamposDeMoedaFuncional(registro.getMetadadosRegistro())) {	
					
					BigDecimal soma = BigDecimal.ZERO;
					// Stays false when all eight fields are missing or empty, which keeps a wholly
					// blank record from being reported as a zero sum.
					boolean temDiferenteVazio = false;
					
					Campo campo = registro.getCampo("VL_SLD_INI");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					
					campo = registro.getCampo("VL_DEB");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					
					campo = registro.getCampo("VL_CRED");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					
					campo = registro.getCampo("VL_SLD_FIN");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}		
					
					// The _MF fields go into the same total as the main fields, so e.g. VL_SLD_INI
					// "10,00" and VL_SLD_INI_MF "-10,00" cancel out and trigger the warning.
					campo = registro.getCampo("VL_SLD_INI_MF");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					
					campo = registro.getCampo("VL_DEB_MF");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					
					campo = registro.getCampo("VL_CRED_MF");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					
					campo = registro.getCampo("VL_SLD_FIN_MF");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					if(temDiferenteVazio && soma.compareTo(BigDecimal.ZERO) == 0) {
						inconsistencias.add(getInconsistencia(registro));
					}
				
			}

		} catch (ExcecaoRegistroCorrompido|ExcecaoAcessoPersistencia e) {
			// Logged at SEVERE; the list returned is then empty, since the warning is only added
			// at the end of the try block.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		// The message id is MSG_SALDOS_PERIODICOS_DIFERENTE_ZERO_MF, and the warning points at
		// REG.
		String idMsg = MensagensValidador.MSG_SALDOS_PERIODICOS_DIFERENTE_ZERO_MF.name();
		Campo campo = registro.getCampo("REG");
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		return inconsistencia;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
