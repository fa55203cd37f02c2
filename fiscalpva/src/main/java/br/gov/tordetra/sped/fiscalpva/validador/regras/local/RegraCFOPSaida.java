/*
 * Record-read rule that requires the CFOP field to start with "5". Each call returns a list that
 * is empty when the record passes, or holds one MSG_CFOP_SAIDA inconsistency anchored on the CFOP
 * field.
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

public class RegraCFOPSaida extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String	campoCfop	= "CFOP";
	/**
	 * Overwritten on every validarRegistro call, so it keeps the CFOP of the last record read
	 * until the next call.
	 */
	private String	cfop;
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CFOP_SAIDA.name();
		Campo campo = registro.getCampo(campoCfop);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		// At most one inconsistency is added, and an empty list means the record is accepted.
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		cfop = registro.getCampo(campoCfop).getValor();
		// An empty CFOP is left to other rules and passes here. The check also guarantees that
		// substring(0, 1) below has a character to take.
		if (Campo.verificaVazio(cfop))
			return inconsistencias;
		// Only the leading character is compared: "5102" passes, while "6102" and "1102" each add
		// one inconsistency.
		if (!cfop.substring(0, 1).equals("5")) {
			inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;
		}
		return inconsistencias;
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
