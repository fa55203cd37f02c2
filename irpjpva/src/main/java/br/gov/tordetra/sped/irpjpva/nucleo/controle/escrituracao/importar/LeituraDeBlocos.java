package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilLeitorEscrituracao;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.output.ByteArrayOutputStream;

/**
 * Scans a bookkeeping file byte by byte with a state machine, recording where each block opens,
 * and validates the structure of each finished line against the descriptor.
 */
public class LeituraDeBlocos extends AcaoProgressiva<Object,Object> {

	private static final byte	ENTRADA_0		= 48;
	private static final byte	ENTRADA_1		= 49;
	private static final byte	ENTRADA_CR		= 13;
	private static final byte	ENTRADA_LF		= 10;
	private static final byte	ENTRADA_C		= 67;
	private static final byte	ENTRADA_E		= 69;
	private static final byte	ENTRADA_J		= 74;
	private static final byte	ENTRADA_K		= 75;
	private static final byte	ENTRADA_L		= 76;
	private static final byte	ENTRADA_M		= 77;
	private static final byte	ENTRADA_N		= 78;
	private static final byte	ENTRADA_P		= 80;
	private static final byte	ENTRADA_Q		= 81;
	private static final byte	ENTRADA_S		= 83;
	private static final byte	ENTRADA_T		= 84;
	private static final byte	ENTRADA_U		= 85;
	private static final byte	ENTRADA_V		= 86;
	private static final byte	ENTRADA_W		= 87;
	private static final byte	ENTRADA_X		= 88;
	private static final byte	ENTRADA_Y		= 89;
	private static final byte	ENTRADA_PIPE	= 124;

	/* estados do autômato */
	private static final byte	ESTADO_INICIO			= 0;
	private static final byte	ESTADO_PB_INICIAL		= 1;
	private static final byte	ESTADO_PB_FINAL			= 5;
	private static final byte	ESTADO_DB_INICIAL		= 10;
	private static final byte	ESTADO_DB_PIPE			= 12;
	private static final byte	ESTADO_DB_BRANCH		= 13;
	private static final byte	ESTADO_DBEU_INICIAL		= 21;
	private static final byte	ESTADO_DBEU_ONE			= 23;
	private static final byte	ESTADO_DBEU_PIPE		= 24;
	private static final byte	ESTADO_DBEU_MOVIMENTO	= 25;
	private static final byte	ESTADO_DBEU_FINAL		= 26;
	private static final byte	ESTADO_UB_INICIAL		= 31;
	private static final byte	ESTADO_UB_ONE			= 33;
	private static final byte	ESTADO_UB_PIPE			= 34;
	private static final byte	ESTADO_UB_MOVIMENTO		= 35;
	private static final byte	ESTADO_UB_FINAL			= 36;
	private static final byte	ESTADO_ASSINATURA_INICIAL	= 40;
	private static final byte	ESTADO_ASSINATURA_FINAL		= 49;
	private static final byte	ESTADO_FIM				= -1;

	/* assinatura */
	private static final byte[]	TAG_ASSINATURA	= "SBRCAAEPDR".getBytes();

	/* Mapa de blocos detectados durante a leitura */
	private Map<Character, BlocoAImportar>	_blocosAImportar;
	
	/*
	 * Lista de blocos do descritor. O propósito dessa lista é ser usada para determinar se um bloco
	 * pode considerado um bloco válido para fins de importação.
	 */
	private final List<Character>	_blocosDescritor;

	private final ByteBuffer		_buffer;

	private volatile boolean		_cancelado;

	private final FileChannel		_channel;

	private byte					_estado;

	/* Nome do bloco atualmente sendo processado */
	private Character				_nomeBloco;

	private long					_numeroLinha;
	
	private long 					_bytes;
	
	private long					_offsetBloco;
	
	private boolean					_quebrasDeLinhaOK;
	
	private long					_tamanhoArquivo;

	private ByteArrayOutputStream baos;

	private DescritorEscrituracao descritor;
	
	private String msgProcessamento;
	
	private boolean lendoY800 = false;
	
	private boolean lendoW300 = false;
	
	private boolean leuTodosOsRegistros = false;

	public LeituraDeBlocos(FileChannel channel, List<Character> blocosDescritor, DescritorEscrituracao descritor) {
		_blocosAImportar = new HashMap<>();
		// Direct buffer of 32 KB, reused for every read; run() rewinds it after each chunk is
		// consumed.
		_buffer = ByteBuffer.allocateDirect(32 * 1024);
		_channel = channel;
		_blocosDescritor = blocosDescritor;
		this.descritor = descritor;
	}

	public void encerrar() {
		_cancelado = true;
	}

	public Map<Character, BlocoAImportar> getBlocos() {
		return _blocosAImportar;
	}

	@Override
	public Object getObjetoProcessado() {
		return null;
	}

	/**
	 * Percentage of bytes consumed, e.g. 8192 of 32768 bytes gives 25. An empty file reports 100
	 * to avoid dividing by zero.
	 */
	public int getProgresso() {
		if (_tamanhoArquivo != 0) {
			return (int) ((_bytes * 100) / _tamanhoArquivo);
		} else {
			return 100;
		}
	}

	public boolean isQuebrasDeLinhaOK() {
		return _quebrasDeLinhaOK;
	}

	/**
	 * Always reads from offset zero and resets the line counter and the line-break flag, but not
	 * the state, the blocks map or the Y800/W300 flags, so each instance suits one pass.
	 */
	public void run() {
		try {
			_tamanhoArquivo = _channel.size();
			_channel.position(0);
			_numeroLinha = 1;
			_quebrasDeLinhaOK = true;
			baos = new ByteArrayOutputStream();
			
			int lidos = _channel.read(_buffer);
			while (lidos >= 0) {
				// flip exposes only the bytes just read; position(0) afterwards lets the next read
				// overwrite the whole buffer again.
				_buffer.flip();
				consumirBuffer();
				_buffer.position(0);
				// Stops early when the automaton reaches its end state or when encerrar() or a
				// structure error sets the cancel flag.
				if (_estado == ESTADO_FIM || _cancelado) {
					break;
				}
				lidos = _channel.read(_buffer);
			}
		} catch (IOException exc) {
			registrarExcecao(new ExcecaoAcaoProgressiva(exc));
		}finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/* atualiza os contadores de bytes e de linhas e acumula os bytes da linha corrente */
	private void atualizarContadores(byte byteAtual) {
		// Runs after atualizarEstado, so _offsetBloco taken during a transition equals the count
		// of bytes before the current byte.
		_bytes++;
		if (byteAtual == ENTRADA_LF) {
			// apura se a linha finalizada no ultimo registro lido tem a estrutura válida, ou seja, os marcadores de início/fim do registro
			_numeroLinha++;
			verificarValidadeLinhaLida();
		} else if (byteAtual != ENTRADA_CR) {
			// só armazena o que não for quebra de linha
			baos.write(byteAtual);
		}
	}

	/**
	 * Decodes the line just completed as ISO-8859-1 and checks it against the descriptor metadata;
	 * a malformed record sets the error message and cancels the scan.
	 */
	private void verificarValidadeLinhaLida() {
		// se terminou a leitura de todos os registros, simplesmente desconsidera esta etapa de validação
		if (leuTodosOsRegistros) {
			return;
		}
		// decodifica a linha que acabou de ser lida para verificar a estrutura dela
		String linha = null;
		try {
			linha = baos.toString("ISO-8859-1");
		}catch (UnsupportedEncodingException e) {
			linha = baos.toString();
		}
		// faz o reset do byte array output stream para apurar outra linha
		baos.reset();
		// se o ponteiro estiver no registro de final do Y800 
		// (para ignorar os dados que não são registros, ou seja, os dados de livre definição)
		if (linha.endsWith("Y800FIM|")) {
			lendoY800 = false;
			return;
		}
		// se o ponteiro estiver no registro de final do W300 
		// (para ignorar os dados que não são registros, ou seja, os dados de texto livre de memórias de cálculo)
		if (linha.endsWith("W300FIM|")) {
			lendoW300 = false;
			return;
		}
		// se está lendo o Y800, simplesmente retorna para não validar a estrutura de arquivo inválida
		// porque os dados de livre definição podem conter qualquer caracter, incluindo o pipe ( | )
		if (lendoY800) {
			return;
		}
		// se está lendo o W300, simplesmente retorna para não validar a estrutura de arquivo inválida
		// porque os dados de texto livre podem conter qualquer caracter, incluindo o pipe ( | )
		if (lendoW300) {
			return;
		}
		// evita erro de índice menor que zero em substring (linha curta)
		if (linha.length() < 5) {
			return;
		}
		String idRegistro = linha.substring(1, 5);
		// se o primeiro registro do Y800 for encontrado então ativa a flag que indica que o ponteiro está lendo os dados de livre definição
		// a partir desta linha os dados de livre definição que não podem ser lidos da mesma forma que o resto do EFD (como será apontado erro de
		// estrutura de arquivo inválida porque um campo do registro está preenchido com o caracter pipe ( | )
		if (idRegistro.equals("Y800")) {
			lendoY800 = true;
			return;
		}
		// se o primeiro registro do W300 for encontrado então ativa a flag que indica que o ponteiro está lendo os textos livres de memórias de cálculo
		// a partir desta linha os dados de texto livre que não podem ser lidos da mesma forma que o resto do EFD (como será apontado erro de
		// estrutura de arquivo inválida porque um campo do registro está preenchido com o caracter pipe ( | )
		if (idRegistro.equals("W300")) {
			lendoW300 = true;
			return;
		}
		// se encontrou o registro 9999 então não precisa ser mais validado
		if (idRegistro.equals("9999")) {
			leuTodosOsRegistros = true;
		}
		// registros não contemplados no descritor não são validados
		if (descritor.getMetadadosRegistro(idRegistro) == null) {
			return;
		}
		// transforma a linha que acabou de ser lida em um registro
		Registro registro = UtilLeitorEscrituracao.converteLinhaLidaEmRegistro(linha, descritor.getMetadadosRegistro(idRegistro));
		// a linha não é um registro, ou seja, a linha não sustenta o registro que ela tem, é um registro inválido
		if (!registro.isRegistro()) {
			msgProcessamento = "Atenção! Importação não realizada. Ocorreu um erro na estrutura do arquivo utilizado na importação "
					+ "na linha " + (_numeroLinha - 1) + "." + "\n" + "O arquivo deve ser corrigido.";
			_cancelado = true;
		}
	}

	/* atualiza o estado do autômato a partir do byte atual */
	private void atualizarEstado(byte entrada) {
		// State ranges pick the handler: below 10 the opening block 0, 10 to 39 the other blocks,
		// 40 and above the signature.
		if (_estado < 10) {
			atualizarEstadoLendoBloco0(entrada);
		} else if (_estado < 40) {
			atualizarEstadoLendoBlocoDemaisBlocos(entrada);
		} else {
			atualizarEstadoLendoAssinatura(entrada);
		}
	}

	/* atualiza o estado para a leitura da assinatura */
	private void atualizarEstadoLendoAssinatura(byte entrada) {
		if (_estado < ESTADO_ASSINATURA_INICIAL || _estado >= ESTADO_ASSINATURA_FINAL) {
			return;
		}
		/*
		* Verifica se entrada é igual ao caractere seguinte da assinatura
		*/
		if (entrada == TAG_ASSINATURA[_estado - ESTADO_ASSINATURA_INICIAL + 1]) {
			_estado++;
		} else {
			/* mancada */
			_estado = ESTADO_DB_INICIAL;
		}
	}

	/* atualiza o estado para a leitura do Bloco 0 */
	private void atualizarEstadoLendoBloco0(byte entrada) {
		// The file must begin with a pipe followed by four zeros and another pipe; any other byte
		// ends the scan.
		if (_estado == ESTADO_INICIO && entrada == ENTRADA_PIPE) {
			_estado = ESTADO_PB_INICIAL;
			_offsetBloco = _bytes;
		} else if (_estado >= ESTADO_PB_INICIAL && _estado < ESTADO_PB_FINAL && entrada == ENTRADA_0) {
			_nomeBloco = (char) entrada;
			_estado++;
		} else if (_estado == ESTADO_PB_FINAL && entrada == ENTRADA_PIPE) {
			registrarBloco();
			_estado = ESTADO_DB_INICIAL;
		} else {
			/* mancada */
			_estado = ESTADO_FIM;
		}
	}

	/* atualiza o estado para a leitura dos demais blocos */
	private void atualizarEstadoLendoBlocoDemaisBlocos(byte entrada) {
		/* verifica primeiro se não está lendo um registro Y800 ou W300
		 * porque eles podem conter caracter ( quebra de linha ), que pode
		 * acionar a FSM a considerar que está lendo outro bloco */
		if (lendoY800 || lendoW300) {
			return;
		}
		// Every LF returns the automaton to expecting the start of a new line, whatever partial
		// match was in progress.
		if (entrada == ENTRADA_LF) {
			_estado = ESTADO_DB_PIPE;
		} else if (_estado == ESTADO_DB_PIPE) {
			if (entrada == ENTRADA_PIPE) {
				_estado = ESTADO_DB_BRANCH;
				_offsetBloco = _bytes;
			} else if (entrada == TAG_ASSINATURA[0]) {
				_estado  = ESTADO_ASSINATURA_INICIAL;
			} else {
				/* mancada */
				_quebrasDeLinhaOK = false;
				_estado = ESTADO_FIM;
			}
		} else if (_estado == ESTADO_DB_BRANCH) {
			if (entrada == ENTRADA_C || entrada == ENTRADA_E || entrada == ENTRADA_J
					|| entrada == ENTRADA_K || entrada == ENTRADA_L || entrada == ENTRADA_M
					|| entrada == ENTRADA_N || entrada == ENTRADA_P || entrada == ENTRADA_Q
					|| entrada == ENTRADA_S || entrada == ENTRADA_T || entrada == ENTRADA_U
					|| entrada == ENTRADA_V || entrada == ENTRADA_W || entrada == ENTRADA_X) {
				_nomeBloco = (char) entrada;
				_estado = ESTADO_DBEU_INICIAL;
			} else if (entrada == ENTRADA_Y) {
				_nomeBloco = (char) entrada;
				_estado = ESTADO_UB_INICIAL;
			} else {
				/* mancada */
				_estado = ESTADO_DB_INICIAL;
			}
		}else if (lendoDemaisBlocosEsperandoZero() && entrada == ENTRADA_0) {
			_estado++;
		} else if ((_estado == ESTADO_DBEU_ONE || _estado == ESTADO_UB_ONE) && entrada == ENTRADA_1) {
			_estado++;
		} else if ((_estado == ESTADO_DBEU_PIPE || _estado == ESTADO_UB_PIPE) && entrada == ENTRADA_PIPE) {
			_estado++;
		} else if (_estado == ESTADO_DBEU_FINAL && entrada == ENTRADA_PIPE) {
			registrarBloco();
			_estado = ESTADO_DB_INICIAL;
		} else if (_estado == ESTADO_UB_FINAL && entrada == ENTRADA_PIPE) {
			registrarBloco();
			_estado = ESTADO_FIM;
		} else {
			/* mancada */
			_estado = ESTADO_DB_INICIAL;
		}
	}

	/**
	 * A block is kept only if it comes later in the descriptor order than every block already
	 * recorded; repeats and out-of-order blocks are ignored.
	 */
	private boolean blocoDeveSerAdicionado() {
		// Esse mapa armazena todos os blocos considerados "candidatos" a importação.
		for (Character bloco : _blocosAImportar.keySet()) {
			if (_blocosDescritor.indexOf(bloco) >= _blocosDescritor.indexOf(_nomeBloco)) {
				return false;
			}
		}
		return true;
	}

	/* consome o conteúdo do buffer e avança o estado e os contadores */
	private void consumirBuffer() {
		byte byteAtual = -1;
		while (_buffer.position() < _buffer.limit()) {
			byteAtual = _buffer.get();
			atualizarEstado(byteAtual);
			atualizarContadores(byteAtual);
		}

	}

	/* sub-estados a serem contemplados para a leitura da "borda" dos blocos */
	private boolean lendoDemaisBlocosEsperandoZero() {
		return (_estado >= ESTADO_DBEU_INICIAL && _estado < ESTADO_DBEU_ONE) || _estado == ESTADO_DBEU_MOVIMENTO
				|| (_estado >= ESTADO_UB_INICIAL && _estado < ESTADO_UB_ONE) || _estado == ESTADO_UB_MOVIMENTO;
	}

	/* registra a ocorrência de um bloco */
	private void registrarBloco() {
		if (blocoDeveSerAdicionado()) {
			BlocoAImportar blocoAImportar = new BlocoAImportar();
			blocoAImportar.setIndiceNoDescritor(_blocosDescritor.indexOf(_nomeBloco));
			blocoAImportar.setNumeroLinhaAbertura(_numeroLinha);
			blocoAImportar.setOffsetAbertura(_offsetBloco);
			blocoAImportar.setBloco(_nomeBloco);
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

}
