/*
 * Reports MSG_CAMPO_OBRIGATORIO on a subclass-named field when that field is empty and TIP_IMP
 * matches a pattern supplied by the subclass. parse reads both values into instance fields before
 * validarRegistro tests them, and getInconsistencia attaches the error to the named field.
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

public abstract class RegraX320CampoObrigatorioAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Holds the value of the field named by getNomeCampo, not a field name.
	 */
	private String campoCorrespondente;
	private String valorTipImp;
	
	public abstract String getNomeCampo();
	
	/**
	 * Used as a regular expression that must match the whole TIP_IMP value. "01|02|03" accepts
	 * exactly those three codes, but not "001" or "01 ".
	 */
	public abstract String getValoresComparacao();
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);
		
		// An empty TIP_IMP never makes the field required.
		if(Campo.verificaVazio(valorTipImp)) {
			return inconsistencias;
		}
		
		if(valorTipImp.matches(getValoresComparacao()) && Campo.verificaVazio(campoCorrespondente)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		
		campoCorrespondente = registro.getCampo(getNomeCampo()).getValor();
		valorTipImp = registro.getCampo("TIP_IMP").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
