package br.gov.tordetra.comum.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/** Informações de versão da aplicação. */
public final class InformacoesAplicacao {

	/** Arquivo, na pasta de trabalho, onde buildVersionInfor grava as informações. */
	public static final String ARQUIVO_VERSAO = "versao.properties";

	private InformacoesAplicacao() {
	}

	/** Grava nome e versão do produto, com a data da gravação, em versao.properties. */
	public static void buildVersionInfor(String nomeProduto, String versao) throws IOException {
		Properties props = new Properties();
		// Properties rejects null values, hence "".
		props.setProperty("produto", nomeProduto == null ? "" : nomeProduto);
		props.setProperty("versao", versao == null ? "" : versao);
		props.setProperty("data", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
		// Relative to the working directory; each call overwrites the file.
		try (OutputStream out = new FileOutputStream(new File(ARQUIVO_VERSAO))) {
			props.store(out, "Informações da aplicação");
		}
	}
}
