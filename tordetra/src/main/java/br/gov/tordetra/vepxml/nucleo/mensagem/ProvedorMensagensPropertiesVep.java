/*
 * Loads message texts from a UTF-8 .properties resource on the classpath and fills in their
 * placeholders. The shared default provider is created lazily, once, under the class lock. With
 * parameters, getMensagem first tries the indexed {n} marks, and falls back to filling %s marks
 * from left to right only when none of those marks occur.
 */
package br.gov.tordetra.vepxml.nucleo.mensagem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

import br.gov.tordetra.comum.excecao.ExcecaoArquivoMensagem;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;

/**
 * Mensagens lidas de um arquivo .properties do classpath (UTF-8), uma por identificador. Nos
 * textos, {0}, {1}... (ou %s, na ordem) recebem os parâmetros.
 */
public class ProvedorMensagensPropertiesVep implements IProvedorMensagensVep {

	/** Arquivo das mensagens comuns de validação. */
	public static final String ARQUIVO_MENSAGENS_DEFAULT = "/descritor/comum/mensagens/validador.prop";

	private static ProvedorMensagensPropertiesVep provedorDefault;

	private final Properties mensagens = new Properties();

	/** Lê o arquivo do classpath com o caminho (absoluto) dado. */
	public ProvedorMensagensPropertiesVep(String recurso) throws ExcecaoArquivoMensagem {
		// try-with-resources closes the stream even when load fails, and getResourceAsStream gives
		// null for a resource that is not found.
		try (InputStream in = ProvedorMensagensPropertiesVep.class.getResourceAsStream(recurso)) {
			if (in == null) {
				throw new ExcecaoArquivoMensagem("Arquivo de mensagens não encontrado: " + recurso);
			}
			// The explicit UTF-8 reader replaces the ISO-8859-1 that Properties.load(InputStream)
			// would use.
			mensagens.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new ExcecaoArquivoMensagem("Erro ao ler o arquivo de mensagens " + recurso, e);
		}
	}

	/** O provedor das mensagens comuns de validação, lido uma vez. */
	public static synchronized ProvedorMensagensPropertiesVep getProvedorMensagensDefault() {
		// If the file is missing, the exception propagates and provedorDefault stays null, so the
		// next call tries to load it again.
		if (provedorDefault == null) {
			try {
				provedorDefault = new ProvedorMensagensPropertiesVep(ARQUIVO_MENSAGENS_DEFAULT);
			} catch (ExcecaoArquivoMensagem e) {
				throw new ExcecaoVEPNaoChecada(e);
			}
		}
		return provedorDefault;
	}

	@Override
	public String getMensagem(String idMensagem) {
		return idMensagem == null ? null : mensagens.getProperty(idMensagem);
	}

	@Override
	public String getMensagem(String idMensagem, List<String> parametros) {
		String texto = getMensagem(idMensagem);
		if (texto == null || parametros == null || parametros.isEmpty()) {
			return texto;
		}
		boolean usouIndice = false;
		// Example: "Valor {0} maior que {1}" with ["10", "5"] gives "Valor 10 maior que 5". A null
		// parameter becomes "", and a mark whose index is beyond the list stays in the text.
		for (int i = 0; i < parametros.size(); i++) {
			String marca = "{" + i + "}";
			if (texto.contains(marca)) {
				String valor = parametros.get(i) == null ? "" : parametros.get(i);
				texto = texto.replace(marca, valor);
				usouIndice = true;
			}
		}
		// Example: "%s de %s" with ["A"] gives "A de %s". Once no %s is left, the break drops any
		// remaining parameters.
		if (!usouIndice) {
			for (String parametro : parametros) {
				int i = texto.indexOf("%s");
				if (i < 0) {
					break;
				}
				texto = texto.substring(0, i) + (parametro == null ? "" : parametro) + texto.substring(i + 2);
			}
		}
		return texto;
	}
}
