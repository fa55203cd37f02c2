package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Aviso de escrituração cujo período já passou do prazo decadencial na criação: cinco anos contados
 * do primeiro dia do ano seguinte ao da data final (o crédito tributário do período não pode mais
 * ser constituído depois de 31/12 do quinto ano).
 */
public class RegraTransmissaoAposDecadencia {

	public static final String MSG_TRANSMISSAO_APOS_DECADENCIA = "MSG_TRANSMISSAO_APOS_DECADENCIA";

	public RegraTransmissaoAposDecadencia() {
	}

	/** null quando o período ainda está no prazo (ou a data não é válida); senão o aviso. */
	public RetornoValidacao validarCriar(JEditData dataFinal) {
		// UtilData gets the date digits with the slashes removed; when it cannot read them it
		// returns null and no warning is raised.
		Long milissegundos = UtilData.dataEmMilissegundos(dataFinal.getConteudoComMascara().replace("/", ""));
		if (milissegundos == null) {
			return null;
		}
		// The millisecond value is turned back into a calendar date in the machine's default time
		// zone. Only the year is used after this.
		LocalDate fim = new Date(milissegundos).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		// The deadline is 31/12 of the final year plus five. For a period ending in any month of
		// year N, the check is silent through 31/12 of N+5 and warns from 1/1 of N+6.
		if (!LocalDate.now().isAfter(LocalDate.of(fim.getYear() + 5, 12, 31))) {
			return null;
		}
		return new RetornoValidacao(RetornoValidacao.AVISO,
				MensagensValidador.getProvedorMensagensProperties().getMensagem(MSG_TRANSMISSAO_APOS_DECADENCIA));
	}
}
