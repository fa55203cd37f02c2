package br.gov.tordetra.sped.irpjpva.dominio.entidade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Opções de transporte dos cálculos alteráveis de uma escrituração: por registro, "true" ou "false",
 * guardadas num arquivo de propriedades na pasta do banco da escrituração.
 */
public class OpcoesTransporteCalculoAlteravel {

	public static final String NOME_ARQUIVO = "opcoesTransporte.properties";

	private final String caminhoArquivo;
	private final Properties entradas = new Properties();

	/** Lê o arquivo da pasta dada, se existe. */
	public OpcoesTransporteCalculoAlteravel(String caminhoDiretorio) {
		// Plain concatenation: the directory must end with a separator, or the file lands beside
		// the folder under a joined name.
		this.caminhoArquivo = caminhoDiretorio + NOME_ARQUIVO;
		File arquivo = new File(caminhoArquivo);
		// A missing file leaves no options; a read error surfaces as UncheckedIOException.
		if (arquivo.isFile()) {
			try (InputStream in = new FileInputStream(arquivo)) {
				entradas.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public String getCaminhoArquivo() {
		return caminhoArquivo;
	}

	/** A opção do registro, ou null. */
	public String getEntrada(String idRegistro) {
		return entradas.getProperty(idRegistro);
	}

	public void setEntrada(String idRegistro, String valor) {
		entradas.setProperty(idRegistro, valor);
	}

	public void gravarArquivo() {
		File arquivo = new File(caminhoArquivo);
		if (arquivo.getParentFile() != null) {
			// Missing folders are created before writing.
			arquivo.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(arquivo)) {
			// store rewrites the whole file in ISO-8859-1, with this comment and a timestamp line.
			entradas.store(out, "Opcoes de transporte dos calculos alteraveis");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Marca todos os registros como sem transporte e grava. */
	public void gravarEfetuarNenhumTransporte(Escrituracao escrituracao) {
		// Only keys already present become "false"; registros with no entry stay absent, and
		// getEntrada gives null for them.
		for (String chave : entradas.stringPropertyNames()) {
			entradas.setProperty(chave, Boolean.FALSE.toString());
		}
		gravarArquivo();
	}
}
