/*
 * Flags a record whose DIF_FCONT is filled while OPT_EXT_RTT is anything but "N". There is no year
 * or session lookup here. parse loads both values into fields, and the error is placed on
 * DIF_FCONT.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraPreencherOptExtRtt2001V1 extends ValidadorAbstrato implements IValidadorCampoEstrutura {
	private String campoCorrespondente = "DIF_FCONT";
	private String valorDifFcont;
	private String optExtRtt;

	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Must run before the test, which reads the fields it sets.
		parse(registro);

		// Caso exista algum valor significantivado em DIF_FCONT
		if (!Campo.verificaVazio(valorDifFcont) && !"N".equals(optExtRtt)) {
			// DIF_FCONT "100" with OPT_EXT_RTT "S", empty or null reaches here, since only "N"
			// passes. With DIF_FCONT empty, any OPT_EXT_RTT passes.
			return getInconsistencia(registro);
		} else {
			return new Sucesso();
		}
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHER_OPT_EXT_RTT_2001_V1
				.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	private void parse(Registro registro) {
		valorDifFcont = registro.getCampo(campoCorrespondente).getValor();
		optExtRtt = registro.getCampo("OPT_EXT_RTT").getValor();
	}
}
