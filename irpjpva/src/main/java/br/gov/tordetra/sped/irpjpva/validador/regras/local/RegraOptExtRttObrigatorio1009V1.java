/*
 * Requires OPT_EXT_RTT when FORMA_TRIB is "1" to "4", or is "5" or "7" with TIP_ESC_PRE "C",
 * provided IND_SIT_INI_PER in record 0000 is not "1". Record 0000 is read from the session under
 * "Registro0000". validar returns the first inconsistency from validarRegistro, or a Sucesso.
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

/**
 * [OPT_EXT_RTT] é de preenchimento obrigatório se
 * [FORMA_TRIB] = "1", "2", "3" ou "4" ou se = "5" ou "7" e [TIP_ESC_PRE] = “C”, e se o campo [IND_SIT_INI_PER] for diferente de “1”
 */
public class RegraOptExtRttObrigatorio1009V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String nomeCampo = "OPT_EXT_RTT";
		String optExtRtt = registro.getCampo(nomeCampo).getValor();
		String formaTrib = registro.getCampo("FORMA_TRIB").getValor();
		String tipEscPre = registro.getCampo("TIP_ESC_PRE").getValor();

		// Record 0000 must already be in the session. There is no persistence fallback here.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String indSitIniPer = registro0000.getCampo("IND_SIT_INI_PER").getValor();

		// && binds tighter than ||, so "5"/"7" also need TIP_ESC_PRE "C" while "1" to "4" do not.
		// For example, FORMA_TRIB "5" with TIP_ESC_PRE "A" adds nothing, and FORMA_TRIB "2" with
		// empty OPT_EXT_RTT and IND_SIT_INI_PER "0" adds one error.
		if (Campo.verificaVazio(optExtRtt) && (formaTrib.matches("1|2|3|4") || formaTrib.matches("5|7") && tipEscPre.equals("C"))
				&& !indSitIniPer.equals("1")) {
			inconsistencias.add(getInconsistencia(registro, nomeCampo));
		}

		return inconsistencias;

	}

	/**
	 * Uses the dedicated MSG_OPT_EXT_RTT_OBRIGATORIO message, anchored on the field looked up by
	 * the given name.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String nomeCampo) {
		String idMsg = MensagensValidador.MSG_OPT_EXT_RTT_OBRIGATORIO.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo(nomeCampo), null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if (inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}

}
