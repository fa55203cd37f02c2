/*
 * Checks that COD_QUALIF_PJ agrees with FORMA_TRIB on the same record and reports any mismatch
 * against the COD_QUALIF_PJ field. validarRegistro first loads both values into instance fields
 * through parse, then tests each FORMA_TRIB group in turn. validar reduces that list to a single
 * Resultado for field-level validation. The fields are overwritten on every call, so they only
 * hold the values of the last record processed.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCodQualifPJ3001V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura, IValidadorCampoConteudo{

	private String campoCorrespondente = "COD_QUALIF_PJ";
	
	private String formaTrib;
	private String codQualifPj;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		this.parse(registro);
		// Nothing is reported when either value is empty. String.matches needs the whole value to
		// match, so FORMA_TRIB 10 falls only in the last group and never in 1|2|6. The groups
		// don't overlap, so at most one inconsistency is added per record.
		if (!Campo.verificaVazio(this.formaTrib) && !Campo.verificaVazio(this.codQualifPj)) {
			// The outer test already requires a non-empty code, so FORMA_TRIB 8 or 9 always yields
			// an inconsistency here.
			if (this.formaTrib.matches("8|9") && !Campo.verificaVazio(this.codQualifPj)) {
				inconsistencias.add(getInconsistencia(registro));
			}
			if (this.formaTrib.matches("3|4|5|7") && !"01".equals(this.codQualifPj) && !"02".equals(this.codQualifPj)) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Example: FORMA_TRIB 2 with code 04 fails. With code 03 it passes, whereas 03 would
			// fail under 3|4|5|7.
			if (this.formaTrib.matches("1|2|6") && !this.codQualifPj.matches("01|02|03")) {
				inconsistencias.add(getInconsistencia(registro));
			}
			if (this.formaTrib.matches("10") && !"04".equals(this.codQualifPj)){
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		this.formaTrib = registro.getCampo("FORMA_TRIB").getValor();
		this.codQualifPj = registro.getCampo(this.campoCorrespondente).getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COD_QUALIF_PJ_3001V1.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Only the first inconsistency is returned, and an empty list becomes Sucesso.
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if (inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}

}
