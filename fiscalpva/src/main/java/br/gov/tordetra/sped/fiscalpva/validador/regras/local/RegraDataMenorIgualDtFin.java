/*
 * Checks, as each record is read, that the record's DT_INI value is not after its own DT_FIN
 * value. validarRegistro first calls parse to load both values into fields. It returns an empty
 * list when either value is empty. Otherwise it adds one inconsistency, built by
 * getInconsistencia, when UtilData.data1MaiorData2 reports DT_INI as the later date.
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

public class RegraDataMenorIgualDtFin extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Both parse and getInconsistencia read this name, so changing it changes both the field that
	 * is checked and the field the error is attached to.
	 */
	private String campoCorrespondente = "DT_INI";
	/**
	 * Overwritten by each parse call and read only later in the same validarRegistro call.
	 */
	private String data;
	private String dataFin;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		this.parse(registro);

		if (Campo.verificaVazio(this.data) || Campo.verificaVazio(this.dataFin)) {
			return inconsistencias;
		}

		// The comparison is strict, so a DT_INI equal to DT_FIN adds nothing and only a later
		// DT_INI fails.
		if (UtilData.data1MaiorData2(this.data, this.dataFin)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.data = registro.getCampo(this.campoCorrespondente).getValor();
		this.dataFin = registro.getCampo("DT_FIN").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_FIN.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Names DT_FIN as the second field involved in the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "DT_FIN" };
		return outrosCampos;
	}
}
