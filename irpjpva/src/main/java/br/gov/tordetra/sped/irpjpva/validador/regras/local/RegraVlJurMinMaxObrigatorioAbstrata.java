/*
 * Reports an error on a subclass-named value field when a subclass-named type field equals "04"
 * and the value field is empty. parse stores both values in instance fields. validarRegistro
 * returns an empty list when the type field is empty or holds anything else. getInconsistencia
 * attaches the subclass's message id to the value field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraVlJurMinMaxObrigatorioAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	private String vlJur;
	/**
	 * Holds whatever field getNomeCampoTip names, which is TIP_IMP in the X320 subclasses.
	 */
	private String valorTipExp;

	public abstract String getNomeCampo();

	public abstract String getNomeCampoTip();

	public abstract String getMensagem();

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		if (Campo.verificaVazio(valorTipExp)) {
			return inconsistencias;
		}

		// The match is an exact string comparison, so "4" or " 04" do not require the value.
		if ("04".equals(valorTipExp) && Campo.verificaVazio(vlJur)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		vlJur = registro.getCampo(getNomeCampo()).getValor();
		valorTipExp = registro.getCampo(getNomeCampoTip()).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
