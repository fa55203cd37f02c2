/*
 * Checks COD_VER_LC against the DT_FIN of the 0000 record in the session. A DT_FIN before
 * "01012011" requires version "1.00", and one on or after it requires "2.00", both as judged by
 * UtilData. A mismatch is reported on COD_VER_LC with the end date and the expected version as
 * message parameters.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraVersaoLc extends RegraRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codVerLc = registro.getCampo("COD_VER_LC").getValor();
		
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// As in the other rules here, the 0000 record must already be stored in the session under
		// "Registro0000".
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		
		// Both tests use the same cutoff literal, so the before and on-or-after comparisons split
		// DT_FIN around one date.
		if (UtilData.data1MenorData2(dtFin0000, "01012011") && !codVerLc.equals("1.00"))
			inconsistencias.add(getInconsistencia(registro, dtFin0000, "1.00"));
		
		if (UtilData.data1MaiorIgualData2(dtFin0000, "01012011") && !codVerLc.equals("2.00"))
			inconsistencias.add(getInconsistencia(registro, dtFin0000, "2.00"));

		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	public Inconsistencia getInconsistencia(Registro registro, String dtFin, String codVer) {
		// The parameters are the end date first and then the expected version, and the message
		// gets them in this list order.
		List<String> parametros = new ArrayList<String>();
		parametros.add(dtFin);
		parametros.add(codVer);
		String idMsg = MensagensValidador.MSG_VERSAO_LC.name();
		Campo campo = registro.getCampo("COD_VER_LC");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
	
}
