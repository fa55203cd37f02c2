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

/**
 * Record-read rule that accepts a CFOP starting with 5, 6 or 7 and reports MSG_CFOP_SAIDA_AMPLO on
 * the CFOP field otherwise. It returns an empty list on success and a single-entry list on
 * failure.
 */
public class RegraCFOPSaidaAmplo extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String	campoCfop	= "CFOP";
	/**
	 * Per-instance holder refreshed on each call with the CFOP of the record being read.
	 */
	private String	cfop;
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CFOP_SAIDA_AMPLO.name();
		Campo campo = registro.getCampo(campoCfop);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		// The result carries at most one inconsistency, and the list is empty when the record is
		// accepted.
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		cfop = registro.getCampo(campoCfop).getValor();
		// An empty CFOP is not judged, so the empty list is returned at once.
		if (Campo.verificaVazio(cfop))
			return inconsistencias;
		// All three prefixes must fail for an error: "6102" and "7101" pass, while "1102" adds one
		// inconsistency built by getInconsistencia.
		if (!cfop.startsWith("5") && !cfop.startsWith("6") && !cfop.startsWith("7")) {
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
