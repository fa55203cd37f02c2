package br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao;

import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoLinhaRecibo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Modela uma linha de informação, composta pelo registro em si (tipo e dados),
 * seguido do seu validador (CRC-32 em 10 dígitos decimais).
 */
public class Linha {

	private static final int CARRIAGE_RETURN = 13; // CR
	private static final int LINE_FEED = 10; // LF
	private static final byte[] EOL_WINDOWS = { CARRIAGE_RETURN, LINE_FEED };
	private static final byte[] EOL_UNIX = { LINE_FEED };
	private static final byte[] EOL_MAC = { CARRIAGE_RETURN };

	/**
	 * Tamanho do número CRC em caracteres.
	 */
	public static final int TAMANHO_CRC = 10;

	// Sequência de terminação da linha (EOL).
	private byte[] _eol;
	/**
	 * Remains 0 when the CRC text is not numeric, so validation then fails unless the real CRC is
	 * 0.
	 */
	private long _crc;
	private byte[] _crcEmArray;
	private byte[] _registro;

	/**
	 * The read cursor only covers the record and EOL bytes; the CRC digits are not part of the
	 * byte-by-byte read.
	 */
	private int _ixLinha; // índice do byte atual durante leitura da linha
	private int _tamanhoLinha; // tamanho da linha no arquivo

	/**
	 * Constrói uma linha composta pelo tipo e dados do registro, CRC-32 e
	 * sequência de terminação.
	 */
	private Linha(InputStream in, int ultimoByte, ByteList buffer) throws IOException {
		// Extrai terminador de linha do arquivo.
		extrairEOL(in, ultimoByte);
		// Extrai o tipo e dados da linha.
		extrairRegistro(buffer);
		// Extrai o CRC-32.
		extrairCrc(buffer);

		// The CRC digits are not counted here, so this differs from obterTamanho by TAMANHO_CRC.
		_tamanhoLinha = _registro.length + _eol.length;
	}

	private Linha() {
	}

	/**
	 * Monta um registro utilizando caracteres do InputStream informado até
	 * encontrar um terminador de linha ou o fim do stream.
	 * 
	 * @throws ExcecaoRegistroCorrompido
	 */
	public static Linha criar(InputStream in) throws IOException, ExcecaoRegistroCorrompido {
		Linha linha;
		ByteList buffer;

		// Mark support is required because a lone CR means the next byte has to be put back with
		// reset.
		if (!in.markSupported()) {
			throw new IllegalArgumentException("Stream informado não suporta a operação de marcação.");
		}
		buffer = new ByteList();

		// Lê até encontrar caractere que indique fim de linha.
		int ultimoByte = in.read();
		while ((ultimoByte != CARRIAGE_RETURN) && (ultimoByte != LINE_FEED) && (ultimoByte != -1)) {
			buffer.add((byte) ultimoByte);
			ultimoByte = in.read();
		}

		// Verifica se linha vazia.
		if (buffer.size() == 0) {
			return LinhaNula.singleton();
		}

		// A line must hold at least the 10 CRC digits; exactly 10 gives an empty record.
		if (buffer.size() < TAMANHO_CRC)
			throw new ExcecaoRegistroCorrompido("Dados inválidos.");

		linha = new Linha(in, ultimoByte, buffer);

		return linha;
	}

	public byte[] obterCrcEmArray() {
		return ((byte[]) _crcEmArray.clone());
	}

	public byte[] obterRegistro() {
		return ((byte[]) _registro.clone());
	}

	public byte[] obterEol() {
		return ((byte[]) _eol.clone());
	}

	/**
	 * Cria um array de bytes com o conteúdo da linha sem converter os dados
	 * anteriormente e usando o charset utilizado para o arquivo de recibos.
	 */
	public byte[] toArray() {
		int tamanho = obterTamanho();
		byte[] linha = new byte[tamanho];

		System.arraycopy(_registro, 0, linha, 0, _registro.length);
		System.arraycopy(_crcEmArray, 0, linha, _registro.length, _crcEmArray.length);
		System.arraycopy(_eol, 0, linha, (_registro.length + _crcEmArray.length), _eol.length);

		return linha;
	}

	public int obterTamanho() {
		return (_registro.length + _crcEmArray.length + _eol.length);
	}

	public long obterCrc() {
		return _crc;
	}

	public int obterProximoByte() throws ExcecaoLinhaRecibo {
		if (_ixLinha < _registro.length) {
			// Bytes are signed, so values above 127 come back negative.
			return _registro[_ixLinha++];
		} else if (_ixLinha < _tamanhoLinha) {
			return _eol[_ixLinha++ - _registro.length];
		} else {
			throw FabricaExcecao.getExcecaoLinhaRecibo("Tentou ler a linha pós seu fim.");
		}
	}

	public boolean acabouLinha() {
		return (_ixLinha == _tamanhoLinha);
	}

	public int obterNumBytesRestantes() {
		return (_tamanhoLinha - _ixLinha);
	}

	private void extrairCrc(ByteList buffer) {
		_crcEmArray = new byte[TAMANHO_CRC];
		System.arraycopy(buffer.toArray(), buffer.size() - TAMANHO_CRC, _crcEmArray, 0, TAMANHO_CRC);
		// Decodes with the platform default charset; the CRC is expected as ASCII digits.
		String stCrc = new String(_crcEmArray);

		try {
			_crc = Long.parseLong(stCrc);
		} catch (NumberFormatException e) {
			// CRC não numérico: o valor permanece 0.
		}
	}

	private void extrairRegistro(ByteList buffer) {
		_registro = new byte[buffer.size() - TAMANHO_CRC];
		System.arraycopy(buffer.toArray(), 0, _registro, 0, _registro.length);
	}

	private void extrairEOL(InputStream in, int ultimoByte) throws IOException {
		// Marks one byte ahead so that, for a lone CR, the byte after it can be pushed back to
		// start the next line.
		in.mark(1);

		if (ultimoByte == CARRIAGE_RETURN) {
			if (in.read() != LINE_FEED) {
				in.reset();
				_eol = EOL_MAC;
			} else {
				_eol = EOL_WINDOWS;
			}
		} else {
			// A LF or end of stream both count as a Unix terminator, so a final line without EOL
			// still gets one byte of EOL length.
			_eol = EOL_UNIX;
		}

	}

	/**
	 * Confere se o CRC informado na linha bate com o valor calculado a partir
	 * do registro em si.
	 * 
	 * @return <code>true</code> = se o registro for válido.
	 */
	public boolean validarRegistro() {
		CRC32 validador = new CRC32();

		// The CRC covers only the record bytes, never the CRC digits or the EOL.
		validador.update(_registro);

		if (validador.getValue() != _crc)
			return false;

		return true;
	}

	/**
	 * Confere se o CRC informado na linha da validadora bate com o valor
	 * calculado a partir do registro em si concatenado com o prefixo informado.
	 * Método utilizado para verificar a validade dos registros validadores,
	 * cujo CRC é calculado sobre todos os registros anteriores e não só o seu
	 * próprio.
	 * 
	 * <p>
	 * É recomendado que o prefixo seja uma string de caracteres, já que os
	 * objetos concatenados à Linha no CRC são strings Java.
	 * </p>
	 * 
	 * @param prefixo
	 *            String a ser acrescentada ao registro da validadora para o
	 *            cálculo de um novo CRC.
	 * @return <code>true</code> = se o registro for válido.
	 */
	public boolean validarRegistro(String prefixo) throws ExcecaoLinhaRecibo {
		byte[] bPrefixo;
		try {
			bPrefixo = prefixo.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw FabricaExcecao.getExcecaoLinhaRecibo("Prefixo >" + prefixo + "< não pôde ser codificado.");
		}

		CRC32 validador = new CRC32();

		// Order counts: prefix bytes first, then the record; reversing them changes the CRC.
		validador.update(bPrefixo);
		validador.update(_registro);

		if (validador.getValue() != _crc)
			return false;

		return true;
	}

	/**
	 * Confere se o CRC informado na linha da validadora bate com o valor
	 * calculado a partir do registro em si concatenado com os prefixos
	 * informados.
	 * Método utilizado para verificar a validade dos registros validadores,
	 * cujo CRC é calculado sobre todos os registros anteriores e não só o seu
	 * próprio.
	 * 
	 * <p>
	 * É recomendado que o prefixo seja uma string de caracteres, já que os
	 * objetos concatenados à Linha no CRC são strings Java.
	 * </p>
	 * 
	 * @param prefixoRC
	 *            String a ser acrescentada ao registro da validadora para o
	 *            cálculo de um novo CRC.
	 * @param prefixoNC
	 *            String a ser acrescentada ao registro da validadora para o
	 *            cálculo de um novo CRC.
	 * @return <code>true</code> = se o registro for válido.
	 */
	public boolean validarRegistro(String prefixoRC, String prefixoNC) {
		byte[] bPrefixoRC;
		byte[] bPrefixoNC;
		try {
			bPrefixoRC = prefixoRC.getBytes("ISO-8859-1");
			bPrefixoNC = prefixoNC.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw FabricaExcecao.getExcecaoLinhaRecibo("Prefixo >" + prefixoRC + "< não pôde ser codificado.");
		}

		CRC32 validador = new CRC32();

		// Feeds the RC prefix, then the NC prefix, then the record.
		validador.update(bPrefixoRC);
		validador.update(bPrefixoNC);
		validador.update(_registro);

		if (validador.getValue() != _crc)
			return false;

		return true;
	}

	/**
	 * Aspecto condicional desta classe.
	 * 
	 * @return false.
	 */
	public boolean eNula() {
		return false;
	}

	@Override
	public boolean equals(Object outroObjeto) {
		if (this == outroObjeto)
			return true;

		if (outroObjeto == null)
			return false;

		if (getClass() != outroObjeto.getClass())
			return false;

		Linha outro = (Linha) outroObjeto;
		return Arrays.equals(_registro, outro._registro) && Arrays.equals(_crcEmArray, outro._crcEmArray)
				&& Arrays.equals(_eol, outro._eol);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 7;
		hash = prime * hash + Arrays.hashCode(_registro);
		hash = prime * hash + Arrays.hashCode(_crcEmArray);
		hash = prime * hash + Arrays.hashCode(_eol);
		return hash;
	}

	/**
	 * Utiliza o método <code>toArray()</code> para criar uma string no padrão
	 * Unicode.
	 */
	@Override
	public String toString() {
		return "Linha (tam = " + _tamanhoLinha + "): " + Conversoes.stringFromBytes(this.toArray());
	}

	/**
	 * Classe fantasma de linha, usada para representar a leitura de uma linha
	 * vazia.
	 */
	private static class LinhaNula extends Linha {

		private LinhaNula() {
			super();
		}

		/**
		 * A single shared instance; its arrays are null, so only eNula() may be called on it.
		 */
		private static LinhaNula _singleton = new LinhaNula();

		public static LinhaNula singleton() {
			return _singleton;
		}

		/**
		 * Aspecto condicional da linha nula.
		 * 
		 * @return true.
		 */
		@Override
		public boolean eNula() {
			return true;
		}

	}
}
