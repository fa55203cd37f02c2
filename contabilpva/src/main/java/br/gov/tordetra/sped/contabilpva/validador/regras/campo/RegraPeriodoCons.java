/*
 * Flags a consolidation period of one year or more, taking DT_FIN from the field and DT_INI from
 * the same record. It subtracts one year from DT_FIN with Calendar, converts the result back to
 * the text date format, and compares DT_INI against it through UtilData. If either date is empty,
 * the check is skipped.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Calendar;

// DT_FIN - DT_INI < 1 ano => OK
// DT_FIN - DT_INI >= 1 ano => ERRO
public class RegraPeriodoCons extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro){
		String dtFin = campo.getValor();
		String dtIni = registro.getCampo("DT_INI").getValor();
		if (Campo.verificaVazio(dtIni) || Campo.verificaVazio(dtFin)) {
			return new Sucesso();
		}

		// calcula a data limite 1 ano antes de DT_FIN
		Calendar c = Calendar.getInstance();
		c.setTime(UtilData.converterDataSped2Date(dtFin));
		// Only the year changes, so the day and month of DT_FIN are kept in the limit date.
		c.set(Calendar.YEAR,c.get(Calendar.YEAR)-1);
		String dtMin = UtilData.converterDate2DataSped(c.getTime());

		// se dtIni for menor ou igual a dtMin, indica erro
		if (UtilData.data1MenorIgualData2(dtIni, dtMin)){
			String idMsg = MensagensValidador.MSG_PERIODO_CONS.name();
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}
}
