package br.gov.tordetra.vepxml.validador.controles.impl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.inject.Inject;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistenciabd.PersistenciaBD;
import br.gov.tordetra.vepxml.persistenciabd.dao.registro.RegistroDAO;
import br.gov.tordetra.vepxml.persistenciabd.util.Util;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;

/**
 * Inserção em lote: cada registro vira uma linha no arquivo temporário do seu tipo, e os arquivos
 * são carregados no banco de uma vez.
 *
 * <p>Arquivo temporário: um por tipo de registro, numa pasta temporária própria, na codificação
 * configurada; uma linha por registro com ID, ID_PAI, LINHA_ARQUIVO, HASH e os valores dos campos
 * do descritor (na ordem do descritor), separados por TAB; nos valores, barra invertida, TAB, CR e
 * LF vão como \\, \t, \r e \n. O hash é calculado ao escrever a linha, com o nome do banco da
 * persistência, como na inclusão de um registro pelo DAO.
 *
 * <p>Carga: com a persistência MySQL (PersistenciaBD), INSERTs de várias linhas com parâmetros,
 * em lotes; com outra persistência, registro a registro pelo DAO. Depois da carga de um tipo, a
 * contagem do META_INF é acertada e o arquivo desse tipo é descartado (não é carregado de novo).
 */
public class ControleInsercaoLote implements IControleInsercaoLote {

	/** Parâmetros por comando de inserção (o lote tem quantas linhas couberem). */
	private static final int PARAMETROS_POR_COMANDO = 20000;

	/**
	 * Together with PARAMETROS_POR_COMANDO fixes the batch size. 10 fields give 14 columns, and
	 * 20000/14 = 1428 is capped to 1000 lines. 40 fields give 44 columns and 454 lines.
	 */
	private static final int MAXIMO_LINHAS_POR_COMANDO = 1000;

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	/** Codificação dos arquivos temporários. */
	protected String encoding = "ISO-8859-1";

	/**
	 * Null until first created and again after removeArquivosTemporarios. Insertion recreates it
	 * on demand.
	 */
	protected File pastaTemporaria;

	/** Arquivo e escritor abertos de cada tipo de registro, na ordem da primeira inserção. */
	protected final Map<String, File> arquivos = new LinkedHashMap<String, File>();

	/**
	 * The three maps share keys. A type leaves escritores when its writer is closed for loading,
	 * and leaves the other two once its load succeeds.
	 */
	protected final Map<String, Writer> escritores = new LinkedHashMap<String, Writer>();

	protected final Map<String, MetadadosRegistro> metadados = new LinkedHashMap<String, MetadadosRegistro>();

	/**
	 * Read from the DAO once and reused for every hash.
	 */
	private String nomeBanco;

	public void setEnconding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}

	@Override
	public DescritorEscrituracao getDescritorEscrituracao() {
		return descritor;
	}

	@Override
	public synchronized void criarArquivosTemporarios() throws ExcecaoManipulacaoArquivo {
		// Calling this again discards every pending file not yet loaded.
		removeArquivosTemporarios();
		try {
			pastaTemporaria = Files.createTempDirectory("vep-insercao-lote").toFile();
		} catch (IOException e) {
			throw new ExcecaoManipulacaoArquivo("Não foi possível criar a pasta dos arquivos temporários.", e);
		}
	}

	@Override
	public synchronized void insereRegistroEmArquivoTemporario(Registro registro) {
		MetadadosRegistro meta = registro.getMetadadosRegistro();
		if (meta == null) {
			throw new ExcecaoVEPNaoChecada("Registro sem metadados não pode ser inserido.");
		}
		try {
			Writer escritor = escritores.get(meta.getId());
			if (escritor == null) {
				// Lets insertion work without a prior criarArquivosTemporarios, or after removal.
				if (pastaTemporaria == null) {
					criarArquivosTemporarios();
				}
				// An id that fails nomeSql throws ExcecaoAcessoPersistencia, which the catch below
				// does not cover.
				File arquivo = new File(pastaTemporaria, "reg_" + Util.nomeSql(meta.getId()) + ".txt");
				escritor = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(arquivo), encoding));
				// Registered only after the writer opened, so a failed open leaves no entry
				// behind.
				arquivos.put(meta.getId(), arquivo);
				escritores.put(meta.getId(), escritor);
				metadados.put(meta.getId(), meta);
			}
			// escapar removes every raw CR and LF from the line, so this LF is the only break
			// readLine finds for the registro.
			escritor.write(converteRegistroEmLinhaParaArquivoTemporario(registro));
			escritor.write('\n');
		} catch (IOException | ExcecaoManipulacaoArquivo e) {
			throw new ExcecaoVEPNaoChecada("Falha ao gravar o registro " + meta.getId() + " no arquivo temporário: "
					+ e.getMessage(), e);
		}
	}

	@Override
	public void realizaFlushArquivosTemporariosParaBanco() throws ExcecaoManipulacaoArquivo {
		// Descriptor order first, then types absent from the descriptor in first-insertion order.
		List<String> ids = new ArrayList<String>();
		if (descritor != null) {
			ids.addAll(descritor.getListaIdRegistros());
		}
		synchronized (this) {
			for (String id : arquivos.keySet()) {
				if (!ids.contains(id)) {
					ids.add(id);
				}
			}
		}
		try {
			realizaFlushArquivosTemporariosParaBanco(ids);
		} catch (ExcecaoVEPNaoChecada e) {
			// Unwraps the cause so callers see the underlying I/O or database failure.
			throw new ExcecaoManipulacaoArquivo(e.getMessage(), e.getCause() != null ? e.getCause() : e);
		}
	}

	/** Carrega no banco, na ordem dada, os arquivos temporários dos registros dados. */
	@Override
	public synchronized void realizaFlushArquivosTemporariosParaBanco(List<String> idsRegistros) {
		// Ids without a pending file are skipped, so a repeated id or one already loaded does
		// nothing.
		for (String id : idsRegistros) {
			File arquivo = arquivos.get(id);
			if (arquivo == null) {
				continue;
			}
			try {
				// Closing flushes the buffer, so the load reads every line written.
				escritores.remove(id).close();
				carregar(metadados.get(id), arquivo);
			} catch (IOException e) {
				throw new ExcecaoVEPNaoChecada("Falha ao ler o arquivo temporário do registro " + id + ": " + e.getMessage(), e);
			} catch (ExcecaoBanco e) {
				throw new ExcecaoVEPNaoChecada("Falha ao inserir os registros " + id + ": " + e.getMessage(), e);
			}
			// Reached only on success. On failure the file and its metadata stay registered.
			arquivos.remove(id);
			metadados.remove(id);
			// The result is ignored. A file left here is removed by the folder cleanup in
			// removeArquivosTemporarios.
			arquivo.delete();
		}
	}

	@Override
	public synchronized void removeArquivosTemporarios() throws ExcecaoManipulacaoArquivo {
		// Keeps only the last close failure and finishes the cleanup before throwing it.
		IOException falha = null;
		for (Writer escritor : escritores.values()) {
			try {
				escritor.close();
			} catch (IOException e) {
				falha = e;
			}
		}
		escritores.clear();
		for (File arquivo : arquivos.values()) {
			arquivo.delete();
		}
		arquivos.clear();
		metadados.clear();
		if (pastaTemporaria != null) {
			// The folder is emptied first because File.delete fails on a non-empty directory.
			File[] restantes = pastaTemporaria.listFiles();
			if (restantes != null) {
				for (File f : restantes) {
					f.delete();
				}
			}
			pastaTemporaria.delete();
			pastaTemporaria = null;
		}
		if (falha != null) {
			throw new ExcecaoManipulacaoArquivo("Falha ao fechar os arquivos temporários.", falha);
		}
	}

	/** A linha do registro no arquivo temporário (ID, ID_PAI, LINHA_ARQUIVO, HASH e campos, separados por TAB). */
	protected String converteRegistroEmLinhaParaArquivoTemporario(Registro registro) {
		MetadadosRegistro meta = registro.getMetadadosRegistro();
		// Sets the hash on the registro passed in, not only in the line.
		registro.setHash(registro.obterHashCalculado(getNomeBanco()));
		StringBuilder sb = new StringBuilder();
		// An empty ID is loaded as NULL, and a null ID_PAI is written as 0.
		sb.append(registro.getId() == null ? "" : String.valueOf(registro.getId())).append('\t');
		sb.append(registro.getIdPai() == null ? 0L : registro.getIdPai()).append('\t');
		sb.append(registro.getNumeroLinhaArquivo()).append('\t');
		sb.append(registro.getHash() == null ? "" : String.valueOf(registro.getHash()));
		// Same list and order as carregar uses, so values line up with the INSERT columns.
		for (MetadadosCampo mc : campos(meta)) {
			sb.append('\t').append(escapar(getValorCampo(registro.getCampo(mc.getId()), mc)));
		}
		return sb.toString();
	}

	/** O valor do campo no formato de carga do banco (o texto lido; vazio se não há valor). */
	protected String getValorCampo(Campo campo, MetadadosCampo metadadosCampo) {
		return campo == null || campo.getValor() == null ? "" : campo.getValor();
	}

	private String getNomeBanco() {
		if (nomeBanco == null) {
			nomeBanco = persistencia == null ? "" : persistencia.getRegistroDAO().getNomeBanco();
		}
		return nomeBanco;
	}

	/** Os campos do registro com id distinto (a tabela tem uma coluna por id). */
	private static List<MetadadosCampo> campos(MetadadosRegistro meta) {
		List<MetadadosCampo> lista = new ArrayList<MetadadosCampo>();
		for (MetadadosCampo mc : meta.getMetadadosCampos()) {
			boolean repetido = false;
			for (MetadadosCampo outro : lista) {
				// Case-insensitive: fields VL and vl give one column, the first one.
				repetido |= outro.getId().equalsIgnoreCase(mc.getId());
			}
			if (!repetido) {
				lista.add(mc);
			}
		}
		return lista;
	}

	private void carregar(MetadadosRegistro meta, File arquivo) throws IOException, ExcecaoBanco {
		List<MetadadosCampo> campos = campos(meta);
		// Multi-row INSERTs are used only with PersistenciaBD and a façade. Otherwise every line
		// goes through inserirPeloDao.
		IExecutorSql executor = persistencia instanceof PersistenciaBD && ((PersistenciaBD) persistencia).getFachada() != null
				? Util.getExecutorSql(((PersistenciaBD) persistencia).getFachada())
				: null;
		// The four are ID, ID_PAI, LINHA_ARQUIVO and HASH, in the order of the line.
		int colunas = campos.size() + 4;
		int linhasPorComando = Math.max(1, Math.min(MAXIMO_LINHAS_POR_COMANDO, PARAMETROS_POR_COMANDO / colunas));
		StringBuilder cabecalho = new StringBuilder("INSERT INTO ").append(Util.entreCrases(Util.nomeTabela(meta)))
				.append(" (`ID`, `ID_PAI`, `LINHA_ARQUIVO`, `HASH`");
		for (MetadadosCampo mc : campos) {
			cabecalho.append(", ").append(Util.entreCrases(mc.getId()));
		}
		cabecalho.append(") VALUES ");
		// With 3 columns this gives "(?, ?, ?)".
		String tupla = "(" + "?, ".repeat(colunas - 1) + "?)";
		List<Object> valores = new ArrayList<Object>();
		int linhas = 0;
		try (BufferedReader leitor = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), encoding))) {
			String linha;
			while ((linha = leitor.readLine()) != null) {
				// The -1 limit keeps trailing empty values: "1\t0\t5\t\t" splits into five parts,
				// not three.
				String[] partes = linha.split("\t", -1);
				if (executor == null) {
					inserirPeloDao(meta, campos, partes);
					continue;
				}
				// The order must match the column list in the header.
				valores.add(partes[0].isEmpty() ? null : Long.valueOf(partes[0]));
				valores.add(Long.valueOf(partes[1]));
				valores.add(Long.valueOf(partes[2]));
				valores.add(partes[3].isEmpty() ? null : Long.valueOf(partes[3]));
				for (int i = 0; i < campos.size(); i++) {
					// A short line fills the missing fields with empty strings.
					valores.add(i + 4 < partes.length ? desescapar(partes[i + 4]) : "");
				}
				// executar clears valores, so each command gets only its own lines.
				if (++linhas == linhasPorComando) {
					executar(executor, cabecalho, tupla, linhas, valores);
					linhas = 0;
				}
			}
		}
		// Sends the last, partial batch. On the DAO path linhas stays 0 and nothing runs here.
		if (linhas > 0) {
			executar(executor, cabecalho, tupla, linhas, valores);
		}
		// Adjusts the META_INF count, and only when the DAO is a RegistroDAO.
		IRegistroDAO dao = persistencia.getRegistroDAO();
		if (dao instanceof RegistroDAO) {
			((RegistroDAO) dao).atualizarMetaInf(meta);
		}
	}

	private static void executar(IExecutorSql executor, StringBuilder cabecalho, String tupla, int linhas, List<Object> valores)
			throws ExcecaoBanco {
		StringBuilder sql = new StringBuilder(cabecalho);
		for (int i = 0; i < linhas; i++) {
			sql.append(i == 0 ? "" : ", ").append(tupla);
		}
		// A copy is passed because valores is cleared right after.
		executor.executar(sql.toString(), new ArrayList<Object>(valores), true, false);
		valores.clear();
	}

	private void inserirPeloDao(MetadadosRegistro meta, List<MetadadosCampo> campos, String[] partes) {
		// The HASH column is not read on this path.
		Registro registro = new Registro(Long.parseLong(partes[1]), meta);
		if (!partes[0].isEmpty()) {
			registro.setId(Long.valueOf(partes[0]));
		}
		registro.setNumeroLinhaArquivo(Long.parseLong(partes[2]));
		for (int i = 0; i < campos.size(); i++) {
			Campo campo = registro.getCampo(campos.get(i).getId());
			// Fields the new registro lacks are skipped.
			if (campo != null) {
				campo.setValor(i + 4 < partes.length ? desescapar(partes[i + 4]) : "");
			}
		}
		persistencia.getRegistroDAO().inserir(registro);
	}

	private static String escapar(String valor) {
		// Returns the same string when nothing needs escaping.
		if (valor.indexOf('\\') < 0 && valor.indexOf('\t') < 0 && valor.indexOf('\n') < 0 && valor.indexOf('\r') < 0) {
			return valor;
		}
		StringBuilder sb = new StringBuilder(valor.length() + 8);
		for (char c : valor.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\t': sb.append("\\t"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String desescapar(String valor) {
		if (valor.indexOf('\\') < 0) {
			return valor;
		}
		StringBuilder sb = new StringBuilder(valor.length());
		for (int i = 0; i < valor.length(); i++) {
			char c = valor.charAt(i);
			// A trailing lone backslash is kept. Any other escaped char stands for itself, so an
			// escaped backslash pair gives one backslash.
			if (c == '\\' && i + 1 < valor.length()) {
				char n = valor.charAt(++i);
				sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
