/*
 * Reports an error on DT_INI when IND_SIT_INI_PER is "0" and DT_INI does not start with "01"; any
 * other IND_SIT_INI_PER value skips the check. getInconsistencia only builds that error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraInicioPeriodo extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String indSitIniPer = registro.getCampo("IND_SIT_INI_PER").getValor();
		
		String dtIni = registro.getCampo("DT_INI").getValor();
		// Only the first two characters are compared: "15032020" gives "15", which is not "01", so
		// one error is added.
		if (indSitIniPer.equals("0")) {
			// Values shorter than two characters are skipped, since substring(0, 2) would throw
			// StringIndexOutOfBoundsException on them.
			if (dtIni.length() > 1) {
				if (!dtIni.substring(0, 2).equals("01")) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_INICIO_PERIODO.name();
		Campo campo = registro.getCampo("DT_INI");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
