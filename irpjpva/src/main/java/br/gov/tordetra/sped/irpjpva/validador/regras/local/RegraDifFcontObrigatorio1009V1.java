/*
 * Applies the DIF_FCONT obligation rule spelled out in the block comment inside validarRegistro.
 * It reads the fields directly from the record and the base year from the Registro0000 in the
 * session. All values are kept in local variables, and the year is passed explicitly to
 * getInconsistencia to choose the message. validar returns the first inconsistency or a Sucesso
 * and has no exception handling, since validarRegistro declares none.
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

public class RegraDifFcontObrigatorio1009V1 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro, IValidadorCampoEstrutura {

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String nomeCampo = "DIF_FCONT";
		String difFcont = registro.getCampo(nomeCampo).getValor();
		String optExtRtt = registro.getCampo("OPT_EXT_RTT").getValor();

		Registro registro0000 = (Registro) sessao
				.getObjetoNaSessao("Registro0000");
		// Registro0000 is used without a null test, so this rule needs it in the session. The text
		// from index 4 of DT_INI is the year, so 01012015 gives 2015.
		String ano = registro0000.getCampo("DT_INI").getValor().substring(4);

		/*
		 * REGRA
		 * 
		 * SE (REG 0000.DT_INI = 2014 E LALUR.OPT_EXT_RTT = S) OU
		 * (REG 0000.DT_INI = 2015 E LALUR.OPT_EXT_RTT = N) LALUR.DIF_FCONT É
		 * OBRIGATÓRIO
		 */

		if (Campo.verificaVazio(difFcont)) {
			// Only 2014 with S and 2015 with N make the field mandatory; any other year, such as
			// 2016, reports nothing.
			if (("S".equals(optExtRtt) && "2014".equals(ano))
					|| ("N".equals(optExtRtt) && "2015".equals(ano))) {
				inconsistencias.add(getInconsistencia(registro, nomeCampo, ano));
			}
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro,
			String nomeCampo, String ano) {
		// Default message, which serves the 2015 case; it is replaced below for 2014.
		String idMsg = MensagensValidador.MSG_DIF_FCONT_OBRIGATORIO_2005_V1
				.name();
		if ("2014".equals(ano)) {
			idMsg = MensagensValidador.MSG_DIF_FCONT_OBRIGATORIO_1009_V1
					.name();

		}
		return (Inconsistencia) FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, registro.getCampo(nomeCampo), null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = this.validarRegistro(registro);
		if (inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}

}
