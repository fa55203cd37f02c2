/*
 * Base for rules that check, within a single record, that one date field is on or before a second
 * one. Subclasses return both field names. validarRegistro loads the values through parse and
 * skips the check when either is empty. Otherwise it adds one MSG_DATA_MENOR_IGUAL_DT_FIN
 * inconsistency on the first field when UtilData.data1MenorIgualData2 fails. getOutrosCamposMsg is
 * left to the subclasses.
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

public abstract class RegraDataMenorIgualDtFinAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Both fields are overwritten by each parse call and read in the same validarRegistro call.
	 */
	private String data;
	private String dataFinal;

	public abstract String getCampoData();

	public abstract String getCampoDataFinal();

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		this.parse(registro);

		if (Campo.verificaVazio(this.data) || Campo.verificaVazio(this.dataFinal)) {
			return inconsistencias;
		}

		// Equal dates pass; only a first date later than the second yields an error.
		if (!UtilData.data1MenorIgualData2(this.data, this.dataFinal)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.data = registro.getCampo(getCampoData()).getValor();
		this.dataFinal = registro.getCampo(getCampoDataFinal()).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_FIN.name();
		Campo campo = registro.getCampo(getCampoData());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
