/*
 * Checks that a positive VL_TOT_DED is matched by a positive VL_SLD_APURADO_OA, and raises a
 * warning otherwise. validarRegistro first calls parse, which turns both fields into BigDecimal
 * instance fields and sets temVazio when either is blank; in that case the check is skipped and an
 * empty list comes back. Parsed values stay in fields between calls, so getInconsistencia only has
 * correct data right after validarRegistro has parsed the same record.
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

public class RegraVlTotDedMaiorZero1920  extends ValidadorAbstrato implements IValidadorAoLerRegistro {


	private String campoCorrespondente = "VL_TOT_DED" ;
	private BigDecimal vl_tot_ded;
	private BigDecimal vl_sld_apurado_oa;
	private String converte;
	/**
	 * Reset to false at the start of every parse; true means at least one of the two fields was
	 * blank and no comparison may be made.
	 */
	private boolean temVazio = false;
	private BigDecimal valor_vl_tot_ded;
	private BigDecimal valor_vl_sld_apurado;
	
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		this.parse(registro);
		if (this.temVazio) {
			return inconsistencias;
		}
		
		valor_vl_sld_apurado = vl_sld_apurado_oa;
		valor_vl_tot_ded = vl_tot_ded;
		
		// Example: VL_TOT_DED "10,00" and VL_SLD_APURADO_OA "0" give 10.00 > 0 and 0 <= 0, so a
		// warning is added; a balance of "5,00" passes.
		if (this.valor_vl_tot_ded.compareTo(BigDecimal.ZERO) > 0
				&& this.valor_vl_sld_apurado.compareTo(BigDecimal.ZERO) <= 0) {
			inconsistencias.add(this.getInconsistencia(registro));
		}
		
		return inconsistencias;
		
	}
	
	private void parse(Registro registro) {
		temVazio = false;
		
		this.converte = registro.getCampo("VL_TOT_DED").getValor();
		if (Campo.verificaVazio(this.converte)) {
			temVazio = true;
			return;
		}
		else if(converte.contains(",")) {
				// BigDecimal(String) accepts only a dot as decimal separator, so "1,5" becomes
				// "1.5" first.
				vl_tot_ded = new BigDecimal(converte.replace(",", "."));

		}
		else vl_tot_ded = new BigDecimal(converte);
		
		
		// Reached only when VL_TOT_DED was filled; a blank here returns early and leaves the
		// previous record's balance in the field, unused because temVazio is set.
		this.converte = registro.getCampo("VL_SLD_APURADO_OA").getValor();
		if (Campo.verificaVazio(this.converte)) {
			temVazio = true;
			return;
		}
		else if(converte.contains(",")) {
				vl_sld_apurado_oa = new BigDecimal(converte.replace(",", "."));

		}
		else vl_sld_apurado_oa = new BigDecimal(converte);
		
		
	}


	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_TOT_DED_MAIOR_ZERO_1920.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// getAdvertencia makes this a warning, not an error; the balance is shown with a comma
		// again, e.g. 0.00 becomes "0,00".
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, vl_sld_apurado_oa.toString().replace(".", ","));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Names VL_SLD_APURADO_OA as an extra field for the message.
		String[] outrosCampos = new String[] { "VL_SLD_APURADO_OA" };
		return outrosCampos;
	}

}
