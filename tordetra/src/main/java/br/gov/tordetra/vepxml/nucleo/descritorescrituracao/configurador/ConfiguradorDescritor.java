package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import br.gov.tordetra.comum.excecao.ExcecaoArquivoMensagem;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensPropertiesVep;

/**
 * Configurações gerais do descritor: o arquivo de mensagens, os objetos configurados (tabelas
 * externas e seus parâmetros) e as configurações da edição.
 */
public class ConfiguradorDescritor implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Caminho do .properties das mensagens no classpath; null usa o provedor padrão. */
	private String arquivoMensagens;
	/**
	 * Transient, so it is null after deserialization and getProvedorDeMensagens rebuilds it from
	 * arquivoMensagens.
	 */
	private transient IProvedorMensagensVep provedorDeMensagens;
	/**
	 * Keyed by the object's id. Adding a second object with the same id replaces the first, but
	 * the entry keeps the first one's place in iteration order.
	 */
	private final Map<String, MetadadosObjetoConfigurador> objetosConfigurados = new LinkedHashMap<>();
	private ConfiguracoesEdicao configuracoesEdicao = new ConfiguracoesEdicao();

	public String getArquivoMensagens() {
		return arquivoMensagens;
	}

	public void setArquivoMensagens(String arquivoMensagens) {
		this.arquivoMensagens = arquivoMensagens;
		// Drops the cached provider so the next getProvedorDeMensagens loads the new file.
		this.provedorDeMensagens = null;
	}

	/** O provedor das mensagens do descritor, criado na primeira chamada. */
	public synchronized IProvedorMensagensVep getProvedorDeMensagens() {
		if (provedorDeMensagens == null) {
			if (arquivoMensagens == null) {
				provedorDeMensagens = ProvedorMensagensPropertiesVep.getProvedorMensagensDefault();
			} else {
				try {
					provedorDeMensagens = new ProvedorMensagensPropertiesVep(arquivoMensagens);
				} catch (ExcecaoArquivoMensagem e) {
					throw new ExcecaoVEPNaoChecada(e);
				}
			}
		}
		return provedorDeMensagens;
	}

	public void adicionarMetadadosObjetoConfigurador(MetadadosObjetoConfigurador metadados) {
		objetosConfigurados.put(metadados.getId(), metadados);
	}

	/** O objeto configurado com o id dado, ou null. */
	public MetadadosObjetoConfigurador getMetadadosObjetoConfiguradorPeloId(String id) {
		return objetosConfigurados.get(id);
	}

	public Map<String, MetadadosObjetoConfigurador> getObjetosConfigurados() {
		// This is the live map, so changes made through it affect this configurator.
		return objetosConfigurados;
	}

	public ConfiguracoesEdicao getConfiguracoesEdicao() {
		return configuracoesEdicao;
	}

	public void setConfiguracoesEdicao(ConfiguracoesEdicao configuracoesEdicao) {
		this.configuracoesEdicao = configuracoesEdicao;
	}
}
