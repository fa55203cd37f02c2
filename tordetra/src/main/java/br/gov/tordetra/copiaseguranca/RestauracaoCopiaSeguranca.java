package br.gov.tordetra.copiaseguranca;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.copiaseguranca.bean.Recurso;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoCopiaSeguranca;

/** Lê os recursos de um arquivo gravado por CopiaSeguranca. */
public class RestauracaoCopiaSeguranca {

	private final ZipFile zip;

	private final Map<String, Recurso> recursos = new LinkedHashMap<>();

	/**
	 * Maps each id to its zip item name (recursos/N), as written in the index.
	 */
	private final Map<String, String> itens = new LinkedHashMap<>();

	/** Os recursos restaurados com cópia, completadas em fechar. */
	private final List<EntradaRecurso> copiasAbertas = new ArrayList<>();

	/**
	 * @throws ExcecaoArquivoCorrompido o arquivo não é uma cópia de segurança legível
	 */
	public RestauracaoCopiaSeguranca(String caminho) {
		try {
			this.zip = new ZipFile(new File(caminho));
		} catch (IOException e) {
			throw new ExcecaoArquivoCorrompido("O arquivo de cópia de segurança " + caminho + " está corrompido ou não pode ser lido.", e);
		}
		ZipEntry entradaIndice = zip.getEntry(CopiaSeguranca.INDICE);
		if (entradaIndice == null) {
			// The zip is closed here because a failing constructor leaves no object that could
			// close it later.
			fecharSilenciosamente();
			throw new ExcecaoArquivoCorrompido("O arquivo " + caminho + " não é uma cópia de segurança (sem índice).");
		}
		Properties indice = new Properties();
		try (InputStream in = zip.getInputStream(entradaIndice)) {
			indice.load(in);
			// A missing quantidade means zero resources. A non-numeric value is caught below as a
			// corrupted index.
			int quantidade = Integer.parseInt(indice.getProperty("quantidade", "0"));
			for (int i = 0; i < quantidade; i++) {
				String prefixo = "recurso." + i + ".";
				Recurso r = new Recurso(indice.getProperty(prefixo + "id"), indice.getProperty(prefixo + "tipo"),
						Boolean.parseBoolean(indice.getProperty(prefixo + "compactado")));
				r.setHashSha1(indice.getProperty(prefixo + "sha1"));
				r.setTamanho(Long.parseLong(indice.getProperty(prefixo + "tamanho", "0")));
				// If the index repeats an id, the later entry replaces the earlier one.
				recursos.put(r.getId(), r);
				itens.put(r.getId(), indice.getProperty(prefixo + "item"));
			}
		} catch (IOException | RuntimeException e) {
			fecharSilenciosamente();
			throw new ExcecaoArquivoCorrompido("O índice da cópia de segurança " + caminho + " está corrompido.", e);
		}
	}

	public boolean contemRecurso(String id) {
		return recursos.containsKey(id);
	}

	/** O recurso de identificador dado, ou null. */
	public Recurso getRecurso(String id) {
		return recursos.get(id);
	}

	public List<Recurso> getRecursos() {
		return new ArrayList<>(recursos.values());
	}

	/** O conteúdo do recurso, para leitura. */
	public InputStreamComProgresso restaurarRecurso(String id) {
		// Progress is measured against the size stored in the index.
		return new EntradaRecurso(abrir(id), getRecurso(id).getTamanho(), null);
	}

	/**
	 * O conteúdo do recurso; o que for lido é também escrito em "copia" (fechada junto), e o que não
	 * for lido até o fechamento (o do recurso ou o da cópia, em fechar) também: quem lê só o começo
	 * (a importação para no 9999, antes das assinaturas) não corta o arquivo restaurado.
	 */
	public InputStreamComProgresso restaurarRecurso(String id, OutputStream copia) {
		EntradaRecurso entrada = new EntradaRecurso(abrir(id), getRecurso(id).getTamanho(), copia);
		// Kept in the list so fechar can write to the copy whatever the caller did not read.
		copiasAbertas.add(entrada);
		return entrada;
	}

	/** Grava o conteúdo do recurso no arquivo dado. */
	public void restaurarRecurso(String id, String caminhoDestino) {
		try (InputStream in = abrir(id); OutputStream out = new FileOutputStream(caminhoDestino)) {
			// Plain copy with no progress. Both streams are closed.
			in.transferTo(out);
		} catch (IOException e) {
			throw new ExcecaoCopiaSeguranca("Não foi possível restaurar o recurso " + id + " em " + caminhoDestino, e);
		}
	}

	private InputStream abrir(String id) {
		String item = itens.get(id);
		// An unknown id and an index item missing from the zip give the same error.
		ZipEntry entrada = item == null ? null : zip.getEntry(item);
		if (entrada == null) {
			throw new ExcecaoCopiaSeguranca("A cópia de segurança não contém o recurso " + id);
		}
		try {
			return zip.getInputStream(entrada);
		} catch (IOException e) {
			throw new ExcecaoArquivoCorrompido("O recurso " + id + " da cópia de segurança está corrompido.", e);
		}
	}

	/** Fecha o arquivo da cópia, depois de completar as cópias dos recursos ainda abertos. */
	public void fechar() throws IOException {
		try {
			// All copies are finished before the zip is closed, since their remaining bytes are
			// read from it. The zip is closed even if a copy fails.
			for (EntradaRecurso entrada : copiasAbertas) {
				entrada.concluirCopia();
			}
		} finally {
			zip.close();
		}
	}

	private void fecharSilenciosamente() {
		try {
			zip.close();
		} catch (IOException e) {
			// o erro original é o que importa
		}
	}

	/** Leitura de um recurso com progresso e cópia opcional do que é lido. */
	private static final class EntradaRecurso extends InputStreamComProgresso {

		private final InputStream entrada;

		private final long tamanho;

		private final OutputStream copia;

		private long lidos;

		private boolean copiaConcluida;

		EntradaRecurso(InputStream entrada, long tamanho, OutputStream copia) {
			this.entrada = entrada;
			this.tamanho = tamanho;
			this.copia = copia;
		}

		@Override
		public int obterProgresso() {
			// A size of zero or less reports 100. Otherwise progress is capped at 100. Example:
			// 512 of 2048 bytes read gives 25.
			return tamanho <= 0 ? 100 : (int) Math.min(100, lidos * 100 / tamanho);
		}

		@Override
		public int read() throws IOException {
			int b = entrada.read();
			// End of stream (-1) is neither counted nor copied.
			if (b >= 0) {
				lidos++;
				if (copia != null) {
					copia.write(b);
				}
			}
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int n = entrada.read(b, off, len);
			if (n > 0) {
				lidos += n;
				if (copia != null) {
					copia.write(b, off, n);
				}
			}
			return n;
		}

		/** Escreve na cópia o resto do recurso, que não foi lido. */
		void concluirCopia() throws IOException {
			if (copia != null && !copiaConcluida) {
				// The flag is set before the transfer, so the remainder is written at most once,
				// even when both fechar and close call this.
				copiaConcluida = true;
				// Counting the unread rest lets progress reach 100 once the copy ends.
				lidos += entrada.transferTo(copia);
			}
		}

		@Override
		public void close() throws IOException {
			try {
				// The unread bytes go to the copy before closing, so a reader that stops early
				// still leaves a complete copy.
				concluirCopia();
			} finally {
				fecharEntradaECopia();
			}
		}

		private void fecharEntradaECopia() throws IOException {
			try {
				// The copy is closed even when closing the entrada throws.
				entrada.close();
			} finally {
				if (copia != null) {
					copia.close();
				}
			}
		}
	}
}
