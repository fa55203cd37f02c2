/*
 * Reads the fixed-width fields of a receipt's RC line by chaining CampoRecibo definitions and
 * turns them into typed values. The checks are split: eTipoValido looks at the first two bytes,
 * and eCRCValido delegates to the wrapped Linha. Equality and hash code depend only on that Linha.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.Registro;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Registro principal do recibo: "RC", linhas (2), NI (14), data DDMMAAAA, hora HHMMSS, número de
 * controle (40) e assinatura eletrônica (40).
 */
public class RegistroRC implements Registro {

	/**
	 * Every field after the first is declared with its predecessor, so the order and widths here
	 * define the layout, and resizing one field moves all later ones.
	 */
	private static final CampoRecibo CAMPO_RC = new CampoRecibo(2);
	private static final CampoRecibo CAMPO_LINHAS = new CampoRecibo(2, CAMPO_RC);
	private static final CampoRecibo CAMPO_NI = new CampoRecibo(14, CAMPO_LINHAS);
	private static final CampoRecibo CAMPO_DATA = new CampoRecibo(8, CAMPO_NI);
	private static final CampoRecibo CAMPO_HORA = new CampoRecibo(6, CAMPO_DATA);
	private static final CampoRecibo CAMPO_CONTROLE_SRF = new CampoRecibo(40, CAMPO_HORA);
	private static final CampoRecibo CAMPO_ASSINATURA_ELETRONICA = new CampoRecibo(40, CAMPO_CONTROLE_SRF);

	private final Linha dados;

	public RegistroRC(Linha dados) {
		this.dados = dados;
	}

	public int getLinhas() {
		// The line count is parsed after trimming, and non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt(CAMPO_LINHAS.getValor(this).trim());
	}

	public String getNI() {
		return CAMPO_NI.getValor(this).trim();
	}

	public Date getDataHora() {
		String data = CAMPO_DATA.getValor(this);
		String hora = CAMPO_HORA.getValor(this);
		// clear() zeroes every field, milliseconds included, before the six parts are set, so the
		// result uses the default time zone with no leftover time.
		Calendar c = GregorianCalendar.getInstance();
		c.clear();
		// For DDMMAAAA the year comes from positions 4 to 8, the month from 2 to 4 and the day
		// from 0 to 2. The month is reduced by one because Calendar months start at zero, so "12"
		// becomes 11, which is December.
		c.set(Integer.parseInt(data.substring(4, 8)), Integer.parseInt(data.substring(2, 4)) - 1,
				Integer.parseInt(data.substring(0, 2)), Integer.parseInt(hora.substring(0, 2)),
				Integer.parseInt(hora.substring(2, 4)), Integer.parseInt(hora.substring(4, 6)));
		return c.getTime();
	}

	/** Número de controle da Receita (o número do recibo). */
	public String getControleSRF() {
		return CAMPO_CONTROLE_SRF.getValor(this).trim();
	}

	public String getAssinaturaEletronica() {
		return CAMPO_ASSINATURA_ELETRONICA.getValor(this).trim();
	}

	@Override
	public byte[] getConteudoSemCRC() {
		return dados.obterRegistro();
	}

	public byte[] getConteudoCompleto() {
		return dados.toArray();
	}

	public boolean eTipoValido() {
		byte[] conteudo = getConteudoSemCRC();
		// Only the raw content without CRC is checked, and anything shorter than two bytes is
		// rejected.
		return conteudo.length >= 2 && conteudo[0] == 'R' && conteudo[1] == 'C';
	}

	public boolean eCRCValido() {
		return dados.validarRegistro();
	}

	@Override
	public boolean equals(Object outro) {
		// Classes must match exactly, so a subclass instance is never equal to a RegistroRC.
		return this == outro || (outro != null && getClass() == outro.getClass() && dados.equals(((RegistroRC) outro).dados));
	}

	@Override
	public int hashCode() {
		return dados.hashCode();
	}
}
