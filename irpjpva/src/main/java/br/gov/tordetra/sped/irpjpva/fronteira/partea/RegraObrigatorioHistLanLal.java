/*
 * Requires the history text for an entry whose relation indicator is 4 and whose value is not
 * zero, and reports MSG_OBRIGATORIO_HIST_LAN_LAL when the text is missing. Returning null means no
 * problem was found.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalComSinalSwixml;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoTabelaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoTabelaDinamicaRegras;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.math.BigDecimal;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class RegraObrigatorioHistLanLal extends ValidadorNaoNulo {

	JEditAlfaSwixml histLanLalCampo;
	JEditDecimalComSinalSwixml vlrLancamentoCampo;
	String indRelacao;
	String tipo;
	boolean efetuarTransportes;

	public RegraObrigatorioHistLanLal(JEditAlfaSwixml histLanLalCampo,
									  JEditDecimalComSinalSwixml vlrLancamentoCampo,
									  String indRelacao,
									  String tipo,
									  boolean efetuarTransportes) {
		super((byte) 3);
		this.histLanLalCampo = histLanLalCampo;
		this.vlrLancamentoCampo = vlrLancamentoCampo;
		this.indRelacao = indRelacao;
		this.tipo = tipo;
		this.efetuarTransportes = efetuarTransportes;
	}

	@Override
	public RetornoValidacao validarImplementado() {
		RetornoValidacao retorno = new RetornoValidacao((byte) 3);
		String vlrHistLanLal = histLanLalCampo.getInformacao().asString();
		String campoValorReg = vlrLancamentoCampo.getInformacao().asString();

		// An empty value passes without checking the history.
		if (Campo.verificaVazio(campoValorReg)) {
			return null;
		}

		// Comma is read as the decimal separator, so "150,00" parses as 150.00, and "0,00" parses
		// as zero, which skips the check.
		BigDecimal valor = new BigDecimal(campoValorReg.replace(",", "."));
		if ("4".equals(indRelacao) && valor.compareTo(BigDecimal.ZERO) != 0) {
			// Flags an empty history when the type is EDITAVEL, whatever efetuarTransportes is, or
			// when the type is CALCULO_ALTERAVEL or TRANSPORTE and efetuarTransportes is false.
			if (Campo.verificaVazio(vlrHistLanLal) && (EnumTipoCampoTabelaDinamicaRegistro.EDITAVEL.getCodigo().equals(tipo) ||
					(EnumTipoCampoTabelaDinamicaRegistro.CALCULO_ALTERAVEL.getCodigo().equals(tipo) ||
							EnumTipoCampoTabelaDinamicaRegras.TRANSPORTE.getCodigo().equals(tipo)) && !efetuarTransportes)) {
				retorno.setMensagemValidacao(MensagensValidador.MSG_OBRIGATORIO_HIST_LAN_LAL.getMensagem());
				return retorno;
			}
		}

		return null;
	}
}
