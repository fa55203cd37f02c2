/*
 * Compares the declared carried-forward creditor balance with a sum of eight other fields of the
 * same record, reporting at most one error per record. validarRegistro calls parse, which fills
 * instance fields and temVazio, then forms the sum in resultadoEquacao. getInconsistencia reads
 * that same field for the message, so it only works after a sum has been formed. The rule only
 * reports; it never writes back to the record.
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

public class RegraVlSldCredorTranspOA1920 extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String campoCorrespondente = "VL_SLD_CREDOR_TRANSP_OA";
	private BigDecimal vl_tot_transf_creditos_oa;
	private BigDecimal vl_tot_aj_creditos_oa;
	private BigDecimal vl_estornos_deb_oa;
	private BigDecimal vl_sld_credor_ant_oa;
	private BigDecimal vl_tot_ded_oa;
	private BigDecimal vl_tot_transf_debitos_oa;
	private BigDecimal vl_tot_aj_debitos_oa;
	private BigDecimal vl_estornos_cred_oa;
	private BigDecimal vl_sld_credor_transportar_oa;
	private BigDecimal valor_vl_sld_credor_transportar_oa;
	private BigDecimal resultadoEquacao;
	private String converte;
	/**
	 * Set when any input is empty, making validarRegistro return without checking.
	 */
	private boolean temVazio = false;
	
	
	/**
	 * SOMA DE CAMPOS
	 *  VL_SLD_CREDOR_TRANSP_OA  ==	 VL_TOT_TRANSF_CREDITOS_OA
	 * 								+VL_TOT_AJ_CREDITOS_OA
	 * 								+VL_ESTORNOS_DEB_OA
	 * 								+VL_SLD_CREDOR_ANT_OA
	 * 								+VL_TOT_DED
	 * 								-VL_TOT_TRANSF_DEBITOS_OA
	 * 								-VL_TOT_AJ_DEBITOS_OA
	 * 								-VL_ESTORNOS_CRED_OA
	 * Se o resultado for negativo, VL_SLD_CREDOR_TRANSP_OA deve ser zero.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		// An empty list means the record either passed or was skipped.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		
		parse(registro);
		if (temVazio) {
			// Any empty input skips the rule and reports nothing.
			return inconsistencias;
		}
		
		// Keeps the declared value separate from the parsed one for the comparisons below.
		valor_vl_sld_credor_transportar_oa = vl_sld_credor_transportar_oa;
		resultadoEquacao = vl_tot_transf_creditos_oa
				.add(vl_tot_aj_creditos_oa)
				.add(vl_estornos_deb_oa)
				.add(vl_sld_credor_ant_oa)
				.add(vl_tot_ded_oa)
				.subtract(vl_tot_transf_debitos_oa)
				.subtract(vl_tot_aj_debitos_oa)
				.subtract(vl_estornos_cred_oa);
		
		// For a zero or positive sum the declared value must match it, scale ignored; e.g. 200 + 0
		// + 0 + 50 + 0 - 100 - 20 - 30 = 100 requires "100" or "100,00".
		if (resultadoEquacao.compareTo(BigDecimal.ZERO) >= 0) {
			if(valor_vl_sld_credor_transportar_oa.compareTo(resultadoEquacao) != 0) { 
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		else if (resultadoEquacao.compareTo(BigDecimal.ZERO) < 0) {
				// For a negative sum only a nonzero declared value is an error; e.g. a sum of -40
				// passes with 0 declared and fails with 5.
				if (valor_vl_sld_credor_transportar_oa.compareTo(BigDecimal.ZERO) != 0){
					// Zeroed before the error is built so that the message shows the expected 0
					// rather than the negative sum.
					resultadoEquacao = BigDecimal.ZERO;		
					inconsistencias.add(getInconsistencia(registro));
				}
		}
		return inconsistencias;
	}
	
	/**
	 * Reads the eight inputs and then the declared balance, stopping at the first empty field;
	 * fields after it keep values from an earlier record, which is harmless only because
	 * validarRegistro checks temVazio first.
	 */
	private void parse(Registro registro) {
		temVazio = false;
		
		converte = registro.getCampo("VL_TOT_TRANSF_CREDITOS_OA").getValor();
		
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vl_tot_transf_creditos_oa = new BigDecimal(converte.replace(",", "."));
		} else {
			vl_tot_transf_creditos_oa = new BigDecimal(converte);
		}

		converte = registro.getCampo("VL_TOT_AJ_CREDITOS_OA").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vl_tot_aj_creditos_oa = new BigDecimal(converte.replace(",", "."));
		} else {
			vl_tot_aj_creditos_oa = new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_ESTORNOS_DEB_OA").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vl_estornos_deb_oa = new BigDecimal(converte.replace(",", "."));
		} else {
			vl_estornos_deb_oa = new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_SLD_CREDOR_ANT_OA").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vl_sld_credor_ant_oa = new BigDecimal(converte.replace(",", "."));
		} else {
			vl_sld_credor_ant_oa = new BigDecimal(converte);
		}
		
		// This field name has no _OA suffix, unlike the others, yet its value goes into
		// vl_tot_ded_oa and the sum.
		converte = registro.getCampo("VL_TOT_DED").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vl_tot_ded_oa = new BigDecimal(converte.replace(",", "."));
		} else {
			vl_tot_ded_oa = new BigDecimal(converte);
		}

		converte = registro.getCampo("VL_TOT_TRANSF_DEBITOS_OA").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vl_tot_transf_debitos_oa = new BigDecimal(converte.replace(",", "."));
		} else {
			vl_tot_transf_debitos_oa = new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_TOT_AJ_DEBITOS_OA").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vl_tot_aj_debitos_oa = new BigDecimal(converte.replace(",", "."));
		} else {
			vl_tot_aj_debitos_oa = new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_ESTORNOS_CRED_OA").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vl_estornos_cred_oa = new BigDecimal(converte.replace(",", "."));
		} else {
			vl_estornos_cred_oa = new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_SLD_CREDOR_TRANSP_OA").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		} else if (converte.contains(",")) {
			vl_sld_credor_transportar_oa = new BigDecimal(converte.replace(",", "."));
		} else {
			vl_sld_credor_transportar_oa = new BigDecimal(converte);
		}
		
	}

	/**
	 * Depends on resultadoEquacao from the current validarRegistro call, so calling it before any
	 * validation would hit a null field. The value is shown with toString and with its dot swapped
	 * for a comma.
	 */
	public Inconsistencia getInconsistencia(Registro registro){	
		String idMsg = MensagensValidador.MSG__VL_SLD_CREDOR_TRANSP_OA_1920.name();	
		Campo campo = registro.getCampo(campoCorrespondente);		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, resultadoEquacao.toString().replace(".", ","));
	}

	/**
	 * Returns null for the message's other fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}	
	

}
