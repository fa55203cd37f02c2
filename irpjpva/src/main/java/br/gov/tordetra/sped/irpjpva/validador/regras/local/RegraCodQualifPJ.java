/*
 * Rejects COD_QUALIF_PJ values that do not fit the record's FORMA_TRIB, reporting an error rather
 * than a warning. validarRegistro first copies both fields into instance fields via parse and then
 * applies the checks. validar serves the field-structure interface by running the same record
 * check and returning the first error, or a Sucesso if there is none. The copied values stay on
 * the instance until the next call overwrites them.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Se FORMA_TRIB e COD_QUALIF_PJ informados:
 * Se FORMA_TRIB for 8 ou 9, apresenta mensagem de erro.
 * Se FORMA_TRIB for 3,4,5 ou 7 e COD_QUALIF_PJ diferente de 01, apresenta mensagem de erro.
 */
public class RegraCodQualifPJ extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {

	private String campoCorrespondente = "COD_QUALIF_PJ";

	private String formaTrib;
	private String codQualifPj;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		this.parse(registro);

		// Nothing is checked unless both fields are filled, so a blank COD_QUALIF_PJ is never an
		// error here.
		if (Campo.verificaVazio(formaTrib) || Campo.verificaVazio(codQualifPj)) {
			return inconsistencias;
		}

		// matches needs the whole value to fit, so "8" hits but "18" does not. Past the check
		// above, the code is always filled, so any code with FORMA_TRIB 8 or 9 is an error. The
		// two patterns share no value, so at most one error is added.
		if (formaTrib.matches("8|9") && !Campo.verificaVazio(codQualifPj)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		if (formaTrib.matches("3|4|5|7") && !"01".equals(codQualifPj)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		formaTrib = registro.getCampo("FORMA_TRIB").getValor();
		codQualifPj = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COD_QUALIF_PJ.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if (inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		} else {
			return new Sucesso();
		}
	}

}
