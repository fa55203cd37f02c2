/*
 * Base rule that requires TOT_OPER to be filled when a type field holds 01, 02, 03 or 05; the
 * subclass names that field through getNomeCampoTip. validarRegistro loads both values into
 * instance fields with parse, skips the check when the type is empty, and otherwise reports an
 * error on TOT_OPER.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraTotOperObrigatorioAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Name of the field that must be filled; the error is also attached to this field.
	 */
	private String campoCorrespondente = "TOT_OPER";

	private String valorTip;
	private String totOper;

	public abstract String getNomeCampoTip();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(valorTip)) {
			return inconsistencias;
		}

		// matches needs the whole value to fit the pattern, so "05" triggers the check but "5" or
		// "04" does not.
		if (valorTip.matches("01|02|03|05") && Campo.verificaVazio(totOper)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.valorTip = registro.getCampo(getNomeCampoTip()).getValor();
		this.totOper = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_TOT_OPER_OBRIGATORIO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
