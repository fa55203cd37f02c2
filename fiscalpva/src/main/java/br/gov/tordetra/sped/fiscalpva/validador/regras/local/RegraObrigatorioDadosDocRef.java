/*
 * For a register whose COD_MOD_DOC_REF is "06", requires either HASH_DOC_REF or all three of
 * SER_DOC_REF, NUM_DOC_REF and MES_DOC_REF. parse copies the five values into public fields and
 * validarRegistro then tests them. A failure adds one error on COD_MOD_DOC_REF with the
 * MSG_OBRIGATORIO_DADOS_DOC_REF message.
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

public class RegraObrigatorioDadosDocRef extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_MOD_DOC_REF";

	/**
	 * Public and overwritten by each call to parse, so they hold the values of the register
	 * checked last.
	 */
	public String codModDocRef, hashDocRef, serDocRef, numDocRef, mesDocRef;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Any other COD_MOD_DOC_REF value passes without further checks.
		if (codModDocRef.equals("06")) {
			// A filled hash is enough on its own; the other three fields are looked at only when
			// it is empty.
			if (Campo.verificaVazio(hashDocRef)) {
				// Example: an empty hash, series and number filled and an empty month add the
				// error; with all three filled the register passes.
				if (Campo.verificaVazio(serDocRef) || Campo.verificaVazio(numDocRef) || Campo.verificaVazio(mesDocRef))
					inconsistencias.add(getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.codModDocRef = registro.getCampo(campoCorrespondente).getValor();
		this.hashDocRef = registro.getCampo("HASH_DOC_REF").getValor();
		this.serDocRef = registro.getCampo("SER_DOC_REF").getValor();
		this.numDocRef = registro.getCampo("NUM_DOC_REF").getValor();
		this.mesDocRef = registro.getCampo("MES_DOC_REF").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_DADOS_DOC_REF.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
