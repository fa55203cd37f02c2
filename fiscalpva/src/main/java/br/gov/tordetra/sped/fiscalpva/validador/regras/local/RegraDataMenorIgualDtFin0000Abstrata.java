/*
 * Base for rules that check one date field of a record against DT_FIN of the Registro0000 object
 * kept in the session. Each subclass only names the field through getCampoData. validarRegistro
 * reads DT_FIN from the session and then calls parse. It adds one MSG_DATA_MENOR_IGUAL_DT_FIN_0000
 * inconsistency on that field when its value is not on or before that date.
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
 * Classe abstrata para data menor ou igual a data final do registro 0000
 * 
 */
public abstract class RegraDataMenorIgualDtFin0000Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String data;

	/**
	 * Called from both parse and getInconsistencia, so it must return the same name each time for
	 * the error to point at the checked field.
	 */
	public abstract String getCampoData();

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Registro0000 must already be stored in the session before any record reaches this rule;
		// a null entry makes the getCampo call on the next line throw.
		Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();

		this.parse(registro);

		// Only the record's own date is tested for emptiness, and an empty date passes without an
		// error.
		if (Campo.verificaVazio(data)) {
			return inconsistencias;
		}

		// Equal dates pass; only a date later than DT_FIN of 0000 yields an error.
		if (!UtilData.data1MenorIgualData2(data, dtFin0000)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.data = registro.getCampo(getCampoData()).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_FIN_0000.name();
		Campo campo = registro.getCampo(getCampoData());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
