/*
 * Flags a record whose UNID and DESCR hold the same text, ignoring case and surrounding spaces.
 * The error is attached to DESCR.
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

public class RegraUnidDifDescr extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoUnid = "UNID";
	private String campoDescr = "DESCR";
	
	private String unid;
	private String descr;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// Both fields must be non-blank; if either one is blank, the record passes.
		if (!Campo.verificaVazio(this.unid) && !Campo.verificaVazio(this.descr)) {
			// equalsIgnoreCase already ignores case, so " un " against "UN" counts as equal and is
			// reported.
			if (this.unid.trim().equalsIgnoreCase(this.descr.trim().toUpperCase())) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.unid = registro.getCampo(campoUnid).getValor();
		this.descr = registro.getCampo(campoDescr).getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_UNID_DIF_DESCR.name();
		Campo campo = registro.getCampo(campoDescr);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null, so no other fields are named for the message.
		return null;
	}

}
