/*
 * Flags a record whose IND_EST is 0 but which still carries a COD_PART. validarRegistro copies
 * both values into instance fields via parse, then adds at most one inconsistency from
 * getInconsistencia. That inconsistency is attached to COD_PART, with IND_EST listed through
 * getOutrosCamposMsg. Each call overwrites the fields, so parse must come first.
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

/**
 * Valida a informacao do campo
 */
public class RegraNaoInformarCodPartK200 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Name of the field the error points at.
	 */
	private String campoCorrespondente = "COD_PART";
	private String codPart;
	private String indEst;
	public boolean temVazio = false;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// IND_EST must equal "0" exactly. Any other value, including an empty one, lets COD_PART
		// be filled, and an empty COD_PART always passes.
		if ((indEst.equals("0")) && !Campo.verificaVazio(codPart)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		indEst = registro.getCampo("IND_EST").getValor();
		codPart = registro.getCampo("COD_PART").getValor();

	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_K200.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "IND_EST" };
		return outrosCampos;
	}

}
