/*
 * Validates the activity-type combo against the start date. The type is required, and the
 * financial code is refused when the start date comes before DESCRITOR_4004's start date. Each
 * failure returns a RetornoValidacao with its own message, and null means valid.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumTipoAtividade;
import br.gov.tordetra.sped.piscofinspva.edicao.componente.JEditColecaoTabularSwixml2;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorTipoAtividade extends ValidadorNaoNulo {

	private JEditData dataInicial;
	private JEditColecaoTabularSwixml2 tipoAtividade;

	public ValidadorTipoAtividade(JEditData dataInicial, JEditColecaoTabularSwixml2 comboIndAtiv) {
		super((byte) 3);
		this.dataInicial = dataInicial;
		this.tipoAtividade = comboIndAtiv;
	}

	@Override
	public RetornoValidacao validarImplementado() {

		// The empty check runs first, so the date rule only ever sees a chosen type.
		if (tipoAtividade.getInformacao().isVazio()) {
			RetornoValidacao retorno = new RetornoValidacao((byte) 3);
			retorno.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
			return retorno;
		}

		if (dataMenorQueDescritor() && EnumTipoAtividade.FINANCEIRA.getCodigo().toString().equals(
		        this.tipoAtividade.getInformacao().getConteudoFormatado())) {

			RetornoValidacao retorno = new RetornoValidacao((byte) 3);
			retorno.setMensagemValidacao(MensagensValidador.MSG_ERRO_TIPO_CAMPO.getMensagem());
			return retorno;
		}
		return null;
	}

	/*
	 * Verifica se a data inicial é anterior à data inicial do descritor 4004
	 */
	private boolean dataMenorQueDescritor() {
		Date dataIni = null;
		try {
			// The formatted date is parsed with the default-locale DateFormat in its default
			// style. Text that does not match that pattern leaves dataIni null.
			dataIni = DateFormat.getDateInstance().parse(this.dataInicial.getInformacao().getConteudoFormatado());
		} catch (ParseException e) {

		}
		// A null date yields false, so an unparsable start date never blocks the financial type.
		// The comparison is strict, so a date equal to the descriptor start is allowed.
		return dataIni != null && dataIni.compareTo(EnumXmlDescritorEscrituracao.DESCRITOR_4004.getDtIni()) < 0;
	}

}
