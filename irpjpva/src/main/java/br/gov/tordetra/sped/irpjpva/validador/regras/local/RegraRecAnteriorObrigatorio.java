/*
 * Requires NUM_REC to be filled when RETIFICADORA is "S" or "F". parse copies both values into
 * instance fields before validarRegistro tests them. An empty RETIFICADORA gives an empty list,
 * leaving that field to be checked elsewhere. Any error is attached to the NUM_REC field through
 * getInconsistencia.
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

public class RegraRecAnteriorObrigatorio extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	/**
	 * Used both to read the value in parse and to locate the field the error points to.
	 */
	private String	campoCorrespondente = "NUM_REC";
	private String	escRetificadora;
	private String	numRec;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		
		// Se o campo “RETIFICADORA” for vazio, não valida a regra, pois este campo é validado em outro ponto.
		if(Campo.verificaVazio(this.escRetificadora)) {
			return inconsistencias;
		}
		
		// Validar se o campo “RETIFICADORA” assumir valor “S” ou “F” e o campo “NUM_REC” não estiver preenchido.
		if(("S".equals(this.escRetificadora) || "F".equals(this.escRetificadora)) && Campo.verificaVazio(this.numRec)) {
			// The comparisons are case-sensitive, so "s" does not count. For example, "F" with an
			// empty NUM_REC gives the error, while "N" with an empty NUM_REC passes.
			inconsistencias.add(this.getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.escRetificadora = registro.getCampo("RETIFICADORA").getValor();
		this.numRec = registro.getCampo(this.campoCorrespondente).getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REC_ANTERIOR_OBRIGATORIO.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
