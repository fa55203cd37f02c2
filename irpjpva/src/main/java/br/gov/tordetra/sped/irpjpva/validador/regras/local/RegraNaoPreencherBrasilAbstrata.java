/*
 * Base rule for records with a PAIS field: when PAIS is filled and is not "105", the field named
 * by the subclass through getCampo must be empty. Otherwise validarRegistro adds one error on that
 * field.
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

public abstract class RegraNaoPreencherBrasilAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Captura o campo PAIS.
		String codPais = registro.getCampo("PAIS").getValor();
		// Captura o campo a ser validado.
		String  campo = registro.getCampo(this.getCampo()).getValor();

		// An empty PAIS skips the check entirely.
		if (Campo.verificaVazio(codPais)) {
			return inconsistencias;
		}

		// For example, PAIS "105" with the field filled passes, while PAIS "200" with the field
		// filled yields the error.
		if (!codPais.equals("105") && !Campo.verificaVazio(campo)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NAO_PREENCHER_BRASIL.name(), registro, registro.getCampo(this.getCampo()), null));
		}

		return inconsistencias;
	}
	
	public abstract String getCampo();

	/**
	 * Returns null, so the message names no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
