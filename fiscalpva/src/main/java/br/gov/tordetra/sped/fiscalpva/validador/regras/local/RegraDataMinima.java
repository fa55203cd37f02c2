/*
 * Rejects a DT_INI that is earlier than the fixed minimum held in dataMinima. validarRegistro
 * loads DT_INI through parse and returns an empty list when it is empty. Otherwise it adds one
 * MSG_DATA_MINIMA inconsistency when dataMenorQueMinima is true.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Regra para validar se a data em DT_INI é igual ou posterior a 01/01/2009
 * 
 */
public class RegraDataMinima extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "DT_INI";
	private String data;
	/**
	 * Passed unchanged to UtilData as the second date, so it must be in the form UtilData accepts
	 * for record dates.
	 */
	private String dataMinima = "01012009";

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		this.parse(registro);

		if (Campo.verificaVazio(this.data)) {
			return inconsistencias;
		}

		if (this.dataMenorQueMinima()) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private boolean dataMenorQueMinima() {
		// Negates the "on or after" test, so a DT_INI equal to dataMinima passes and only an
		// earlier one fails.
		return !UtilData.data1MaiorIgualData2(this.data, this.dataMinima);
	}

	private void parse(Registro registro) {
		// Reads the literal DT_INI rather than campoCorrespondente, so the two must stay equal for
		// the error to point at the checked field.
		this.data = registro.getCampo("DT_INI").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DATA_MINIMA.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
