/*
 * Checks that VL_SLD_APURADO_OA equals a computed balance: VL_TOT_TRANSF_DEBITOS_OA plus
 * VL_TOT_AJ_DEBITOS_OA plus VL_ESTORNOS_CRED_OA, minus VL_TOT_TRANSF_CREDITOS_OA,
 * VL_TOT_AJ_CREDITOS_OA, VL_ESTORNOS_DEB_OA and VL_SLD_CREDOR_ANT_OA. validarRegistro runs parse
 * to load the amounts into BigDecimal fields and skips the record if any field is empty. It then
 * compares the amounts and builds at most one inconsistency through getInconsistencia. The
 * equation's result is kept in a field that getInconsistencia formats into the message, so the two
 * calls must happen in that order on the same record.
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

public class RegraVlSldApuradoOA1920 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "VL_SLD_APURADO_OA";
	private BigDecimal vl_tot_transf_debitos_oa,vl_tot_aj_debitos_oa,vl_estornos_cred_oa,vl_tot_transf_creditos_oa,vl_tot_aj_creditos_oa,vl_estornos_deb_oa,vl_sld_credor_ant_oa,vl_sld_apurado_oa;
	private BigDecimal valor_vl_sld_apurado_oa,resultadoEquacao;

	/**
	 * Set by parse on the first empty field; validarRegistro then returns no inconsistencies
	 * without computing anything.
	 */
	private boolean temVazio = false;
	String converte;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		parse(registro);
		if(temVazio)
			return inconsistencias;

		// Worked example: debits 500 plus adjustments 20 plus credit reversals 0 give 520; credits
		// 300 plus 0 plus debit reversals 10 plus prior credit balance 100 give 410; the result is
		// 110.
		resultadoEquacao = vl_tot_transf_debitos_oa.add(vl_tot_aj_debitos_oa.add(vl_estornos_cred_oa)).subtract(vl_tot_transf_creditos_oa.add(vl_tot_aj_creditos_oa).add(vl_estornos_deb_oa).add(vl_sld_credor_ant_oa));
		valor_vl_sld_apurado_oa = vl_sld_apurado_oa;

		// A non-negative result must equal the declared balance; compareTo ignores scale, so
		// 110,00 matches 110.
		if(resultadoEquacao.compareTo(BigDecimal.ZERO) >= 0){
			if(valor_vl_sld_apurado_oa.compareTo(resultadoEquacao) != 0)
				inconsistencias.add(getInconsistencia(registro));
			
		}else if(resultadoEquacao.compareTo(BigDecimal.ZERO) < 0 && valor_vl_sld_apurado_oa.compareTo(BigDecimal.ZERO) != 0){
			// A negative result means the expected balance is zero, so it is reset before
			// reporting and the message carries 0 instead of the negative amount; a declared zero
			// with a negative result raises nothing.
			resultadoEquacao = BigDecimal.ZERO;
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;

	}

	private void parse(Registro registro) {

		// Reset on each call because the same object is reused for every record.
		temVazio = false;
		converte = registro.getCampo("VL_TOT_TRANSF_CREDITOS_OA").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		// A comma decimal separator is turned into a dot before parsing, since BigDecimal accepts
		// only a dot; "10,50" becomes 10.50.
		if(converte.contains(",")){vl_tot_transf_creditos_oa = new BigDecimal(converte.replace(",", "."));}
		else{vl_tot_transf_creditos_oa = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_TOT_AJ_CREDITOS_OA").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vl_tot_aj_creditos_oa = new BigDecimal(converte.replace(",", "."));}
		else{vl_tot_aj_creditos_oa = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_ESTORNOS_DEB_OA").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vl_estornos_deb_oa = new BigDecimal(converte.replace(",", "."));}
		else{vl_estornos_deb_oa = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_SLD_CREDOR_ANT_OA").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vl_sld_credor_ant_oa = new BigDecimal(converte.replace(",", "."));}
		else{vl_sld_credor_ant_oa = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_TOT_TRANSF_DEBITOS_OA").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vl_tot_transf_debitos_oa = new BigDecimal(converte.replace(",", "."));}
		else{vl_tot_transf_debitos_oa = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_TOT_AJ_DEBITOS_OA").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vl_tot_aj_debitos_oa = new BigDecimal(converte.replace(",", "."));}
		else{vl_tot_aj_debitos_oa = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_ESTORNOS_CRED_OA").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vl_estornos_cred_oa = new BigDecimal(converte.replace(",", "."));}
		else{vl_estornos_cred_oa = new BigDecimal(converte);}
		
		converte = registro.getCampo("VL_ESTORNOS_CRED_OA").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vl_estornos_cred_oa = new BigDecimal(converte.replace(",", "."));}
		else{vl_estornos_cred_oa = new BigDecimal(converte);}
		
		// The declared balance is read last, so it is not read at all when an earlier field is
		// empty.
		converte = registro.getCampo("VL_SLD_APURADO_OA").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vl_sld_apurado_oa = new BigDecimal(converte.replace(",", "."));}
		else{vl_sld_apurado_oa = new BigDecimal(converte);}
		
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_VL_SLD_APURADO_OA_1920.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The expected value is written with a comma as decimal separator, matching the file's
		// number format.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, resultadoEquacao.toString().replace(".", ","));

	}

	@Override
	public String[] getOutrosCamposMsg() {

		// No additional fields are named for the message.
		return null;
	}

}
