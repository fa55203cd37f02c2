/*
 * Makes an empty field an error when three things hold: the bookkeeping form stored in the session
 * is G, R or B; DT_FIN of the current record falls in December or in a year after 2017; and the
 * layout version is above 4. In every other case, and whenever the field is filled, the rule
 * passes.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Calendar;

public class RegraIndEscConsObrigatorio extends RegraCampo {

	@Override
	public Resultado validar(final Campo campo, final Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
			final String dtFin = registro.getCampo("DT_FIN").getValor();
			EnumFormaEscrituracao forma = (EnumFormaEscrituracao) this.sessao
					.getObjetoNaSessao(EnumFormaEscrituracao.class);
			// If the session holds no EnumFormaEscrituracao, the code becomes "", which never
			// matches G|R|B, so the rule passes.
			final String indEsc = forma != null ? forma.getCodigo() : "";
			// The layout version is the first character of the descriptor id read as an integer.
			// An id starting with "5" gives 5. A non-digit first character makes parseInt throw.
			final int leiaute = Integer.parseInt(this.descritor.getId().substring(0, 1));
			int mes = 0;
			int ano = 0;
			if (!dtFin.equals("")) {
				final Calendar cal = Calendar.getInstance();
				cal.setTime(UtilData.converterDataSped2Date(dtFin));
				// Calendar.MONTH is zero-based, so December is compared through Calendar.DECEMBER
				// (11). When DT_FIN is empty, mes and ano stay 0, the date condition is false, and
				// no error is raised.
				mes = cal.get(Calendar.MONTH);
				ano = cal.get(Calendar.YEAR);
			}
			// obrigatorio para G, R ou B com fim em dezembro ou apos 2017, a partir do leiaute 5
			if (indEsc.matches("G|R|B") && (mes == Calendar.DECEMBER || ano > 2017) && leiaute > 4) {
				final String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
