/*
 * Parses the main receipt record by slicing fixed-width fields, chained through CampoRecibo, out
 * of the wrapped Linha's record bytes. Each getter trims the slice and parses numbers, a date or
 * hex as needed. Type and CRC checks, content and size come from the Linha, and equality and hash
 * follow it.
 */
package br.gov.tordetra.comum.dominio.entidade.transmissao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Registro principal do recibo: "RC", linhas (2), NI (14), data DDMMAAAA, hora HHMMSS, número de
 * controle (40), assinatura eletrônica (40), hash da transmissão (40, hexadecimal), quantidade de
 * NIs do certificado (1) e os NIs (14 cada).
 */
public class RegistroRC implements Registro {

	private static final int TAMANHO_NI = 14;

	/**
	 * Resulting offsets: RC 0-1, linhas 2-3, NI 4-17, data 18-25, hora 26-31, controle 32-71,
	 * assinatura 72-111, hash 112-151 and the NI count at 152, so the certificate NIs start at
	 * 153.
	 */
	private static final CampoRecibo CAMPO_RC = new CampoRecibo(2);
	private static final CampoRecibo CAMPO_LINHAS = new CampoRecibo(2, CAMPO_RC);
	private static final CampoRecibo CAMPO_NI = new CampoRecibo(TAMANHO_NI, CAMPO_LINHAS);
	private static final CampoRecibo CAMPO_DATA = new CampoRecibo(8, CAMPO_NI);
	private static final CampoRecibo CAMPO_HORA = new CampoRecibo(6, CAMPO_DATA);
	private static final CampoRecibo CAMPO_CONTROLE_SRF = new CampoRecibo(40, CAMPO_HORA);
	private static final CampoRecibo CAMPO_ASSINATURA_ELETRONICA = new CampoRecibo(40, CAMPO_CONTROLE_SRF);
	private static final CampoRecibo CAMPO_HASH_TRANSMISSAO = new CampoRecibo(40, CAMPO_ASSINATURA_ELETRONICA);
	private static final CampoRecibo CAMPO_NUMERO_NIS = new CampoRecibo(1, CAMPO_HASH_TRANSMISSAO);

	private final Linha dados;

	public RegistroRC(Linha dados) {
		this.dados = dados;
	}

	public int getLinhas() {
		// A short record gives "" from stringFromBytes, so a blank or non-numeric field throws
		// NumberFormatException here.
		return Integer.parseInt(CAMPO_LINHAS.getValor(this).trim());
	}

	public String getNI() {
		return CAMPO_NI.getValor(this).trim();
	}

	public Date getDataHora() {
		String data = CAMPO_DATA.getValor(this);
		String hora = CAMPO_HORA.getValor(this);
		Calendar c = GregorianCalendar.getInstance();
		// clear zeroes milliseconds and other leftover fields, so the result depends only on the
		// six parsed values and the default time zone.
		c.clear();
		// Day is digits 0-1, month 2-3, year 4-7; Calendar months count from zero, hence the minus
		// 1.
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

	public byte[] getHashTransmissao() {
		// A pair that is not hex throws IllegalArgumentException; an odd last character is
		// dropped.
		return Conversoes.bytesFromHexString(CAMPO_HASH_TRANSMISSAO.getValor(this).trim());
	}

	public int getNumeroNIsCertificado() {
		return Integer.parseInt(CAMPO_NUMERO_NIS.getValor(this).trim());
	}

	/** O NI de índice dado (a partir de 0) do certificado. */
	public String getNICertificado(int posicao) {
		if (posicao < 0 || posicao >= getNumeroNIsCertificado()) {
			throw new IndexOutOfBoundsException("\u00cdndice do NI fora da faixa permitida: " + posicao);
		}
		// The field spans every NI at once: with a count of 3 it is 42 bytes from offset 153, and
		// position 1 takes characters 14-27. If the record is shorter than the count requires,
		// getValor truncates and substring throws.
		CampoRecibo campo = new CampoRecibo(TAMANHO_NI * getNumeroNIsCertificado(), CAMPO_NUMERO_NIS);
		return campo.getValor(this).substring(posicao * TAMANHO_NI, (posicao + 1) * TAMANHO_NI).trim();
	}

	@Override
	public byte[] getConteudoSemCRC() {
		return dados.obterRegistro();
	}

	public byte[] getConteudoCompleto() {
		return dados.toArray();
	}

	public long getTamanho() {
		return dados.obterTamanho();
	}

	public boolean eTipoValido() {
		byte[] conteudo = getConteudoSemCRC();
		// Only the first two bytes are checked; a record shorter than two bytes is not of type RC.
		return conteudo.length >= 2 && conteudo[0] == 'R' && conteudo[1] == 'C';
	}

	public boolean eCRCValido() {
		return dados.validarRegistro();
	}

	@Override
	public boolean equals(Object outro) {
		return this == outro || (outro != null && getClass() == outro.getClass() && dados.equals(((RegistroRC) outro).dados));
	}

	@Override
	public int hashCode() {
		return dados.hashCode();
	}
}
