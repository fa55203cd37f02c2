/*
 * Checks that DIF_FCONT is filled, with the obligation depending on OPT_EXT_RTT and on the base
 * year taken from the Registro0000 kept in the validator session. validarRegistro calls parse
 * first and then reads the year. getInconsistencia relies on the ano field set there to pick
 * between two message ids, so it must run after validarRegistro on the same record. When no
 * Registro0000 is in the session, no check is made and the list comes back empty. validar wraps
 * the check for the field-validator interface.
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

public class RegraDifContObrigatorio1004V1 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro, IValidadorCampoEstrutura {
	private String campoCorrespondente = "DIF_FCONT";
	private String valorCampo;
	private String optExtRtt;
	/**
	 * Year cached by validarRegistro and read afterwards by getInconsistencia; it keeps its
	 * previous value if a later call finds no Registro0000.
	 */
	private String ano;

	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// recuperar ano base da escrituracao
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		if (reg0000 != null) {
			// DT_INI is in day, month, year form, so the text from index 4 is the year: 01012014
			// gives 2014.
			ano = reg0000.getCampo("DT_INI").getValor().substring(4);

			if (Campo.verificaVazio(optExtRtt)) {
				return inconsistencias;
			}

			// Year 2014 with option S makes the field mandatory.
			if (Campo.verificaVazio(valorCampo) && ("S".equals(optExtRtt))
					&& ("2014".equals(ano))) {
				inconsistencias.add(getInconsistencia(registro));
			}

			// Option N makes the field mandatory in every year other than 2014. The two conditions
			// exclude each other, so at most one inconsistency is added.
			if (Campo.verificaVazio(valorCampo) && ("N".equals(optExtRtt))
					&& !("2014".equals(ano))) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DIF_CONT_OBRIGATORIO.name();
		// Same year test as in validarRegistro, so the 2014 message is used exactly when the first
		// branch fired.
		if ("2014".equals(ano)) {
			idMsg = MensagensValidador.MSG_DIF_CONT_OBRIGATORIO_2014.name();
		}
		Campo campo = registro.getCampo(campoCorrespondente);
		return (Inconsistencia) FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		valorCampo = registro.getCampo(campoCorrespondente).getValor();
		valorCampo = "";
		optExtRtt = registro.getCampo("OPT_EXT_RTT").getValor();
		optExtRtt = "";

	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		try {
			List<Inconsistencia> inconsistencias = this
					.validarRegistro(registro);
			// The first inconsistency wins; a caught ExcecaoValidacao is printed and reported as
			// success.
			if (inconsistencias.size() > 0) {
				return inconsistencias.get(0);
			}
		} catch (ExcecaoValidacao e) {
			e.printStackTrace();
		}
		return new Sucesso();
	}

}
