/*
 * Checks, or fills in, the FCP credit balance to carry forward by recomputing it from six other
 * money fields of the same record. validar runs pesquisarInconsistencias in validation mode and
 * turns a mismatch into an error. gerarRegistro runs it in generation mode and overwrites the
 * stored field with the computed value. Both paths first call parse, which loads all seven values
 * into instance fields and sets temVazio, so an instance holds per-record state and one call must
 * finish before the next begins.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraVlSldCredTransportarFcp extends ValidadorAbstrato implements IValidadorCampoConteudo,IGeradorAoLerRegistro {

	/**
	 * Previous balance plus credits, other credits and deductions, minus debits and other debits,
	 * floored at zero.
	 */
	private BigDecimal valorCalculado;
	private BigDecimal vlSldCredTransportarFcp;
	private BigDecimal vlSldCredAntFcp;
	private BigDecimal vlTotCredFcp;
	private BigDecimal vlOutCredFcp;
	private BigDecimal vlDeducoesFcp;
	private BigDecimal vlTotDebFcp;
	private BigDecimal vlOutDebFcp;
	private String converte;
	/**
	 * Set by parse when any of the seven fields is empty; the check is then skipped altogether.
	 */
	private boolean temVazio = false;
	/**
	 * Cleared at the start of every validar call so that an error from an earlier record is never
	 * returned for the next one.
	 */
	private Inconsistencia _inconsistencia = null;
	private String nomeCampo = "VL_SLD_CRED_TRANSPORTAR_FCP";
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		_inconsistencia = null;
		try {
			pesquisarInconsistencias(campo, registro,EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		// Only validation mode assigns the field, so a run with no mismatch, or one skipped on an
		// empty field, yields Sucesso.
		return _inconsistencia == null ? new Sucesso() : _inconsistencia;
	}

	/**
	 * Looks the field up by its own name, since generation receives only the record.
	 */
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(registro.getCampo(nomeCampo), registro,EnumGerarValidar.GERAR);		
	}
	
	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		
		this.parse(registro);
		if(temVazio) {
			return;
		}
		
		// Example: 100 + 50 + 10 + 5 - 120 - 15 = 30.
		valorCalculado =  ( ( vlSldCredAntFcp.add(vlTotCredFcp).add(vlOutCredFcp).add(vlDeducoesFcp)).subtract(vlTotDebFcp).subtract(vlOutDebFcp));
		
		// Negative results become zero, so a record whose debits exceed its credits must declare
		// 0; e.g. 100 - 150 = -50 is compared as 0.
		valorCalculado = valorCalculado.compareTo(BigDecimal.ZERO) > 0 ? valorCalculado : BigDecimal.ZERO;
		
		// compareTo ignores scale, so a declared "30,00" matches a computed 30 and raises no
		// error.
		if(valorCalculado.compareTo(vlSldCredTransportarFcp) != 0) { 
			String idMsg = MensagensValidador.MSG_VL_SLD_CRED_TRANSPORTAR_FCP.name();
			// toPlainString avoids exponent notation, and the dot is turned back into a comma to
			// match the record's decimal format.
			String valor = valorCalculado.toPlainString().replace('.', ',');
			
			if(gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
			} else if(gerarValidar == EnumGerarValidar.GERAR) {
				// Replaces the declared value with the computed one, passing 2 to
				// UtilString.formataBigDecimal.
				persistencia.getRegistroDAO().atualizarCampo(registro, campo.getID(), 
						UtilString.formataBigDecimal(valorCalculado, 2));
			}
		}
	}

	/**
	 * Reads the fields in a fixed order and stops at the first empty one, so later fields keep
	 * values from an earlier record; pesquisarInconsistencias returns on temVazio before it uses
	 * any of them.
	 */
	private void parse(Registro registro) {
		temVazio = false;
				
		converte = registro.getCampo(nomeCampo).getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			// BigDecimal's string constructor accepts only a dot as the decimal separator, so
			// "1234,56" becomes "1234.56".
			vlSldCredTransportarFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldCredTransportarFcp = new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_SLD_CRED_ANT_FCP").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlSldCredAntFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldCredAntFcp = new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_TOT_CRED_FCP").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlTotCredFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlTotCredFcp = new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_OUT_CRED_FCP").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlOutCredFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutCredFcp = new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_DEDUCOES_FCP").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlDeducoesFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlDeducoesFcp = new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_TOT_DEB_FCP").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlTotDebFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlTotDebFcp = new BigDecimal(converte);
		}	
		
		converte = registro.getCampo("VL_OUT_DEB_FCP").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;		
		}else if (converte.contains(",")) {
			vlOutDebFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutDebFcp = new BigDecimal(converte);
		}			
	}

	/**
	 * Ignores the map; every input comes from the record itself.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}

	

}
