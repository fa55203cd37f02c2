/*
 * Checks that an E210 record's VL_SLD_CRED_ST_TRANSPORTAR equals the credit balance derived from
 * its other ST fields. validarRegistro calls parse to read nine fields into BigDecimal fields,
 * then subtracts the five credit-side values from the three debit-side values. It turns a negative
 * result into the positive credit to carry forward. A mismatch produces one inconsistency through
 * getInconsistencia, which reads the comma-formatted valorCalculado left by the latest
 * validarRegistro call. Unlike the E110 rule, this class only validates and never writes to the
 * record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * REGISTROS E210 
 * 
 * Verifica se o campo VL_SLD_CRED_ST_TRANSPORTAR foi corretamente calculado.
 * 
 * campo(INC) = Se(REG.vl_apurado_st >= 0 então 0, caso contrário REG.vl_apurado_st*-1)
 * 
 * REG.vl_apurado_st = (REG.VL_RETENCAO_ST + REG.VL_OUT_DEB_ST + REG.VL_AJ_DEBITOS_ST) - (REG.VL_SLD_CRED_ANT_ST + REG.VL_DEVOL_ST + REG.VL_RESSARC_ST + REG.VL_OUT_CRED_ST + REG.VL_AJ_CREDITOS_ST)
 */
public class RegraSldCredorStE210 extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	/**
	 * This is the field being checked and the one the inconsistency is attached to.
	 */
	private String campoCorrespondente = "VL_SLD_CRED_ST_TRANSPORTAR";
	
	private BigDecimal vlRetencaoSt;
	private BigDecimal vlOutDebSt;
	private BigDecimal vlAjDebitosSt;
	private BigDecimal vlSldCredAntSt;
	private BigDecimal vlDevolSt;
	private BigDecimal vlRessarcSt;
	private BigDecimal vlOutCredSt;
	private BigDecimal vlAjCreditosSt;
	private BigDecimal vlSldCredStTransportar;
	
	/**
	 * Text form of the computed credit with a decimal comma, e.g. 150.00 becomes "150,00"; set
	 * before getInconsistencia reads it.
	 */
	private String valorCalculado = null; 
	private BigDecimal somaRetencaoDebitos;			// VL_RETENCAO_ST + VL_OUT_DEB_ST + VL_AJ_DEBITOS_ST
	private BigDecimal somaDevolRessarcCreditos;	// VL_SLD_CRED_ANT_ST + VL_DEVOL_ST + VL_RESSARC_ST + VL_OUT_CRED_ST + VL_AJ_CREDITOS_ST
	private BigDecimal subtracao;					// somaRetencaoDebitos - somaDevolRessarcCreditos
	
	/**
	 * Set by parse when a field is empty; validarRegistro then returns an empty list.
	 */
	private boolean temVazio = false;
	
	private String converte;

	/**
	 * Returns an empty list when a field is empty or the values match, and exactly one
	 * inconsistency otherwise.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro); // Configura os atributos para a validação
		if(temVazio) return inconsistencias;
		
		somaRetencaoDebitos = vlRetencaoSt.add(vlOutDebSt).add(vlAjDebitosSt); // VL_RETENCAO_ST + VL_OUT_DEB_ST + VL_AJ_DEBITOS_ST
		somaDevolRessarcCreditos = vlSldCredAntSt.add(vlDevolSt).add(vlRessarcSt).add(vlOutCredSt).add(vlAjCreditosSt); // VL_SLD_CRED_ANT_ST + VL_DEVOL_ST + VL_RESSARC_ST + VL_OUT_CRED_ST + VL_AJ_CREDITOS_ST
		subtracao = somaRetencaoDebitos.subtract(somaDevolRessarcCreditos); // somaRetencaoDebitos - somaDevolRessarcCreditos
		// Example: retention 200.00 with no other debits, against a previous credit of 350.00,
		// gives -150.00, which is carried as 150.00. Any positive result carries nothing. Zero
		// goes to the else branch and stays zero.
		if (subtracao.compareTo(BigDecimal.ZERO) > 0) {
			subtracao = BigDecimal.ZERO;
		} else {
			subtracao = subtracao.multiply(new BigDecimal("-1"));
		}
		// O valor calculado de subtração é comparado com VL_SLD_CRED_ST_TRANSPORTAR no IF abaixo.
		
		// Valor Calculado
		valorCalculado = subtracao.toPlainString().replace(".", ",");
		
		// Comparação
		if (subtracao.compareTo(vlSldCredStTransportar) != 0) {
			// Valor encontrado é diferente do valor informado     
			inconsistencias.add(getInconsistencia(registro));
		}
		// The comparison uses compareTo, so a declared 150 equals a computed 150.00 despite the
		// different scale.
		return inconsistencias;
	}

	/** Configura os atributos desta validação **/
	private void parse(Registro registro ) {
		// Reset on each call so that an empty field in an earlier record does not block this one.
		temVazio = false;
		
		// VL_RETENCAO_ST
		converte = registro.getCampo("VL_RETENCAO_ST").getValor();
		// Returns at the first empty field and leaves the remaining BigDecimal fields unparsed;
		// validarRegistro checks temVazio before it uses any of them.
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		// A decimal comma is swapped for a point before parsing, so "150,00" becomes 150.00;
		// non-numeric text makes the constructor throw NumberFormatException.
		if(converte.contains(",")) {
			vlRetencaoSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlRetencaoSt = new BigDecimal(converte);
		}
		
		// VL_OUT_DEB_ST
		converte = registro.getCampo("VL_OUT_DEB_ST").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(",")) {
			vlOutDebSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutDebSt = new BigDecimal(converte);
		}
		
		// VL_AJ_DEBITOS_ST
		converte = registro.getCampo("VL_AJ_DEBITOS_ST").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(",")) {
			vlAjDebitosSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlAjDebitosSt = new BigDecimal(converte);
		}
		
		// VL_SLD_CRED_ANT_ST
		converte = registro.getCampo("VL_SLD_CRED_ANT_ST").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(",")) {
			vlSldCredAntSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldCredAntSt = new BigDecimal(converte);
		}
		
		// VL_DEVOL_ST
		converte = registro.getCampo("VL_DEVOL_ST").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(",")) {
			vlDevolSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlDevolSt = new BigDecimal(converte);
		}
		
		// VL_RESSARC_ST
		converte = registro.getCampo("VL_RESSARC_ST").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(",")) {
			vlRessarcSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlRessarcSt = new BigDecimal(converte);
		}
		
		// VL_OUT_CRED_ST
		converte = registro.getCampo("VL_OUT_CRED_ST").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(",")) {
			vlOutCredSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutCredSt = new BigDecimal(converte);
		}
		
		// VL_AJ_CREDITOS_ST
		converte = registro.getCampo("VL_AJ_CREDITOS_ST").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(",")) {
			vlAjCreditosSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlAjCreditosSt = new BigDecimal(converte);
		}
		
		// VL_SLD_CRED_ST_TRANSPORTAR
		converte = registro.getCampo("VL_SLD_CRED_ST_TRANSPORTAR").getValor();
		// An empty declared value also skips the check instead of counting as zero.
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(",")) {
			vlSldCredStTransportar = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldCredStTransportar = new BigDecimal(converte);
		}
	}

	/**
	 * Builds the MSG_SLD_CREDOR_ST_E210 error on VL_SLD_CRED_ST_TRANSPORTAR, passing the expected
	 * value as comma text.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_SLD_CREDOR_ST_E210.name();
		final Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	/**
	 * Names all eight inputs of the calculation, credit side first, in a new array on each call.
	 */
	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = {
				"VL_SLD_CRED_ANT_ST",
				"VL_DEVOL_ST",
				"VL_RESSARC_ST",
				"VL_OUT_CRED_ST",
				"VL_AJ_CREDITOS_ST",
				"VL_RETENCAO_ST",
				"VL_OUT_DEB_ST",
				"VL_AJ_DEBITOS_ST"
        };
		return outrosCampos;
    }

}
