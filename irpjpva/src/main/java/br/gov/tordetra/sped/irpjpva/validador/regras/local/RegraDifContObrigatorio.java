/*
 * Checks that DIF_FCONT is filled when OPT_EXT_RTT is S in the record being read. validarRegistro
 * loads both fields through parse into instance fields and returns an empty list when OPT_EXT_RTT
 * is empty. Otherwise it adds the one inconsistency built by getInconsistencia. validar applies
 * the same check through the field-validator interface, returning the first inconsistency or a
 * Sucesso. The fields are overwritten on each call, so an instance holds the values of the last
 * record read.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraDifContObrigatorio extends ValidadorAbstrato implements
		IValidadorAoLerRegistro, IValidadorCampoEstrutura {
	/**
	 * Name of the field the rule checks and to which the generated inconsistency is attached.
	 */
	private String campoCorrespondente = "DIF_FCONT";
	private String valorCampo;
	private String optExtRtt;

	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// With no option informed the obligation cannot be decided, so no error is reported
		// whatever DIF_FCONT holds.
		if (Campo.verificaVazio(optExtRtt)) {
			return inconsistencias;
		}
		
		if (Campo.verificaVazio(valorCampo)&& "S".equals(optExtRtt)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return (Inconsistencia) FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		valorCampo = registro.getCampo(campoCorrespondente).getValor();
		optExtRtt = registro.getCampo("OPT_EXT_RTT").getValor();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		try {
			List<Inconsistencia> inconsistencias = this
					.validarRegistro(registro);
			// Only the first inconsistency is returned; this rule yields at most one.
			if (inconsistencias.size() > 0) {
				return inconsistencias.get(0);
			}
		} catch (ExcecaoValidacao e) {
			e.printStackTrace();
		}
		return new Sucesso();
	}

}
