/*
 * Checks each character of MES_BAL_RED, and then of FORMA_TRIB_PER, against the ids of the
 * "outros" entries in that field's edition metadata. parse copies both values into fields first.
 * Checking stops at the first character not found, so at most one error is returned. A failure in
 * MES_BAL_RED, or a null or empty allowed set for it, returns before FORMA_TRIB_PER is examined.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RegraValoresValidosCampoCustomizado extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	private String campoMesBalRed = "MES_BAL_RED";
	private String campoFormaTribPer = "FORMA_TRIB_PER";
	private String mesBalRed;
	private String formaTribPer;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		// An empty MES_BAL_RED skips its check entirely and moves on to FORMA_TRIB_PER.
		if (!Campo.verificaVazio(mesBalRed)) {
			Set<RegistroOutro> setValoresValidosMesBalRed = registro.getCampo(this.campoMesBalRed).getMetadadosCampo()
					.getMetadadosEdicao().getOutros();
			List<String> listValoresValidosMesBalRed = new ArrayList<String>();

			// When no allowed values are defined, this returns the list as it stands. This also
			// skips the FORMA_TRIB_PER check below.
			if (setValoresValidosMesBalRed == null || setValoresValidosMesBalRed.isEmpty()) {
				return inconsistencias;
			}
			for (RegistroOutro ro : setValoresValidosMesBalRed) {
				listValoresValidosMesBalRed.add(ro.getId());
			}
			// Example: allowed ids {"1", "2"} and value "12X" fail on "X". One error is added and
			// the method returns right away.
			for (char c : mesBalRed.toCharArray()) {
				if (!listValoresValidosMesBalRed.contains(String.valueOf(c))) {
					inconsistencias.add(getInconsistencia(registro, this.campoMesBalRed));
					return inconsistencias;
				}
			}
		}

		if (!Campo.verificaVazio(formaTribPer)) {
			Set<RegistroOutro> setValoresValidosFormaTribPer = registro.getCampo(this.campoFormaTribPer)
					.getMetadadosCampo().getMetadadosEdicao().getOutros();
			List<String> listValoresValidosFormaTribPer = new ArrayList<String>();
			// When no allowed values are defined here, nothing is reported for this field.
			if (setValoresValidosFormaTribPer == null || setValoresValidosFormaTribPer.isEmpty()) {
				return inconsistencias;
			}
			for (RegistroOutro ro : setValoresValidosFormaTribPer) {
				listValoresValidosFormaTribPer.add(ro.getId());
			}

			for (char c : formaTribPer.toCharArray()) {
				if (!listValoresValidosFormaTribPer.contains(String.valueOf(c))) {
					inconsistencias.add(getInconsistencia(registro, this.campoFormaTribPer));
					return inconsistencias;
				}
			}

		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.mesBalRed = registro.getCampo(this.campoMesBalRed).getValor();
		this.formaTribPer = registro.getCampo(this.campoFormaTribPer).getValor();

	}

	/**
	 * Builds a MSG_VALORES_VALIDOS_INVALIDO error attached to the field with the given name.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String nomeCampo) {
		String idMsg = MensagensValidador.MSG_VALORES_VALIDOS_INVALIDO.name();
		Campo campo = registro.getCampo(nomeCampo);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
