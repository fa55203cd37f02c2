package br.gov.tordetra.vepxml.persistencia.leitorescrituracao;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

/**
 * Lê de volta, da persistência, os registros de uma escrituração na ordem do arquivo: bloco a
 * bloco, cada registro seguido de seus filhos (em profundidade), cada tipo na ordem do descritor e,
 * dentro do tipo, na ordem do ID. Os registros de um bloco têm ID_PAI 0. Depois do último vem um
 * registro marcador (isRegistro() falso, sem linha). Cada registro recebe o número da linha e a
 * linha |campo|...| que teria no arquivo; o SHA-1 e o tamanho são os dessas linhas (terminadas em
 * CRLF, ISO-8859-1).
 */
public class LeitorEscrituracaoDaPersistenciaDefault implements ILeitorEscrituracao {

	protected IPersistencia persistenciaEscrituracao;

	protected DescritorEscrituracao descritorEscrituracao;

	/** Se true, registro com hash alterado interrompe a leitura (ExcecaoRegistroCorrompido). */
	protected boolean verificarAlteracaoRegistro;

	protected List<MetadadosBloco> metadadosBlocos;

	protected int indiceMetadadosBlocoCorrente;

	/** Tipos de registro do nível corrente (do bloco ou filhos do registro pai). */
	protected List<MetadadosRegistro> metadadosRegistrosCorrente;

	protected int indiceMetadadosRegistroCorrente;

	/** Estado do nível pai guardado ao descer aos filhos: {metadados, índice, idPai, iterador}. */
	protected Stack<Object[]> pilhaMetadadosRegistros = new Stack<>();

	/** Registros do tipo corrente sob o pai corrente. */
	protected IIteradorRegistro iteradorRegistro;

	protected long idPai;

	protected Registro registroAtual;

	protected long qtdRegistrosLidos;

	/** Total de registros da escrituração (para o progresso). */
	protected long qtdRegistrosEscrituracao;

	protected List<IObservadorLeitorEscrituracao> observadores = new ArrayList<>();

	private final MessageDigest sha1;

	private long tamanhoDaEscrituracao;

	private long tamanhoDaEscrituracaoSemAssinatura;

	public LeitorEscrituracaoDaPersistenciaDefault(IPersistencia persistenciaEscrituracao,
			DescritorEscrituracao descritorEscrituracao) throws ExcecaoLeitorEscrituracao {
		this(persistenciaEscrituracao, descritorEscrituracao, false);
	}

	public LeitorEscrituracaoDaPersistenciaDefault(IPersistencia persistenciaEscrituracao,
			DescritorEscrituracao descritorEscrituracao, boolean verificarAlteracaoRegistro)
			throws ExcecaoLeitorEscrituracao {
		this.persistenciaEscrituracao = persistenciaEscrituracao;
		this.descritorEscrituracao = descritorEscrituracao;
		this.verificarAlteracaoRegistro = verificarAlteracaoRegistro;
		try {
			this.sha1 = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new ExcecaoLeitorEscrituracao("SHA-1 indisponível", e);
		}
		// This must run after sha1 is assigned, since reiniciar resets the digest.
		reiniciar();
	}

	/** Volta ao início da escrituração. */
	private void reiniciar() {
		metadadosBlocos = descritorEscrituracao.getListaMetadadosBloco();
		indiceMetadadosBlocoCorrente = 0;
		metadadosRegistrosCorrente = new ArrayList<>();
		indiceMetadadosRegistroCorrente = 0;
		pilhaMetadadosRegistros = new Stack<>();
		iteradorRegistro = null;
		idPai = 0;
		registroAtual = null;
		qtdRegistrosLidos = 0;
		// tamanhoDaEscrituracaoSemAssinatura and qtdRegistrosEscrituracao are not reset here and
		// survive a rewind.
		sha1.reset();
		tamanhoDaEscrituracao = 0;
	}

	/** Quantidade de registros gravados da escrituração (todos os tipos do descritor). */
	public static long calcularQuantidadeRegistrosEscrituracao(DescritorEscrituracao descritor, IPersistencia persistencia) {
		long total = 0;
		for (MetadadosRegistro meta : descritor.getMetadadosRegistros().values()) {
			// Runs one count query per record type in the descriptor.
			total += persistencia.getRegistroDAO().selecionarQuantidade(meta);
		}
		return total;
	}

	public void setQtdRegistrosEscrituracao(long qtdRegistrosEscrituracao) {
		this.qtdRegistrosEscrituracao = qtdRegistrosEscrituracao;
	}

	/** Desce aos tipos filhos do registro atual, guardando o nível corrente na pilha. */
	protected void prepararLeituraDosRegistrosFilhos() {
		// The parent's open iterator is saved too, so once the children are exhausted the parent's
		// siblings resume where they stopped.
		pilhaMetadadosRegistros.push(new Object[] { metadadosRegistrosCorrente, indiceMetadadosRegistroCorrente, idPai, iteradorRegistro });
		metadadosRegistrosCorrente = registroAtual.getMetadadosRegistro().getMetadadosRegistros();
		indiceMetadadosRegistroCorrente = 0;
		// The children are selected by this ID. At block level idPai is 0.
		idPai = registroAtual.getId();
		iteradorRegistro = null;
	}

	/** Volta ao nível pai guardado na pilha. */
	@SuppressWarnings("unchecked")
	protected void retornarParaLeituraDoPai() {
		Object[] nivel = pilhaMetadadosRegistros.pop();
		metadadosRegistrosCorrente = (List<MetadadosRegistro>) nivel[0];
		indiceMetadadosRegistroCorrente = (Integer) nivel[1];
		idPai = (Long) nivel[2];
		iteradorRegistro = (IIteradorRegistro) nivel[3];
	}

	/**
	 * Trata o registro recém-lido: número da linha, linha do arquivo, SHA-1 e tamanho; com
	 * verificarAlteracaoRegistro, hash gravado diferente do calculado lança ExcecaoRegistroCorrompido.
	 */
	protected void tratarRegistroLido() {
		// Numbering starts at 1, because the counter is incremented before this call.
		registroAtual.setNumeroLinhaArquivo(qtdRegistrosLidos);
		StringBuilder linha = new StringBuilder("|");
		for (Campo campo : registroAtual.getCampos()) {
			// A null value becomes an empty field. For example, the values "0000", "ABC" and null
			// give "|0000|ABC||", which is 11 characters plus CRLF, so 13 bytes.
			linha.append(campo.getValor() == null ? "" : campo.getValor()).append('|');
		}
		registroAtual.setLinhaLida(linha.toString());
		byte[] bytes = (linha + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
		// The offset is the byte size before this line, so the first record gets 0.
		registroAtual.setOffset(tamanhoDaEscrituracao);
		sha1.update(bytes);
		tamanhoDaEscrituracao += bytes.length;
		// A stored hash that is null or 0 is never checked. The line has already entered the SHA-1
		// and the size when the exception is thrown.
		if (verificarAlteracaoRegistro && registroAtual.getHash() != null && registroAtual.getHash() != 0
				&& !registroAtual.getHash().equals(registroAtual.obterHashCalculado(persistenciaEscrituracao.getRegistroDAO().getNomeBanco()))) {
			registroAtual.setRegistroValido(false);
			throw new ExcecaoRegistroCorrompido(registroAtual);
		}
	}

	@Override
	public Registro getProximoRegistro() throws ExcecaoLeitorEscrituracao, ExcecaoRegistroCorrompido {
		Registro registro;
		try {
			registro = getProximoRegistroSemDispararObservadores();
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			throw new ExcecaoLeitorEscrituracao(e.getMessage(), e);
		}
		try {
			invocaObservadores(registro);
		} catch (ExcecaoVEP e) {
			throw new ExcecaoLeitorEscrituracao(e.getMessage(), e);
		}
		return registro;
	}

	@Override
	public Registro getProximoRegistroSemDispararObservadores()
			throws ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado {
		try {
			// Each pass either returns to the parent level, moves to the next block, or opens the
			// iterator of the next type. It loops until some iterator has a record or everything
			// is exhausted.
			while (iteradorRegistro == null || !iteradorRegistro.hasNext()) {
				if (indiceMetadadosRegistroCorrente >= metadadosRegistrosCorrente.size()) {
					if (!pilhaMetadadosRegistros.empty()) {
						retornarParaLeituraDoPai();
						continue;
					}
					if (indiceMetadadosBlocoCorrente >= metadadosBlocos.size()) {
						// The count reported at the end is never below the total set by
						// setQtdRegistrosEscrituracao.
						qtdRegistrosLidos = Math.max(qtdRegistrosLidos, qtdRegistrosEscrituracao);
						// The end marker is returned on every call once the reading is exhausted.
						// It has no line and isRegistro() is false.
						Registro fim = new Registro();
						fim.setLinhaLida(null);
						fim.setIsRegistro(false);
						return fim;
					}
					// The post-increment leaves the block index one past the block now being read.
					metadadosRegistrosCorrente = metadadosBlocos.get(indiceMetadadosBlocoCorrente++).getMetadadosRegistros();
					indiceMetadadosRegistroCorrente = 0;
				}
				// The type index is also post-incremented, so on return from the children it
				// already points at the next type.
				iteradorRegistro = persistenciaEscrituracao.getRegistroDAO().selecionarRegistrosFilhos(
						metadadosRegistrosCorrente.get(indiceMetadadosRegistroCorrente++), idPai, null);
			}
			registroAtual = iteradorRegistro.proximo();
			// The reader descends before the record is handled, so the next call reads this
			// record's children before its siblings.
			if (!registroAtual.getMetadadosRegistro().getMetadadosRegistros().isEmpty()) {
				prepararLeituraDosRegistrosFilhos();
			}
			// Records from the persistence are flagged as real, which tells them apart from the
			// end marker.
			registroAtual.setIsRegistro(true);
			qtdRegistrosLidos++;
			tratarRegistroLido();
			return registroAtual;
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoLeitorEscrituracao("Erro durante a leitura da escrituração do banco: " + e.getMessage(), e);
		}
	}

	/** Recomeça (se preciso) e avança até a linha dada (1 = primeira), devolvendo o registro dela. */
	@Override
	public Registro getProximoRegistroAPartirDeOffset(long offset, long numeroLinhaArquivo) throws ExcecaoLeitorEscrituracao {
		// The reader rewinds only when the target line has already been read, including the line
		// just returned. Otherwise it keeps advancing from the current position.
		if (numeroLinhaArquivo <= qtdRegistrosLidos) {
			fechar();
			reiniciar();
		}
		Registro registro;
		try {
			do {
				registro = getProximoRegistroSemDispararObservadores();
			} while (registro.isRegistro() && qtdRegistrosLidos < numeroLinhaArquivo);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			throw new ExcecaoLeitorEscrituracao(e.getMessage(), e);
		}
		return registro;
	}

	@Override
	public boolean isFimDaEscrituracao() throws ExcecaoLeitorEscrituracao {
		try {
			// hasNext can query the database, hence the catch.
			return pilhaMetadadosRegistros.empty() && indiceMetadadosBlocoCorrente >= metadadosBlocos.size()
					&& indiceMetadadosRegistroCorrente >= metadadosRegistrosCorrente.size()
					&& (iteradorRegistro == null || !iteradorRegistro.hasNext());
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoLeitorEscrituracao(e.getMessage(), e);
		}
	}

	/** Fecha o cursor corrente e os dos níveis guardados. */
	@Override
	public void fechar() throws ExcecaoLeitorEscrituracao {
		try {
			if (iteradorRegistro != null) {
				iteradorRegistro.fechar();
			}
			// This also closes the iterators of the parent levels still on the stack. It does not
			// clear the stack; reiniciar does that.
			for (Object[] nivel : pilhaMetadadosRegistros) {
				if (nivel[3] != null) {
					((IIteradorRegistro) nivel[3]).fechar();
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoLeitorEscrituracao(e.getMessage(), e);
		}
	}

	@Override
	public void adicionarObservador(IObservadorLeitorEscrituracao observador) {
		observadores.add(observador);
	}

	@Override
	public void invocaObservadores(Registro registro) throws ExcecaoVEP {
		for (IObservadorLeitorEscrituracao observador : observadores) {
			// An observer is skipped when the record falls into any category it opted out of: not
			// a record, invalid, or different from expected.
			if ((!registro.isRegistro() && !observador.executarComNaoRegistro())
					|| (!registro.isRegistroValido() && !observador.executarComRegistroInvalido())
					|| (!registro.isRegistroIgualEsperado() && !observador.executarComRegistroDiferenteEsperado())) {
				continue;
			}
			observador.registroLido(registro);
		}
	}

	/** SHA-1 (hexadecimal, maiúsculas) das linhas lidas até aqui. */
	@Override
	public String getHashSha1() {
		try {
			// A clone is digested so that the running SHA-1 is not reset, which lets this be
			// called in the middle of a reading.
			byte[] resumo = ((MessageDigest) sha1.clone()).digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : resumo) {
				// Each byte gives two hex digits, so the result is always 40 characters.
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registros lidos até aqui. */
	@Override
	public long getQuantidadeDeRegistros() {
		return qtdRegistrosLidos;
	}

	/** Bytes das linhas lidas até aqui. */
	@Override
	public long getTamanhoDaEscrituracao() {
		return tamanhoDaEscrituracao;
	}

	@Override
	public long getTamanhoDaEscrituracaoSemAssinatura() {
		return tamanhoDaEscrituracaoSemAssinatura;
	}

	@Override
	public void setTamanhoDaEscrituracaoSemAssinatura(long tamanho) {
		this.tamanhoDaEscrituracaoSemAssinatura = tamanho;
	}
}
