/*
 * Rejects a record whose DT_INI falls before a fixed minimum date and reports MSG_DATA_MINIMA on
 * DT_INI. parse loads the date into a field, and getInconsistencia builds the error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraDataMinima extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Field the inconsistency is attached to; parse reads the same name directly rather than
	 * through this field.
	 */
	private String campoCorrespondente = "DT_INI";
	
	private String dataInicial;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		this.parse(registro);
		
		// An empty DT_INI returns the empty list early, with no error.
		if (Campo.verificaVazio(this.dataInicial)) {
			return inconsistencias;
		}
		
		// The limit is a string literal passed to UtilData like the record dates. The test is
		// strict, so a DT_INI equal to the limit passes.
		if(UtilData.data1MenorData2(this.dataInicial, "01012014")) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.dataInicial = registro.getCampo("DT_INI").getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DATA_MINIMA.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
