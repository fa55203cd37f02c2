/*
 * Flags the FORMA_TRIB_PER field when a "P" in its value appears after an "E" or an "R". parse
 * copies the field into an instance field. validarRegistro returns an empty list for an empty
 * value and otherwise compares character positions, adding at most one inconsistency. validar
 * turns that list into the first inconsistency or a Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPresumidoPrimeiro extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {
	
	private String	campoCorrespondente = "FORMA_TRIB_PER";
	private String	formaTribPer;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		
		// Se o campo “FORMA_TRIB_PER” for vazio, não valida a regra, pois este campo é validado em outro ponto.
		if(Campo.verificaVazio(this.formaTribPer)) {
			return inconsistencias;
		}
		
		// The last P is compared with the first E and the first R, so any P placed after either of
		// them is caught. For example, "PPE" gives posP 1 and posE 2 and passes, while "PRP" gives
		// posP 2 and posR 1 and fails.
		int posP = this.formaTribPer.lastIndexOf("P");
		int posE =  this.formaTribPer.indexOf("E");
		int posR =  this.formaTribPer.indexOf("R");
		
		// Validar se o campo “FORMA_TRIB_PER” possui a opção “P” e não é a primeira opção.
		// Neste caso a opção “P” deve ser a primeira
		if (posP != -1) {
			if (posE != -1 &&  posR != -1) {
				// When both letters are present, P must come before each of them. For example,
				// "EPR" fails because posP 1 is greater than posE 0, even though it is less than
				// posR 2.
				if ((posP > posE) || (posP > posR)) {
					inconsistencias.add(this.getInconsistencia(registro));
				}
			} else if (posE != -1) {
				if (posP > posE) {
					inconsistencias.add(this.getInconsistencia(registro));
				}
			} else if (posR != -1) {
				if (posP > posR) {
					inconsistencias.add(this.getInconsistencia(registro));
				}
			}
		}
			
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.formaTribPer = registro.getCampo(this.campoCorrespondente).getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PRESUMIDO_PRIMEIRO.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = this.validarRegistro(registro);
		if(inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}

}
