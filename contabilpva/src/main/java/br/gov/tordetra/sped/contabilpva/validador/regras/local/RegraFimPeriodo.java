/*
 * Checks that DT_FIN falls on the last day of its month when IND_SIT_INI_PER is empty, reporting
 * an error on DT_FIN otherwise; with IND_SIT_INI_PER filled, any day is accepted.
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * DT_FIN
 */

public class RegraFimPeriodo extends RegraRegistro {
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		//Variáveis a serem utilizadas no metodo
		String indSitIniPer;
		String dtFin;

		// pega o valor do campo do registro
		
		indSitIniPer = registro.getCampo("IND_SIT_INI_PER").getValor();
		dtFin = registro.getCampo("DT_FIN").getValor();

		// se o campo DT_FIN não estiver preenchido, nao valida
		if (Campo.verificaVazio(dtFin)) {
			// An empty DT_FIN ends the check before any date parsing.
			return inconsistencias;
		} else {

			GregorianCalendar dataFim = new GregorianCalendar();
			dataFim.setTime(UtilData.converterDataSped2Date(dtFin));
			// getActualMaximum gives the real length of DT_FIN's month, so leap years and 30-day
			// months are handled by the calendar rather than by a table.
			long diaFinalMes = dataFim.getActualMaximum(Calendar.DATE);
			
			/* Se o campo IND_SIT_INI_PER estiver vazio, DT_FIN tem que ser o último dia do mês */
			if (Campo.verificaVazio(indSitIniPer) && Integer.parseInt(dtFin.substring(0, 2)) != diaFinalMes ) {
				// The day is taken from the first two characters of DT_FIN and compared with that
				// maximum; for example, in a 30-day month a DT_FIN starting with "29" gives 29 !=
				// 30 and is reported, while "30" passes.
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String msgId = MensagensValidador.MSG_FIM_PERIODO.name();

		Campo campo = registro.getCampo("DT_FIN");
		return FabricaInconsistencia.getSingleton().getErro(msgId, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
