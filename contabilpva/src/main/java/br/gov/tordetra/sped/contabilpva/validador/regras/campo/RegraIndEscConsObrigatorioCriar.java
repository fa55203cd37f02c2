/*
 * Applies the same mandatory-field test as the session-based variant, but reads every input from
 * the record being validated: IND_ESC, DT_FIN and COD_VER_LC. An empty field is an error when
 * IND_ESC is G, R or B, DT_FIN falls in December or after 2017, and the layout version is above 4.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Calendar;

public class RegraIndEscConsObrigatorioCriar extends RegraCampo {

	@Override
	public Resultado validar(final Campo campo, final Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
			final String dtFin = registro.getCampo("DT_FIN").getValor();
			final String indEsc = registro.getCampo("IND_ESC").getValor();
			// versao do leiaute a partir do primeiro digito de COD_VER_LC
			final Integer leiaute = registro.getCampo("COD_VER_LC").getValor().length() > 0
					? Integer.parseInt(registro.getCampo("COD_VER_LC").getValor().charAt(0) + "") : 0;
			// If DT_FIN is empty, mes and ano stay 0, so the date condition fails. A non-digit
			// first character in COD_VER_LC makes parseInt throw.
			int mes = 0;
			int ano = 0;
			if (!dtFin.equals("")) {
				final Calendar cal = Calendar.getInstance();
				cal.setTime(UtilData.converterDataSped2Date(dtFin));
				mes = cal.get(Calendar.MONTH);
				ano = cal.get(Calendar.YEAR);
			}
			// matches needs the whole string to be one letter, so "GR" does not match. Example:
			// IND_ESC "G", DT_FIN in June 2017 and COD_VER_LC starting "5" passes, while the same
			// values with a 2018 date fail.
			if (indEsc.matches("G|R|B") && (mes == Calendar.DECEMBER || ano > 2017) && leiaute > 4) {
				final String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
