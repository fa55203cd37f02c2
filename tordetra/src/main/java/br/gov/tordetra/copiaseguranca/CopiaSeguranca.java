package br.gov.tordetra.copiaseguranca;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.copiaseguranca.bean.Recurso;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoCopiaSeguranca;
import br.gov.tordetra.copiaseguranca.util.Hash;

/**
 * Monta um arquivo de cópia de segurança: um zip com um item por recurso (na ordem em que foram
 * adicionados) e, ao final, o índice "recursos.properties" com o tipo, o SHA-1 e o tamanho de
 * cada um. Os recursos só são lidos em criarCopiaSeguranca.
 */
public class CopiaSeguranca {

	/** Nome do índice dentro do zip. */
	public static final String INDICE = "recursos.properties";

	/** Prefixo dos itens de dados dentro do zip. */
	public static final String PREFIXO_DADOS = "recursos/";

	private final String caminho;

	/**
	 * Both maps are keyed by id and kept in insertion order. That order sets the zip item numbers
	 * and the index numbering.
	 */
	private final Map<String, Recurso> recursos = new LinkedHashMap<>();

	private final Map<String, InputStream> entradas = new LinkedHashMap<>();

	public CopiaSeguranca(String caminho) {
		this.caminho = caminho;
	}

	/**
	 * Registra um recurso a gravar.
	 *
	 * @param tipo o tipo do recurso (escrituração, recibo, assinantes...)
	 * @param id o identificador único do recurso na cópia
	 * @param compactar se o conteúdo é gravado comprimido
	 */
	public void adicionarRecurso(InputStream entrada, String tipo, String id, boolean compactar) {
		// Ids must be unique, because the index and restoration look resources up by id.
		if (recursos.containsKey(id)) {
			throw new ExcecaoCopiaSeguranca("Recurso repetido na cópia de segurança: " + id);
		}
		recursos.put(id, new Recurso(id, tipo, compactar));
		entradas.put(id, entrada);
	}

	/** Registra o arquivo do caminho dado como recurso. */
	public void adicionarRecurso(String caminhoArquivo, String tipo, String id, boolean compactar) {
		try {
			// The file is opened here, at registration. It is read and closed only in
			// criarCopiaSeguranca or fecharRecursos.
			adicionarRecurso(new FileInputStream(caminhoArquivo), tipo, id, compactar);
		} catch (FileNotFoundException e) {
			throw new ExcecaoCopiaSeguranca("Arquivo não encontrado: " + caminhoArquivo, e);
		}
	}

	/** O recurso de identificador dado, ou null. */
	public Recurso getRecurso(String id) {
		return recursos.get(id);
	}

	public List<Recurso> getRecursos() {
		return new ArrayList<>(recursos.values());
	}

	/**
	 * Lê todos os recursos e grava a cópia no caminho dado; fecha as entradas.
	 *
	 * @throws ExcecaoProcessoCanceladoOuFechado o usuário cancelou (o arquivo incompleto é apagado)
	 */
	public void criarCopiaSeguranca(IMostrarProgresso mostrarProgresso) throws ExcecaoProcessoCanceladoOuFechado {
		File destino = new File(caminho);
		// Stays false on any exception or cancellation, which triggers deletion of the destination
		// in finally.
		boolean concluido = false;
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destino))) {
			Properties indice = new Properties();
			byte[] buffer = new byte[64 * 1024];
			int ordem = 0;
			for (Recurso recurso : recursos.values()) {
				if (mostrarProgresso != null && mostrarProgresso.isCanceladoOuFechado()) {
					throw new ExcecaoProcessoCanceladoOuFechado("A cópia de segurança foi cancelada.");
				}
				// Items are named by position (recursos/0, recursos/1...), not by id, so any id
				// string works.
				String item = PREFIXO_DADOS + ordem;
				// Set before putNextEntry, so the level applies to the entry being started.
				// Uncompressed resources are still deflated, at the fastest level.
				zip.setLevel(recurso.isCompactado() ? Deflater.BEST_COMPRESSION : Deflater.BEST_SPEED);
				zip.putNextEntry(new ZipEntry(item));
				// A fresh digest per resource. If the SUN provider is absent, Hash falls back to
				// the default provider.
				Hash hash = new Hash("SUN", "SHA1");
				long tamanho = 0;
				// Each input is closed once it has been copied. fecharRecursos closes all of them
				// again in finally.
				try (InputStream in = entradas.get(recurso.getId())) {
					int n;
					while ((n = in.read(buffer)) != -1) {
						zip.write(buffer, 0, n);
						hash.atualizar(buffer, 0, n);
						tamanho += n;
					}
				}
				zip.closeEntry();
				// Hash and size come from the bytes read, before compression. They are stored back
				// in the Recurso, so getRecursos shows them after the copy.
				recurso.setHashSha1(hash.gerarHashString());
				recurso.setTamanho(tamanho);
				String prefixo = "recurso." + ordem + ".";
				indice.setProperty(prefixo + "id", recurso.getId());
				// Properties rejects null values, so a null tipo is stored as empty.
				indice.setProperty(prefixo + "tipo", recurso.getTipo() == null ? "" : recurso.getTipo());
				indice.setProperty(prefixo + "compactado", String.valueOf(recurso.isCompactado()));
				indice.setProperty(prefixo + "sha1", recurso.getHashSha1());
				indice.setProperty(prefixo + "tamanho", String.valueOf(tamanho));
				indice.setProperty(prefixo + "item", item);
				ordem++;
				if (mostrarProgresso != null) {
					// Counts resources done, not bytes: with 3 resources the progress is 33, 66,
					// 100. The loop body runs only when size > 0.
					mostrarProgresso.setProgresso(ordem * 100 / recursos.size());
				}
			}
			// The index goes last, because hashes and sizes are known only after every resource
			// has been read.
			indice.setProperty("quantidade", String.valueOf(ordem));
			// The index is written at the default level, whatever level the last resource used.
			zip.setLevel(Deflater.DEFAULT_COMPRESSION);
			zip.putNextEntry(new ZipEntry(INDICE));
			indice.store(zip, "Cópia de segurança");
			zip.closeEntry();
			concluido = true;
		} catch (IOException e) {
			throw new ExcecaoCopiaSeguranca("Não foi possível gravar a cópia de segurança em " + destino.getAbsolutePath()
					+ ": " + e.getMessage(), e);
		} finally {
			// Runs on success, failure and cancellation, so every registered input ends up closed.
			fecharRecursos();
			if (!concluido) {
				// No partial file is left at the destination. The result of the delete is not
				// checked.
				destino.delete();
			}
		}
	}

	/** Fecha as entradas dos recursos ainda abertas. */
	public void fecharRecursos() {
		for (InputStream in : entradas.values()) {
			try {
				in.close();
			} catch (IOException e) {
				// já fechada ou não fechável: nada a fazer
			}
		}
	}
}
