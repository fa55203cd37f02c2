package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang3.StringUtils;

/**
 * Esta classe representa uma ação progressiva que lê o arquivo de um SPED contábil e identifica
 * o início dos blocos 0, C, I, J e K, registrando em um mapa a posição no arquivo onde estes blocos iniciam.
 * Também contabiliza a quantidade de linhas de cada bloco.
 * <p>
 * A identificação é feita por uma "máquina de estado" que reconhece uma sequência determinística de caracteres:
 * o registro de abertura "|X001|0|", onde X representa a letra do bloco.
 * <p>
 * SOBRE A MÁQUINA:
 * <ul>
 * <li>
 * Ler o primeiro "|", os caracteres "0" e o sinal "|" que indica o fim da identificação do primeiro registro.
 * O primeiro estado da máquina é chamado ESTADO_INICIO. O segundo é ESTADO_PB_INICIAL (para "primeiro bloco inicial"),
 * e o último desta fase é ESTADO_PB_FINAL.
 * <li>
 * Depois, a cada '\n', ler o "|", a letra do nome do bloco ('C', 'I', 'J' ou 'K') e a sequência "001|0|".
 * Na implementação o nome de um bloco é um byte apenas. Ao encontrar o bloco K a leitura é encerrada
 * (ESTADO_FIM). Uma linha iniciada pela assinatura também é reconhecida e ignorada.
 * </ul>
 */
public class LeituraDeBlocos extends AcaoProgressiva<Object, Object> {

	// Constantes
	private static final byte ENTRADA_0 = 48;
	private static final byte ENTRADA_1 = 49;
	private static final byte ENTRADA_CR = 13;
	private static final byte ENTRADA_LF = 10;
	private static final byte ENTRADA_I = 73;
	private static final byte ENTRADA_C = 67;
	private static final byte ENTRADA_J = 74;
	private static final byte ENTRADA_K = 75;
	private static final byte ENTRADA_PIPE = 124;

	private static final byte ESTADO_INICIO = 0;
	private static final byte ESTADO_PB_INICIAL = 1;
	private static final byte ESTADO_PB_FINAL = 5;
	private static final byte ESTADO_DB_INICIAL = 10;
	private static final byte ESTADO_DB_PIPE = 12;
	private static final byte ESTADO_DB_BRANCH = 13;
	private static final byte ESTADO_DBEU_INICIAL = 21;
	private static final byte ESTADO_DBEU_ONE = 23;
	private static final byte ESTADO_DBEU_PIPE = 24;
	private static final byte ESTADO_DBEU_MOVIMENTO = 25;
	private static final byte ESTADO_DBEU_FINAL = 26;
	private static final byte ESTADO_UB_INICIAL = 31;
	private static final byte ESTADO_UB_ONE = 33;
	private static final byte ESTADO_UB_PIPE = 34;
	private static final byte ESTADO_UB_MOVIMENTO = 35;
	private static final byte ESTADO_UB_FINAL = 36;
	private static final byte ESTADO_ASSINATURA_INICIAL = 40;
	private static final byte ESTADO_ASSINATURA_FINAL = 49;
	private static final byte ESTADO_FIM = -1;
	private static final byte[] TAG_ASSINATURA = "SBRCAAEPDR".getBytes();

	// Variáveis de instância
	private Map<Character, BlocoAImportar> _blocosAImportar = new HashMap<Character, BlocoAImportar>();
	private final List<Character> _blocosDescritor;
	/**
	 * A single direct buffer is reused for every read; run() flips it before consuming and resets
	 * position to 0 afterwards so the next read fills it from the start.
	 */
	private final ByteBuffer _buffer = ByteBuffer.allocateDirect(65536);	// Leitura em blocos de 64k
	private volatile boolean _cancelado;
	private final FileChannel _channel;
	private byte _estado;
	private Character _nomeBloco;
	private long _numeroLinha;
	private long _bytes;
	private long _offsetBloco;
	private boolean _quebrasDeLinhaOK;
	private long _tamanhoArquivo;
	private ByteArrayOutputStream baos;
	private String msgProcessamento;
	private boolean lendoJ800 = false;
	private boolean lendoJ801 = false;
	private boolean leuTodosOsRegistros = false;
	private Map<Character, Long> mapQuantidadeLinhasDosBlocos = new HashMap<Character, Long>();

	/**
	 * Construtor.
	 * @param channel Canal de leitura do arquivo.
	 * @param blocosDescritor Lista de letras dos blocos, na ordem do descritor.
	 */
	public LeituraDeBlocos(FileChannel channel, List<Character> blocosDescritor) {
		_channel = channel;
		_blocosDescritor = blocosDescritor;
	}

	/**
	 * Encerra a leitura dos blocos.
	 */
	public void encerrar() {
		_cancelado = true;
	}

	/**
	 * Obtém um mapa com as entradas para blocos encontrados. Ele possui objetos do tipo
	 * BlocoAImportar associados a letras de blocos.
	 * @return O mapa dos blocos lidos.
	 */
	public Map<Character, BlocoAImportar> getBlocos() {
		return _blocosAImportar;
	}

	/**
	 * Implementa um método da classe-pai que este objeto não usa realmente.
	 * @return Sempre retornará null, pois não há objetos de leitura disponíveis.
	 */
	@Override
	public Object getObjetoProcessado() {
		return null;
	}

	/**
	 * Informa o progresso.
	 * @return Um número percentual de 0 a 100 correspondente a quanto do arquivo foi processado até o momento.
	 */
	public int getProgresso() {
		if (_tamanhoArquivo != 0) {
			// Computed in double so _bytes * 100 cannot overflow a long; for example 32768 of
			// 65536 bytes gives 50.
			return (int) ((_bytes * 100.0) / _tamanhoArquivo);
		} else {
			// An empty file has nothing to read, so it reports complete rather than dividing by
			// zero.
			return 100;
		}
	}

	/**
	 * Devolve um boolean que indica se as quebras de linha do arquivo estão corretas.
	 * @return Devolve falso quando, após uma quebra de linha, a linha não inicia com "|" nem com a assinatura.
	 */
	public boolean isQuebrasDeLinhaOK() {
		return _quebrasDeLinhaOK;
	}

	/**
	 * Implementa a rotina de leitura do arquivo em busca dos blocos do SPED.
	 */
	public void run() {
		try {
			_tamanhoArquivo = _channel.size();
			_channel.position(0);
			_numeroLinha = 1;
			_quebrasDeLinhaOK = true;
			baos = new ByteArrayOutputStream();

			int lidos = _channel.read(_buffer);
			while ((lidos >= 0)) {
				_buffer.flip();
				consumirBuffer();
				_buffer.position(0);
				// Caso a máquina tenha chegado ao fim ou a leitura tenha sido cancelada, encerra a leitura
				if (_estado == ESTADO_FIM || _cancelado) {
					break;
				}
				lidos = _channel.read(_buffer);
			}
		} catch (IOException e) {
			registrarExcecao(new ExcecaoAcaoProgressiva(e));
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Atualiza os contadores de bytes e linhas lidos.
	 * @param byteAtual Byte atual do arquivo.
	 */
	private void atualizarContadores(byte byteAtual) {
		_bytes += 1;
		if (byteAtual == ENTRADA_LF) {
			_numeroLinha += 1;
			verificarValidadeLinhaLida();
		} else if (byteAtual != ENTRADA_CR) {
			// Only bytes other than CR and LF are kept, so a line ending in CRLF or LF yields the
			// same text for the checks on the finished line.
			baos.write(byteAtual);
		}
	}

	private void verificarValidadeLinhaLida() {
		// Once the 9999 record has been seen, lines after it are neither checked nor counted per
		// block.
		if (leuTodosOsRegistros) {
			return;
		}
		String linha = null;
		try {
			// ISO-8859-1 maps each byte to one char, so the text keeps exactly one character per
			// byte kept.
			linha = baos.toString("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			linha = baos.toString();
		}
		// Cleared even when the line is short or inside J800/J801, so each check sees one line
		// only.
		baos.reset();

		atualizaQuantidadeDeLinhasPorBloco(linha);
		if (linha.endsWith("J800FIM|")) {
			lendoJ800 = false;
		} else if (linha.endsWith("J801FIM|")) {
			lendoJ801 = false;
		} else if (lendoJ800 || lendoJ801) {
			return;
		} else {
			// Lines shorter than five characters have no record identifier at positions 1 to 4 and
			// are skipped.
			if (linha.length() < 5) {
				return;
			}
			String idRegistro = linha.substring(1, 5);
			if (idRegistro.equals("J800")) {
				lendoJ800 = true;
			} else if (idRegistro.equals("J801")) {
				lendoJ801 = true;
			} else if (idRegistro.equals("9999")) {
				leuTodosOsRegistros = true;
			}
		}

	}

	private void atualizaQuantidadeDeLinhasPorBloco(String linha) {
		// Only lines starting with "|" count; the letter after the pipe is the key, so "|C100|..."
		// adds one to 'C'.
		if (StringUtils.isBlank(linha) || linha.length() < 2 || linha.charAt(0) != '|') {
			return;
		}
		Character bloco = linha.charAt(1);
		Long quantidadeDeLinhas = mapQuantidadeLinhasDosBlocos.get(bloco);
		quantidadeDeLinhas = quantidadeDeLinhas == null ? 1 : quantidadeDeLinhas + 1;
		mapQuantidadeLinhasDosBlocos.put(bloco, quantidadeDeLinhas);
	}

	/**
	 * Atualiza a máquina de estados.
	 * @param entrada Byte de entrada para ser avaliado.
	 */
	private void atualizarEstado(byte entrada) {
		if (_estado < ESTADO_DB_INICIAL) {
			atualizarEstadoLendoBloco0(entrada);
		} else if (_estado < ESTADO_ASSINATURA_INICIAL) {
			atualizarEstadoLendoBlocoDemaisBlocos(entrada);
		} else {
			atualizarEstadoLendoAssinatura(entrada);
		}
	}

	private void atualizarEstadoLendoAssinatura(byte entrada) {
		// At ESTADO_ASSINATURA_FINAL all ten bytes have matched and the state stays there, so
		// later bytes do not move the machine.
		if (_estado >= ESTADO_ASSINATURA_INICIAL && _estado < ESTADO_ASSINATURA_FINAL) {
			// Index 0 of the tag was matched in ESTADO_DB_PIPE, so state 40 expects index 1; a
			// mismatch goes back to waiting for a line break.
			if (entrada == TAG_ASSINATURA[(_estado - ESTADO_ASSINATURA_INICIAL) + 1]) {
				_estado++;
			} else {
				_estado = ESTADO_DB_INICIAL;
			}
		}
	}

	/**
	 * Rotina de captura de dados do bloco 0. Ela não é idêntica às de outros bloco.
	 * @param entrada Byte atual da leitura de blocos.
	 */
	private void atualizarEstadoLendoBloco0(byte entrada) {
		if (_estado == ESTADO_INICIO && entrada == ENTRADA_PIPE) {
			_estado = ESTADO_PB_INICIAL;
			_offsetBloco = _bytes;
		} else if (_estado >= ESTADO_PB_INICIAL && _estado < ESTADO_PB_FINAL && entrada == ENTRADA_0) {
			_nomeBloco = '0';
			_estado += 1;
		} else if (_estado == ESTADO_PB_FINAL && entrada == ENTRADA_PIPE) {
			// Encontrou o registro
			registrarBloco();
			_estado = ESTADO_DB_INICIAL;
		} else {
			// Any deviation in the first record stops the reading, so the file must begin with the
			// block 0 opening record.
			_estado = ESTADO_FIM;
		}
	}

	/**
	 * Rotina de descoberta de dados registrando blocos que não sejam "0". Ela é idêntica para quase todos os blocos.
	 * @param entrada Byte atual da leitura de blocos.
	 */
	private void atualizarEstadoLendoBlocoDemaisBlocos(byte entrada) {
		// While inside J800/J801 the state is frozen, so their content cannot be taken for a block
		// opening.
		if (lendoJ800 || lendoJ801) {
			// O conteúdo dos registros J800/J801 é ignorado
		} else if (entrada == ENTRADA_LF) {
			// Inicia contagem de registro ou bloco
			_estado = ESTADO_DB_PIPE;
		} else if (_estado == ESTADO_DB_PIPE) {
			if (entrada == ENTRADA_PIPE) {
				// Registra o offset do bloco para leitura posterior
				_estado = ESTADO_DB_BRANCH;
				// The offset is that of the "|" that opens the line, since _bytes has not yet
				// counted this byte.
				_offsetBloco = _bytes;
			} else if (entrada == TAG_ASSINATURA[0]) {
				_estado = ESTADO_ASSINATURA_INICIAL;
			} else {
				// A line that starts with neither "|" nor the first signature byte marks the line
				// breaks as invalid and stops the reading.
				_quebrasDeLinhaOK = false;
				_estado = ESTADO_FIM;
			}
		} else if (_estado == ESTADO_DB_BRANCH && (entrada == ENTRADA_C || entrada == ENTRADA_I || entrada == ENTRADA_J)) {
			_nomeBloco = (char) entrada;
			_estado = ESTADO_DBEU_INICIAL;
		} else if (_estado == ESTADO_DB_BRANCH && entrada == ENTRADA_K) {
			_nomeBloco = (char) entrada;
			_estado = ESTADO_UB_INICIAL;
		} else if (lendoDemaisBlocosEsperandoZero() && entrada == ENTRADA_0) {
			// Conta a coincidência
			_estado += 1;
		} else if ((_estado == ESTADO_DBEU_ONE || _estado == ESTADO_UB_ONE) && entrada == ENTRADA_1) {
			// Segue para o "|" depois do número
			_estado += 1;
		} else if ((_estado == ESTADO_DBEU_PIPE || _estado == ESTADO_UB_PIPE) && entrada == ENTRADA_PIPE) {
			// Segue para o indicador de movimento
			_estado += 1;
		} else if (_estado == ESTADO_DBEU_FINAL && entrada == ENTRADA_PIPE) {
			// Achou um bloco
			registrarBloco();
			_estado = ESTADO_DB_INICIAL;
		} else if (_estado == ESTADO_UB_FINAL && entrada == ENTRADA_PIPE) {
			// Achou o último bloco - a leitura é encerrada a partir daqui
			registrarBloco();
			_estado = ESTADO_FIM;
		} else {
			// Não é uma das situações já esperadas, reinicializa o autômato
			_estado = ESTADO_DB_INICIAL;
		}
	}

	/**
	 * Indica se o bloco atual deve ser registrado.
	 * @return Falso se algum bloco já registrado estiver no descritor na mesma posição ou depois do bloco atual.
	 */
	private boolean blocoDeveSerAdicionado() {
		for (Character bloco : _blocosAImportar.keySet()) {
			int indice = _blocosDescritor.indexOf(bloco);
			// A block is kept only if every block already found comes earlier in the descriptor,
			// so out-of-order or repeated openings are ignored.
			if (indice >= _blocosDescritor.indexOf(_nomeBloco)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Itera todos os bytes atualmente no buffer, atualizando a máquina de estados com estes dados.
	 */
	private void consumirBuffer() {
		byte byteAtual = -1;
		while (_buffer.position() < _buffer.limit()) {
			byteAtual = _buffer.get();
			// The state is updated before the counters, so _bytes still holds this byte's offset
			// when a state saves it as _offsetBloco; swapping these calls would shift every
			// recorded offset by one.
			atualizarEstado(byteAtual);
			atualizarContadores(byteAtual);
		}
	}

	/**
	 * Indica se a máquina está esperando um caractere '0', seja no código do registro de abertura
	 * (X001) de um bloco C, I, J ou K, seja no indicador de movimento.
	 * @return Um boolean indicando se o próximo caractere esperado é '0'.
	 */
	private boolean lendoDemaisBlocosEsperandoZero() {
		// States 21 and 22 take the two '0' of "001", and the MOVIMENTO state takes the '0' of the
		// movement flag.
		return (_estado >= ESTADO_DBEU_INICIAL && _estado < ESTADO_DBEU_ONE) || _estado == ESTADO_DBEU_MOVIMENTO || (_estado >= ESTADO_UB_INICIAL && _estado < ESTADO_UB_ONE) || _estado == ESTADO_UB_MOVIMENTO;
	}

	/**
	 * Atualiza a lista de blocos obtidos durante a análise do arquivo indicando o bloco atual.
	 * <p>
	 * Ao fazer este registro, esta implementação calcula e atualiza dados do bloco.
	 * Primeiro, o índice do bloco em blocosDescritor, segundo o número de linhas em relação
	 * ao início do arquivo, terceiro o offset em relação ao início do arquivo em bytes.
	 */
	private void registrarBloco() {
		if (blocoDeveSerAdicionado()) {
			BlocoAImportar blocoAImportar = new BlocoAImportar();
			blocoAImportar.setIndiceNoDescritor(_blocosDescritor.indexOf(_nomeBloco));
			// _numeroLinha starts at 1 and grows on each LF, so this is the 1-based line of the
			// opening record.
			blocoAImportar.setNumeroLinhaAbertura(_numeroLinha);
			blocoAImportar.setOffsetAbertura(_offsetBloco);
			blocoAImportar.setBloco(_nomeBloco);
			// Key is the block letter, so a second opening of the same letter could only replace
			// the first, but the order check above already rejects it.
			_blocosAImportar.put(_nomeBloco, blocoAImportar);
		}
	}

	@Override
	public Object getResultadoProcessamento() {
		return msgProcessamento;
	}

	public boolean isCancelado() {
		return _cancelado;
	}

	public Map<Character, Long> getMapQuantidadeLinhasDosBlocos() {
		return mapQuantidadeLinhasDosBlocos;
	}

}
