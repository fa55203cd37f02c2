/*
 * Raises a warning for a record when at least one of its eight periodic balance fields is filled
 * in and all the filled values add up to exactly zero. The eight fields are the four main ones and
 * their four _AUX counterparts. The check runs only when UtilRegistro.isMoedaFuncional accepts the
 * session, persistence and descriptor and possuiCamposAuxiliares accepts the record; otherwise the
 * returned list is empty. validarRegistro builds the sum and hands the record to
 * getInconsistencia, which ties the warning to the REG field.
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

public class RegraSaldosPeriodicosDiferenteZero extends RegraRegistro {
	
	/**
	 * Returns an empty list or a list with one warning. Corrupted-record and persistence
	 * exceptions are logged at SEVERE and yield the empty list. A filled value that BigDecimal
	 * cannot parse throws NumberFormatException, which the catch below does not handle, so it
	 * reaches the caller.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
				
			if(UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				
				if(possuiCamposAuxiliares(registro)){
					
					// temDiferenteVazio separates the case where every field is empty, which is
					// not reported, from filled fields summing to zero, which is.
					BigDecimal soma = BigDecimal.ZERO;
					boolean temDiferenteVazio = false;
					
					Campo campo = registro.getCampo("VL_SLD_INI");
					
					// Missing or empty fields are skipped; a filled value has its decimal comma
					// turned into a point before parsing, so "1234,56" becomes 1234.56.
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
					
					
					campo = registro.getCampo("VL_SLD_INI_AUX");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					
					campo = registro.getCampo("VL_DEB_AUX");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					
					campo = registro.getCampo("VL_CRED_AUX");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					
					campo = registro.getCampo("VL_SLD_FIN_AUX");
					
					if (campo != null && !Campo.verificaVazio(campo.getValor())) {
						temDiferenteVazio = true;
						soma = soma.add(new BigDecimal(campo.getValor().replace(',', '.')));
					}
					
					// compareTo rather than equals, so 0.00 and 0 both count as zero; e.g. only
					// VL_SLD_INI filled with "0,00" sums to 0.00 and raises the warning, while all
					// eight empty raises nothing.
					if(temDiferenteVazio && soma.compareTo(BigDecimal.ZERO) == 0) {
						inconsistencias.add(getInconsistencia(registro));
					}
				}
			}

		} catch (ExcecaoRegistroCorrompido|ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}
	
	/**
	 * 
	 * Verifica a existência dos campos auxiliares no registro
	 * 
	 * @param registro
	 * @return true se possui campos auxiliares, false caso contrário.
	 */

	protected boolean possuiCamposAuxiliares(Registro registro) {
		
		// Protected, so a subclass can change which records take part in the check.
		return UtilRegistro.isI155ComCamposAuxiliares(registro);
		
	}
	
	/**
	 * Builds a warning, not an error, with the MSG_SALDOS_PERIODICOS_DIFERENTE_ZERO message id,
	 * pointing at the record's REG field and carrying no extra detail.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SALDOS_PERIODICOS_DIFERENTE_ZERO.name();
		Campo campo = registro.getCampo("REG");
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		return inconsistencia;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
