/*
 * Reports a filled field when the record's COD_PAIS is filled and differs from "1058"; subclasses
 * only name that field through getCampo. validarRegistro calls parse first, which stores both
 * values in instance fields, then tests them and builds the error through getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraNaoPreencherBraAbstrata extends ValidadorAbstrato
		implements IValidadorAoLerRegistro {

	/**
	 * Both fields are overwritten by parse on every validarRegistro call and keep the last record
	 * read.
	 */
	private String codPais;
	private String campo;

	public abstract String getCampo();

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// An empty COD_PAIS ends the check with no inconsistency, whatever the field holds.
		if (Campo.verificaVazio(codPais)) {
			return inconsistencias;
		}

		// Example: COD_PAIS "1058" passes with any value; COD_PAIS "0001" with a filled field
		// yields one error.
		if (!codPais.equals("1058") && !Campo.verificaVazio(this.campo)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		codPais = registro.getCampo("COD_PAIS").getValor();
		campo = registro.getCampo(this.getCampo()).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_PREENCHER_BRA.name();
		Campo campo = registro.getCampo(this.getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

}
